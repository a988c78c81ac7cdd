package stub.server;

/** What the server holds of the goods and car sources the release tests publish. */
public final class ReleaseCheck {
    private ReleaseCheck() {
    }

    /** The provider's goods whose description holds the tag: "from|fromAddr|to|toAddr|type|load|length|departure". */
    public static String goods(int providerId, String tag) {
        Store s = TestServer.store();
        synchronized (s) {
            for (Store.Product p : s.products.values()) {
                if (p.providerId == providerId && p.description.contains(tag)) {
                    // Numbers are joined as Java prints them, so truckType 2, load 10.0 and length
                    // 9.6 give "2|10.0|9.6|".
                    return p.fromCity + "|" + p.fromAddr + "|" + p.toCity + "|" + p.toAddr + "|" + p.truckType + "|"
                            + p.loadLimit + "|" + p.truckLength + "|" + Store.format(p.departureTime, "yyyy-MM-dd HH:mm");
                }
            }
            return null;
        }
    }

    /** The memo of the user's car source. */
    public static String memo(int userId) {
        // An unknown user gives a NullPointerException; a user without a truck gives null.
        Store.Truck t = TestServer.store().users.get(userId).truck;
        return t == null ? null : t.memo;
    }
}
