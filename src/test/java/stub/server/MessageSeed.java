/*
 * Adds follows, id-less groups and taken-down goods straight into the shared store, with the group
 * step handing back its own undo.
 */
package stub.server;

/** Server state the message tests need that only other jobs of the app would make: follows and goods taken down. */
public final class MessageSeed {
    private MessageSeed() {
    }

    public static void follow(int followerId, int followedId) {
        Store s = TestServer.store();
        synchronized (s) {
            // The follower's set is made on first use; a LinkedHashSet keeps insertion order and
            // ignores a repeated follow.
            s.follows.computeIfAbsent(followerId, k -> new java.util.LinkedHashSet<Integer>()).add(followedId);
        }
    }

    /** A group the server lists without an id, until the step returned takes it away. */
    public static Runnable groupWithoutId(String name) {
        Store s = TestServer.store();
        Store.Group g = new Store.Group();
        g.name = name;
        synchronized (s) {
            s.groups.add(g);
        }
        // The step closes over the same store and group object, so it removes exactly what was
        // added.
        return () -> {
            synchronized (s) {
                s.groups.remove(g);
            }
        };
    }

    public static void takeDown(int productId) {
        // Status 1 is the value used here for goods taken down; an unknown id gives a
        // NullPointerException.
        TestServer.store().products.get(productId).status = 1;
    }
}
