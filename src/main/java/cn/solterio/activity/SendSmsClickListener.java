/*
 * Opens an SMS app addressed to the number typed in phoneInput, with a fixed invitation text in
 * Chinese prefilled as the message body.
 */
package cn.solterio.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class SendSmsClickListener implements View.OnClickListener {
	final ContactActivity activity;

	SendSmsClickListener(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Spaces and hyphens are stripped, so "12 34-56" becomes smsto:123456.
		Uri uri = Uri.parse("smsto:"+activity.phoneInput.getText().toString().replace(" ", "").replace("-", ""));
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.putExtra("sms_body", 
				"货主和车主资源都需要积累的，示例平台的物流朋友圈功能让您：\n"
				+ "把每一个合作过的物流人都加到自己的物流朋友圈里！\n"
				+ "如果他是货主，一发货源，您就收到短信通知，然后一键打电话联系；\n"
				+ "如果他是车主，您可以随时了解他的位置和动向，及时联系回程车、顺路带货车。\n"
				+ "让物流人脉日积月累，赶紧下载: http://download.example/app.apk");
		activity.context.startActivity(intent);
	}

}
