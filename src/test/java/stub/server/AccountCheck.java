/*
 * Reads account state from the test server's shared store, each read made while holding the
 * store's monitor, the same object the seeding helpers lock when they write.
 */
package stub.server;

/** What the replacement server holds of an account: its password and whether a session of it is open. */
public final class AccountCheck {
    private AccountCheck() {
    }

    /** The account's password, null when the number is not registered. */
    public static String password(String phone) {
        Store s = TestServer.store();
        synchronized (s) {
            Store.User u = s.userByAccount(phone);
            return u == null ? null : u.password;
        }
    }

    /**
     * Unlike password, this throws NullPointerException when the phone is not registered.
     */
    public static String name(String phone) {
        Store s = TestServer.store();
        synchronized (s) {
            return s.userByAccount(phone).userName;
        }
    }

    public static boolean hasSession(int userId) {
        Store s = TestServer.store();
        synchronized (s) {
            // Sessions are matched by value, the user id, so any open session of that user counts.
            return s.sessions.containsValue(userId);
        }
    }
}
