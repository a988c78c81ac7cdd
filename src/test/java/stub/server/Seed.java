/*
 * Creates users, drivers with trucks and goods in the shared store, taking ids from the store and
 * giving each new user the same default position. phone hands out numbers that don't repeat within
 * one run and are likely to differ between runs.
 */
package stub.server;

/** Puts users, trucks and goods into the replacement server, as other people of the marketplace would have. */
public final class Seed {
    private Seed() {
    }

    /** A registered user; returns its id. */
    public static int user(String phone, String password, String name) {
        Store s = TestServer.store();
        synchronized (s) {
            Store.User u = new Store.User();
            // Id taken while holding the store's lock, like every other write in this method.
            u.id = s.newId();
            u.accountNo = phone;
            u.password = password;
            u.userName = name;
            // Every user starts at one fixed point, stamped as seen now; SearchSeed.seen moves it.
            u.lat = 39.9;
            u.lng = 116.4;
            u.latlngTime = System.currentTimeMillis();
            s.users.put(u.id, u);
            return u.id;
        }
    }

    /** A driver with a truck source (type index of AppConstants.vehicleTypes, load in t, length in m). */
    public static int driver(String phone, String name, int truckType, double load, double length, String memo) {
        // Every driver gets the same fixed password.
        int id = user(phone, "123456", name);
        Store.Truck t = new Store.Truck();
        t.truckType = truckType;
        t.loadLimit = load;
        t.truckLength = length;
        t.memo = memo;
        // Takes the phone from index 7 on, the last four digits of an eleven-digit number such as
        // "13905230001", giving plate digits "0001"; shorter strings throw.
        t.licensePlate = "京A" + phone.substring(7);
        TestServer.store().users.get(id).truck = t;
        return id;
    }

    /** Goods published by a user; returns the product id. */
    public static int goods(int providerId, String fromCity, String toCity, String description,
                            int truckType, double load, double length) {
        Store s = TestServer.store();
        synchronized (s) {
            Store.Product p = new Store.Product();
            p.id = s.newId();
            p.providerId = providerId;
            p.fromCity = fromCity;
            p.toCity = toCity;
            p.description = description;
            p.truckType = truckType;
            p.loadLimit = load;
            p.truckLength = length;
            p.limitCount = 1;
            p.fromLat = 39.9;
            p.fromLng = 116.4;
            // Departure one day ahead (86400000 ms) and arrival one day after that.
            p.departureTime = System.currentTimeMillis() + 86400000L;
            p.arrivalTime = p.departureTime + 86400000L;
            s.products.put(p.id, p);
            return p.id;
        }
    }

    /** A fresh phone number, so that tests sharing the server's state don't meet. */
    public static synchronized String phone() {
        // Zero-padded to eight digits after "139"; a counter at 5230000 gives "13905230001".
        return String.format("139%08d", ++phones);
    }

    /**
     * The start is the remainder of nanoTime by 1000, times 10000; a remainder of 523 starts at
     * 5,230,000, and the largest, 9,990,000, still fits in eight digits.
     */
    private static int phones = (int) (System.nanoTime() % 1000) * 10000;
}
