/*
 * Opens the device's messaging app addressed to a contact's phone, with a prepared invitation
 * text, when the invite button is clicked.
 */
package cn.solterio.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import cn.solterio.R;
import cn.solterio.util.NetworkUtils;
import cn.solterio.common.ContactModel;

/**
 * 邀请用户按钮点击监听事件
 */
class InviteClickListener implements View.OnClickListener {

    final ContactAdapter adapter;
    final ContactModel model;

    InviteClickListener(ContactAdapter adapter, ContactModel model) {
        this.adapter = adapter;
        this.model = model;
    }


    @Override
    public void onClick(View view) {
        Toast.makeText(adapter.context, "正在操作", Toast.LENGTH_SHORT).show();

        try {
            // A missing network only triggers a warning toast; the messaging screen is still
            // opened.
            if (!NetworkUtils.isNetworkAvailable(adapter.context)) {
                Toast.makeText(adapter.context, "网络不可用", Toast.LENGTH_LONG).show();
            }
            // Spaces are removed from the number before it becomes an smsto URI, so "12 34 56"
            // yields smsto:123456.
            Uri uri = Uri.parse("smsto:" + model.getPhone().replace(" ", ""));
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
            // The sms_body extra pre-fills the message text in the messaging app.
            sendIntent.putExtra("sms_body", "货主和车主资源都需要积累的，示例App的物流朋友圈功能让您：\n" +
                    "把每一个合作过的物流人都加到自己的物流朋友圈里！\n" +
                    "如果他是货主，一发货源，您就收到短信通知，然后一键打电话联系；\n" +
                    "如果他是车主，您可以随时了解他的位置和动向，及时联系回程车、顺路带货车。\n" +
                    "让物流人脉日积月累，赶紧下载: http://cargo-cn.example/app.apk");
            // Any failure, such as a null phone or no messaging app, lands in the catch, which
            // says the operation failed.
            adapter.context.startActivity(sendIntent);
        } catch (Exception e) {
            Toast.makeText(adapter.context, adapter.context.getString(R.string.op_error), Toast.LENGTH_SHORT).show();
        }
    }
}
