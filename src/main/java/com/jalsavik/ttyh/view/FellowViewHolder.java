/*
 * Holds the views of one contact row and fills them from a UserCard. bind picks the label and
 * click behaviour, and FellowClickListener calls back into buildInviteCode and the operation views
 * exposed here. buildInviteCode reads the signed-in user's mobile number from
 * LoginManager.userInfo.
 */
package com.jalsavik.ttyh.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solterio.R;
import cn.solterio.common.AttentionController;
import cn.solterio.util.ViewUtil;
import com.jalsavik.ttyh.model.UserCard;
import com.jalsavik.ttyh.util.LoginManager;

public class FellowViewHolder {
    private final ImageView userFace;
    private final TextView sectionName;
    private final TextView personName;
    private final TextView phoneNum;
    final TextView operationTv;
    final LinearLayout operateLayout;

    public FellowViewHolder(View view) {
        sectionName = (TextView) view.findViewById(R.id.section_nameTv);
        personName = (TextView) view.findViewById(R.id.personNameTv);
        phoneNum = (TextView) view.findViewById(R.id.phone_num);
        operationTv = (TextView) view.findViewById(R.id.operationTv);
        operateLayout = (LinearLayout) view.findViewById(R.id.operateLy);
        userFace = (ImageView) view.findViewById(R.id.user_face);
    }

    // 将手机号减去 10000000000 后按 36 进制（低位在前）编码为邀请码
    String buildInviteCode() {
        // If the user JSON or the number can't be read, the exception is printed and mobile stays
        // 0.
        long mobile = 0;
        try {
            mobile = Long.parseLong(LoginManager.userInfo.getJSONObject(
                    "user").getString("mobileNo"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        long value = mobile - 10000000000L;
        String code = "";

        // Example: mobile 10000000071 gives value 71. 71 % 36 = 35 writes 'Z' and value becomes 1,
        // so the loop stops and the last digit '1' makes "Z1".
        while (value / 36 > 0) {
            long v = value % 36;
            char c = (char) (v > 9 ? v + 'A' - 10 : v + '0');
            code += c;
            value = value / 36;
        }

        // The final digit is written outside the loop, so a value of 0 still yields "0".
        char c = (char) (value > 9 ? value + 'A' - 10 : value + '0');

        code += c;

        return code;
    }


    public void bind(final UserCard item, final Context context) {
        final AttentionController helper;
        // A card with a phone value only fills the section name view and gets no click listener;
        // every other card fills the whole row.
        if (item.getPhone() != null) {
            sectionName.setText(item.getPhone());
        } else {
            phoneNum.setText(item.getAvatarUrl());
            if (item.getTitle() != null) {
                personName.setText(item.getTitle());
            }
            if (item.getCompany() != null) {
                ViewUtil.loadImage(context, userFace, item.getCompany());
            }
            // A fresh controller per bind is shared with this row's click listener.
            helper=new AttentionController();
            if (item.getUserType() == UserCard.UserType.NotTtyhUserType) {
                operationTv.setText("待邀请");
            } else if (item.getUserType() == UserCard.UserType.NotFellowUserType) {
                operationTv.setText("待关注");
            } else if (item.getUserType() == UserCard.UserType.AlreadyFellowedType) {
                operationTv.setText("已关注");
                // Only the followed case restyles the row through the controller; the other two
                // types just change the label text.
                helper.updateFollowedView(operateLayout, operationTv, null);
            }
            operationTv.setOnClickListener(new FellowClickListener(this, item, context, helper));


        }
    }
}
