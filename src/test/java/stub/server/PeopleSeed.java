/*
 * Seeds and reads people data in the shared store: album pictures, profile text, follows,
 * referrers and the dial history the app's calls leave behind.
 */
package stub.server;

import java.util.ArrayList;
import java.util.List;

/** Profiles, photos, follows and dial records of the server's users, as the detail and friend tests need them. */
public final class PeopleSeed {
    private PeopleSeed() {
    }

    /** Puts pictures (tiny PNG bytes) into the user's album; returns their URLs. */
    public static List<String> album(int userId, String... names) {
        Store s = TestServer.store();
        List<String> urls = new ArrayList<String>();
        synchronized (s) {
            for (String name : names) {
                // For userId 5 and name "cat" the path is "/album/5/cat_small.png".
                String path = "/album/" + userId + "/" + name + "_small.png";
                // Just four bytes, not a whole encoded image as MySeed.picture stores.
                s.pictures.put(path, new byte[] {(byte) 0x89, 'P', 'N', 'G'});
                urls.add(Store.IMAGE_HOST + path);
                // The album keeps the full URL, the same string returned to the caller.
                s.users.get(userId).album.add(Store.IMAGE_HOST + path);
            }
        }
        return urls;
    }

    public static void profile(int userId, String hobby, String description, String company, String address) {
        // Written without taking the store's lock; an unknown id throws NullPointerException.
        Store.User u = TestServer.store().users.get(userId);
        u.hobby = hobby;
        u.description = description;
        u.company = company;
        u.address = address;
    }

    /** The ids the caller has dialed, in order. */
    public static List<Integer> dialed(int callerId) {
        List<Integer> out = new ArrayList<Integer>();
        Store s = TestServer.store();
        synchronized (s) {
            // Each entry is a pair with the caller id at index 0 and the dialed id at index 1;
            // scanning in list order keeps the dial order.
            for (long[] d : s.dialHistory) if (d[0] == callerId) out.add((int) d[1]);
        }
        return out;
    }

    public static boolean follows(int followerId, int followedId) {
        Store s = TestServer.store();
        synchronized (s) {
            // The answer is whatever the store's own following rule gives; the follower must
            // exist.
            return s.following(s.users.get(followerId), followedId);
        }
    }

    public static void follow(int followerId, int followedId) {
        Store s = TestServer.store();
        synchronized (s) {
            // Writes the same follows map as MessageSeed.follow, so either helper works for a
            // test.
            if (!s.follows.containsKey(followerId)) s.follows.put(followerId, new java.util.LinkedHashSet<Integer>());
            s.follows.get(followerId).add(followedId);
        }
    }

    /** The id of the user who invited this one, 0 if none. */
    public static int referrer(int userId) {
        return TestServer.store().users.get(userId).referUserId;
    }
}
