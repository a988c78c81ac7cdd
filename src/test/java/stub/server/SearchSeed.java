/*
 * Builds on Seed.goods and the user records to give goods a loading point and an age, and users a
 * verification level and a last position with its time.
 */
package stub.server;

/** Goods with a place and an age, and users with verifications, for the search and sort tests. */
public final class SearchSeed {
    private SearchSeed() {
    }

    /** Goods as Seed.goods, loaded at (lat, lng) and published the given minutes ago. */
    public static int goods(int providerId, String fromCity, String toCity, String description, int truckType,
                            double load, double length, double lat, double lng, int minutesAgo) {
        // Seed.goods puts the loading point at its default, which the next lines overwrite.
        int id = Seed.goods(providerId, fromCity, toCity, description, truckType, load, length);
        Store.Product p = TestServer.store().products.get(id);
        p.fromLat = lat;
        p.fromLng = lng;
        // The long constant keeps the product from overflowing int; 30 minutes is 1,800,000 ms
        // before now.
        p.createTime = System.currentTimeMillis() - minutesAgo * 60000L;
        return id;
    }

    /** verifyFlag bits: 1 identity, 2 truck, 4 company; their count is the user's level. */
    public static void verified(int userId, int verifyFlag) {
        // For example 5 sets identity and company, a level of 2.
        TestServer.store().users.get(userId).verifyFlag = verifyFlag;
    }

    /** Last position of a user and its time, minutes ago. */
    public static void seen(int userId, double lat, double lng, int minutesAgo) {
        Store.User u = TestServer.store().users.get(userId);
        u.lat = lat;
        u.lng = lng;
        // Same long arithmetic as above, so large minute counts don't overflow.
        u.latlngTime = System.currentTimeMillis() - minutesAgo * 60000L;
    }
}
