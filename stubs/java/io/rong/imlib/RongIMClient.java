// Stand-in for the RongCloud IM 1.x library (not served): the connected user and this device's private chats, kept in memory.
package io.rong.imlib;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class RongIMClient {
    private String currentUserId;
    private final List<Message> messages = new ArrayList<Message>();
    private final List<Group> groups = new ArrayList<Group>();

    /** The stand-in takes the token as the id of the user it stands for. */
    public void connect(String token) {
        currentUserId = token;
    }

    public void disconnect() {
        currentUserId = null;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void syncGroups(List<Group> joined) {
        groups.clear();
        groups.addAll(joined);
    }

    public List<Group> getGroups() {
        return new ArrayList<Group>(groups);
    }

    /** Sent by the connected user; the target reads it here once connected on this device. */
    public synchronized Message sendMessage(String targetId, MessageContent content) {
        if (currentUserId == null) {
            return null;
        }
        Message message = new Message(currentUserId, targetId, content);
        messages.add(message);
        return message;
    }

    /** The connected user's messages with this user, oldest first. */
    public synchronized List<Message> getMessages(String targetId) {
        List<Message> found = new ArrayList<Message>();
        for (Message m : messages) {
            if (partner(m) != null && partner(m).equals(targetId)) {
                found.add(m);
            }
        }
        return found;
    }

    /** The users the connected user has chatted with, most recent first. */
    public synchronized List<String> getConversationTargets() {
        Set<String> targets = new LinkedHashSet<String>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (partner(messages.get(i)) != null) {
                targets.add(partner(messages.get(i)));
            }
        }
        return new ArrayList<String>(targets);
    }

    public synchronized int getUnreadCount(String targetId) {
        int count = 0;
        for (Message m : getMessages(targetId)) {
            if (!m.read && !m.senderUserId.equals(currentUserId)) {
                count++;
            }
        }
        return count;
    }

    public synchronized void clearUnread(String targetId) {
        for (Message m : getMessages(targetId)) {
            if (!m.senderUserId.equals(currentUserId)) {
                m.read = true;
            }
        }
    }

    public synchronized void clearMessages(String targetId) {
        messages.removeAll(getMessages(targetId));
    }

    private String partner(Message m) {
        if (currentUserId == null) {
            return null;
        }
        if (currentUserId.equals(m.senderUserId)) {
            return m.targetId;
        }
        return currentUserId.equals(m.targetId) ? m.senderUserId : null;
    }

    public interface ConnectCallback {
        void onSuccess(String userId);

        void onError(ErrorCode errorCode);

        enum ErrorCode {
            TOKEN_INCORRECT
        }
    }

    public enum ConversationType {
        PRIVATE
    }

    public static class UserInfo {
        private final String userId;
        private final String name;

        /**
         * The portrait URI argument is dropped and this stub has no getter for it, unlike the
         * library's UserInfo, which keeps it and returns it from getPortraitUri().
         */
        public UserInfo(String userId, String name, String portraitUri) {
            this.userId = userId;
            this.name = name;
        }

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }
    }

    public static class Group {
        private final String name;

        /**
         * The id and portrait URI arguments are dropped, so this stub has no getId() or
         * getPortraitUri(), unlike the library's Group, which keeps and returns both.
         */
        public Group(String id, String name, String portraitUri) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public abstract static class MessageContent {
    }

    public static class Message {
        private final String senderUserId;
        private final String targetId;
        private final MessageContent content;
        private boolean read;

        Message(String senderUserId, String targetId, MessageContent content) {
            this.senderUserId = senderUserId;
            this.targetId = targetId;
            this.content = content;
        }

        public String getSenderUserId() {
            return senderUserId;
        }

        public MessageContent getContent() {
            return content;
        }
    }
}
