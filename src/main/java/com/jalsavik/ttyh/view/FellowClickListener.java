/*
 * Click handler for the operation label of a contact row. What it does depends on the card's user
 * type, fixed when FellowViewHolder.bind created it with a fresh AttentionController.
 */
package com.jalsavik.ttyh.view;

import android.content.Context;
import android.view.View;

import cn.solterio.common.AttentionController;
import cn.solterio.util.ViewUtil;
import com.jalsavik.ttyh.model.UserCard;

class FellowClickListener implements View.OnClickListener {
    final FellowViewHolder holder;
    final UserCard item;
    final Context context;
    final AttentionController helper;

    FellowClickListener(FellowViewHolder holder, UserCard item, Context context, AttentionController helper) {
        this.holder = holder;
        this.item = item;
        this.context = context;
        this.helper = helper;
    }

    @Override
    public void onClick(View view) {
        // A contact not on the app gets a share sheet whose text carries the invite code built
        // from the signed-in user's mobile number.
        if (item.getUserType() == UserCard.UserType.NotTtyhUserType) {
            String message = "推荐你安装免费的"
                    + "天天有货"
                    + "软件，智能匹配"
                    + "车源货源"
                    + "，交易全程可见。货运的朋友都在上面，"
                    + "一起来管理扩大" + "自己的货运生意吧！下载地址："
                    + "http://download.example/m.html" + " 下载后输入邀请码:"
                    + holder.buildInviteCode() + ",还能获得相应积分哦！";
            ViewUtil.showShare(context, "发给朋友",
                    "发给朋友", message, null);
        } else if (item.getUserType() == UserCard.UserType.NotFellowUserType) {
            // The flag is set to false before toggling, so the toggle starts from the not-followed
            // state that this user type stands for.
            helper.setFollowing(false);
            helper.toggleFollow(holder.operateLayout, holder.operationTv, null, item.getRealName(), context, item.getExtraData());
        } else if (item.getUserType() == UserCard.UserType.AlreadyFellowedType) {

        }
    }

}
