// Stand-in for the RongCloud IMKit 1.x (not served): the providers and listeners apps register, and the data-URI intents that open the app's chat screens.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.RongIMClient;

import java.util.List;

public class RongIM {
    private static RongIM instance;
    private static ConversationBehaviorListener behaviorListener;
    private static GetUserInfoProvider userInfoProvider;
    private static GetFriendsProvider friendsProvider;

    private final RongIMClient client = new RongIMClient();

    private RongIM() {
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new RongIM();
        }
    }

    public static RongIM getInstance() {
        return instance;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        behaviorListener = listener;
    }

    public static ConversationBehaviorListener getConversationBehaviorListener() {
        return behaviorListener;
    }

    public static void setGetUserInfoProvider(GetUserInfoProvider provider, boolean cacheable) {
        // The cacheable flag is ignored here, so the provider is asked on every lookup. IMKit
        // caches its answers when the flag is true.
        userInfoProvider = provider;
    }

    /**
     * The group provider is dropped here, so it is never asked. IMKit keeps it and uses it.
     */
    public static void setGetGroupInfoProvider(GetGroupInfoProvider provider) {
    }

    public static void setGetFriendsProvider(GetFriendsProvider provider) {
        friendsProvider = provider;
    }

    public static GetFriendsProvider getFriendsProvider() {
        return friendsProvider;
    }

    /** The user as the app's provider knows it; named by the id while the provider does not know it. */
    public static RongIMClient.UserInfo getUserInfo(String userId) {
        RongIMClient.UserInfo info = userInfoProvider == null ? null : userInfoProvider.getUserInfo(userId);
        return info != null && info.getName() != null ? info : new RongIMClient.UserInfo(userId, userId, null);
    }

    /** The user's name from the app's provider, or null while it does not know it yet. */
    public static String getUserName(String userId) {
        RongIMClient.UserInfo info = userInfoProvider == null ? null : userInfoProvider.getUserInfo(userId);
        return info == null ? null : info.getName();
    }

    /** The token stands for the user's id; the callback fires on the main looper. */
    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        final RongIMClient client = instance.client;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token == null || token.isEmpty()) {
                    callback.onError(RongIMClient.ConnectCallback.ErrorCode.TOKEN_INCORRECT);
                } else {
                    client.connect(token);
                    callback.onSuccess(token);
                }
            }
        });
    }

    public RongIMClient getRongIMClient() {
        return client;
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        open(context, "conversation/private", targetUserId, title);
    }

    public void startFriendSelect(Context context) {
        open(context, "friendselect", null, null);
    }

    public void syncGroup(List<RongIMClient.Group> groups, OperationCallback callback) {
        client.syncGroups(groups);
        // The callback fires at once on the caller's thread. IMKit reports only after the server
        // answers.
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Opens rong://{package}/{path}?targetId=..&title=.. in the app's own activities. */
    static void open(Context context, String path, String targetId, String title) {
        Uri.Builder uri = new Uri.Builder().scheme("rong").authority(context.getPackageName()).appendEncodedPath(path);
        if (targetId != null) {
            uri.appendQueryParameter("targetId", targetId);
        }
        if (title != null) {
            uri.appendQueryParameter("title", title);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build()).setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public interface ConversationBehaviorListener {
        boolean onClickUserPortrait(Context context, RongIMClient.ConversationType conversationType,
                RongIMClient.UserInfo userInfo);

        boolean onClickMessage(Context context, RongIMClient.Message message);
    }

    public interface GetUserInfoProvider {
        RongIMClient.UserInfo getUserInfo(String userId);
    }

    public interface GetGroupInfoProvider {
        RongIMClient.Group getGroupInfo(String groupId);
    }

    public interface GetFriendsProvider {
        List<RongIMClient.UserInfo> getFriends();
    }

    public interface OperationCallback {
        void onSuccess();
    }
}
