/*
 * Confirm handler for the one-field text editor. It trims the input, checks it according to the
 * field named in the title, hands it back in a result intent and closes the screen. The title text
 * picks both the branch and the result code: 20 for plate number, 21 for vehicle type, 22 for
 * load, and 23 for vehicle length and every personal or company field. A plate number must pass
 * isValidPlateNum and an office phone must be exactly 11 characters. A failed check shows a toast
 * and keeps the editor open.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class PlateNumClickListener implements View.OnClickListener {
    final PlateNumActivity activity;

    PlateNumClickListener(PlateNumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Blank or whitespace-only input fails here, so nothing is returned and the editor stays
        // open.
        if (activity.plateNumEdit.getText().toString().trim() == null ||
                activity.plateNumEdit.getText().toString().trim().equals("")) {
            Toast.makeText(activity, "请输入正确的信息！", Toast.LENGTH_SHORT).show();
        } else {
            String text = activity.plateNumEdit.getText().toString().trim();
            if (activity.titleView.getText().toString().equals("车牌号码")) {
                // An invalid plate returns before setResult and finish, so the user can correct
                // the text in place.
                if (!PlateNumActivity.isValidPlateNum(text)) {
                    Toast.makeText(activity, "输入车牌号格式不正确！", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("text", text);
                activity.setResult(20, intent);
            } else if (activity.titleView.getText().toString().equals("车型")) {
                Intent intent = new Intent();
                intent.putExtra("text", text);
                activity.setResult(21, intent);
            } else if (activity.titleView.getText().toString().equals("车辆载重")) {
                Intent intent = new Intent();
                intent.putExtra("text", text);
                activity.setResult(22, intent);
            } else if (activity.titleView.getText().toString().equals("车辆长度")) {
                Intent intent = new Intent();
                intent.putExtra("text", text);
                // Result code 23 is shared by this field and every later one, so the result code
                // alone does not say which of these fields was edited.
                activity.setResult(23, intent);
            } else if (activity.titleView.getText().toString().equals("真实姓名")) {
                Intent intent = new Intent();
                intent.putExtra("text", text);
                activity.setResult(23, intent);
            } else if (activity.titleView.getText().toString().equals("性别")) {
                Intent intent = new Intent();
                intent.putExtra("text", text);
                activity.setResult(23, intent);
            } else if (activity.titleView.getText().toString().equals("昵称")) {
                Intent intent = new Intent();
                intent.putExtra("text", text);
                activity.setResult(23, intent);
            } else if (activity.titleView.getText().toString().equals("爱好")) {
                Intent intent = new Intent();
                intent.putExtra("text", text);
                activity.setResult(23, intent);
            } else if (activity.titleView.getText().toString().equals("个人说明")) {
                Intent intent = new Intent();
                intent.putExtra("text", text);
                activity.setResult(23, intent);
            } else if (activity.titleView.getText().toString().equals("公司名称")) {
                Intent intent = new Intent();
                intent.putExtra("text", text);
                activity.setResult(23, intent);
            } else if (activity.titleView.getText().toString().equals("办公电话")) {
                // Only the length is checked, so any 11-character text passes, for example
                // 13800000000. A 10-character entry shows a toast and returns.
                if (text.length() != 11) {
                    Toast.makeText(activity, "输入的电话号码不正确！", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("text", text);
                activity.setResult(23, intent);
            } else if (activity.titleView.getText().toString().equals("公司地址")) {
                Intent intent = new Intent();
                intent.putExtra("text", text);
                activity.setResult(23, intent);
            }
            // If the title matches no branch, no result is set but the screen still finishes, so
            // the caller gets the default canceled result.
            activity.finish();
        }
    }
}
