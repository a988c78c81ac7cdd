/*
 * Test helpers that write waybills and device fixes straight into the in-process server's store
 * and read back what it then holds. Every method fetches the store from TestServer and does all
 * its work while holding the store's lock, so each call reads or changes the store in one step
 * relative to other code that locks it. Rows for the app are built by the store's own userItem and
 * productItem and turned into text with Json.write.
 */
package stub.server;

import java.util.ArrayList;
import java.util.List;

/** Waybills and driver fixes put into the replacement server, and what it then holds about them. */
public final class WaybillSeed {
    private WaybillSeed() {
    }

    /** A user row as the truck search list gives it to the app (the truck detail screen's extra). */
    public static String truckRow(int driverId, int viewerId) {
        Store s = TestServer.store();
        synchronized (s) {
            // The row depends on who is looking, so the viewer's user record is passed along with
            // the driver's.
            return Json.write(s.userItem(s.users.get(driverId), s.users.get(viewerId)));
        }
    }

    /** A goods row as the list of goods that can go into a waybill gives it to the app. */
    public static String goodsRow(int productId, int viewerId) {
        Store s = TestServer.store();
        synchronized (s) {
            return Json.write(s.productItem(s.products.get(productId), s.users.get(viewerId)));
        }
    }

    /** A waybill for the goods to the driver, in the given status (0 waiting, 1 in transit, 3 arrived); returns its id. */
    public static int waybill(int productId, int driverId, String amount, int status) {
        Store s = TestServer.store();
        synchronized (s) {
            Store.Purchase x = new Store.Purchase();
            x.id = s.newId();
            x.productId = productId;
            x.driverId = driverId;
            x.amount = amount;
            x.status = status;
            // Status 1 or higher gets a check time a minute in the past, so for status 3 it falls
            // before the confirm time set next; status 2 gets only the check time, and status 0
            // gets neither.
            if (status >= 1) x.checkTime = System.currentTimeMillis() - 60000;
            if (status == 3) x.confirmTime = System.currentTimeMillis();
            s.purchases.put(x.id, x);
            return x.id;
        }
    }

    /** The id of the waybill of the goods (-1 if none), its driver, amount and status as "driver/amount/status". */
    public static String waybillOf(int productId) {
        Store s = TestServer.store();
        synchronized (s) {
            for (Store.Purchase x : s.purchases.values()) {
                // When several waybills share the goods, the first one met in the map's iteration
                // order wins.
                if (x.productId == productId) return x.driverId + "/" + x.amount + "/" + x.status;
            }
            return null;
        }
    }

    public static int status(int pdId) {
        Store s = TestServer.store();
        synchronized (s) {
            // An id that has no waybill makes get return null, so this line throws
            // NullPointerException.
            return s.purchases.get(pdId).status;
        }
    }

    /** A fix the user's device uploaded; the server keeps it as the user's latest position too. */
    public static void fix(int userId, double lat, double lng, String memo) {
        Store s = TestServer.store();
        synchronized (s) {
            Store.Coord c = new Store.Coord();
            c.lat = lat;
            c.lng = lng;
            c.memo = memo;
            c.time = System.currentTimeMillis();
            // The user's log list is created on the first fix; later fixes are appended in upload
            // order.
            if (!s.coords.containsKey(userId)) s.coords.put(userId, new ArrayList<Store.Coord>());
            s.coords.get(userId).add(c);
            // The fix also becomes the user's latest position with the same time stamp; an id
            // missing from users throws NullPointerException here, after the fix is already
            // logged.
            Store.User u = s.users.get(userId);
            u.lat = lat;
            u.lng = lng;
            u.latlngTime = c.time;
        }
    }

    /** The user's fixes in the server's coordinate log, as "lat,lng". */
    public static List<String> fixes(int userId) {
        Store s = TestServer.store();
        synchronized (s) {
            List<String> out = new ArrayList<String>();
            // A user with no logged fixes gives an empty list rather than null.
            if (s.coords.containsKey(userId)) for (Store.Coord c : s.coords.get(userId)) out.add(c.lat + "," + c.lng);
            return out;
        }
    }
}
