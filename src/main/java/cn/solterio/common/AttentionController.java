/*
 * Draws a follow button in one of three looks and sends follow or unfollow requests. The following
 * field holds the button's state; callers set it with setFollowing, and toggleFollow picks the
 * request from it. The reply comes back on a Handler. On success it flips following, redraws the
 * button, writes the new state into the row's JSON and broadcasts the change.
 */
package cn.solterio.common;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solterio.R;
import cn.solterio.util.HttpRequestThread;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注按钮：画出关注 / 已关注 / 加关注三种状态，发送关注或取消关注请求，
 * 成功后广播 AttentionButtonClick / CancelAttentionButtonClick（extra userId）
 */
public class AttentionController {
    /**
     * The current state of this button. It decides whether toggleFollow unfollows or follows, and
     * it changes only after a successful reply.
     */
    private boolean following;

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public void updateFollowedView(LinearLayout layout, TextView text, ImageView image) {
        show(layout, text, image, "已关注", R.color.tw_light_black, R.drawable.green_right);
    }

    public void showUnfollowedView(LinearLayout layout, TextView text, ImageView image) {
        show(layout, text, image, "关注", R.color.main_color_green, R.drawable.group_detail_plus_normal);
    }

    public void showFollowPromptView(LinearLayout layout, TextView text, ImageView image) {
        show(layout, text, image, "加关注", R.color.main_color_green, R.drawable.group_detail_plus_normal);
    }

    /**
     * Null views are skipped, so a caller can pass only the text or only the icon.
     */
    private void show(LinearLayout layout, TextView text, ImageView image, String label, int color, int icon) {
        if (text != null) {
            text.setText(label);
            text.setTextColor(text.getResources().getColor(color));
        }
        if (image != null) {
            image.setImageResource(icon);
        }
    }

    /**
     * following 为真时取消关注 userId，否则关注；item 为该行数据，成功后其中的关注标记随之更新
     */
    public void toggleFollow(final LinearLayout layout, final TextView text, final ImageView image, final String userId,
                             final Context context, final JSONObject item) {
        // Takes a snapshot of the state at send time, so the reply applies the opposite of what
        // was actually requested even if following has changed meanwhile.
        final boolean unfollow = following;
        String url = "http://cargo.example/mvc/" + (unfollow ? "unfollow_" : "follow_") + userId;
        // A Handler built with no arguments binds to the calling thread's Looper, so toggleFollow
        // must be called from a thread with a Looper, normally the UI thread, where the reply is
        // then handled.
        new HttpRequestThread(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    // A failed request delivers an empty body; it fails to parse and ends in the
                    // catch block.
                    JSONObject reply = new JSONObject(msg.obj.toString());
                    // A haslogin key means the session is not logged in, whatever the key's value.
                    if (reply.has("haslogin")) {
                        Toast.makeText(context, "请先登录！", Toast.LENGTH_LONG).show();
                    } else if (reply.optBoolean("success")) {
                        // For example, if unfollow was false the request was a follow, so
                        // following becomes true and the followed look is drawn.
                        following = !unfollow;
                        if (following) {
                            updateFollowedView(layout, text, image);
                        } else {
                            showUnfollowedView(layout, text, image);
                        }
                        // Keeps the row data in step with the button.
                        markFollowed(item, following);
                        Toast.makeText(context, following ? "已关注" : "已取消关注", Toast.LENGTH_SHORT).show();
                        // The action name encodes the new state, and receivers get the user id as
                        // the extra userId.
                        Intent intent = new Intent(following ? "AttentionButtonClick" : "CancelAttentionButtonClick");
                        intent.putExtra("userId", userId);
                        context.sendBroadcast(intent);
                    } else {
                        // Shows the server's errMsg if present, otherwise a generic failure text.
                        Toast.makeText(context, reply.optString("errMsg", "操作失败"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, url, 1).start();
    }

    // 用户数据（{"user"|"userWithLatLng":{…}} 或用户本身）记 alreadyFellow，货源行记 alreadyFavorite
    private static void markFollowed(JSONObject item, boolean followed) throws JSONException {
        if (item == null) {
            return;
        }
        // If item has neither key, optJSONObject returns null, and the flag is written on item
        // itself unless it holds a product.
        JSONObject user = item.optJSONObject(item.has("user") ? "user" : "userWithLatLng");
        if (user != null) {
            user.put("alreadyFellow", followed);
        } else if (item.has("product")) {
            item.put("alreadyFavorite", followed);
        } else {
            item.put("alreadyFellow", followed);
        }
    }
}
