// Stand-in for the app's backend, which cannot be had: its state for one run, and the reply shapes built from it.
package stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Users, products, waybills, follows and the rest, kept in memory; no access is thread-safe on its own. */
public final class Store {
    static final String IMAGE_HOST = "http://images.cargo-app.example";

    static final class Truck {
        String licensePlate = "", memo = "";
        int truckType;
        double loadLimit, truckLength;
    }

    static final class User {
        int id, gender, verifyFlag, referUserId;
        String accountNo, password, userName = "", hobby = "", description = "", imgUrl, faceImgUrl, identityName;
        String company = "", fixPhoneNo = "", address = "";
        long birthday, createTime = System.currentTimeMillis(), latlngTime;
        double lat, lng;
        Truck truck;
        final List<String> album = new ArrayList<String>(), companyImages = new ArrayList<String>(),
                truckImages = new ArrayList<String>(), identityImages = new ArrayList<String>();
    }

    static final class Product {
        int id, providerId, truckType, limitCount, status;
        String description = "", fromCity = "", fromAddr = "", toCity = "", toAddr = "";
        double fromLat, fromLng, toLat, toLng, truckLength, loadLimit;
        long departureTime, arrivalTime, createTime = System.currentTimeMillis(), disableTime;
        final List<String> images = new ArrayList<String>();
    }

    /** A waybill: 0 waiting for the driver, 1 in transit, 3 arrived, -1 rejected by the driver, -2 cancelled by the shipper. */
    static final class Purchase {
        int id, productId, driverId, status;
        String phoneNumber = "", amount = "";
        long createTime = System.currentTimeMillis(), checkTime, confirmTime;
    }

    static final class Group {
        String id, name, portraitUri;
    }

    static final class Coord {
        double lat, lng;
        String memo;
        long time;
    }

    final Map<Integer, User> users = new HashMap<Integer, User>();
    final Map<Integer, Product> products = new HashMap<Integer, Product>();
    final Map<Integer, Purchase> purchases = new HashMap<Integer, Purchase>();
    /** follower id to the ids it follows, in the order they were followed */
    final Map<Integer, LinkedHashSet<Integer>> follows = new HashMap<Integer, LinkedHashSet<Integer>>();
    final Map<String, Integer> sessions = new HashMap<String, Integer>();
    /** one-shot keys of the login, registration and password steps: key to a user id or a phone number */
    final Map<String, Object> pendingKeys = new HashMap<String, Object>();
    final Map<String, List<String>> tmpProductImages = new HashMap<String, List<String>>();
    final List<long[]> dialHistory = new ArrayList<long[]>();
    final Map<Integer, List<Coord>> coords = new HashMap<Integer, List<Coord>>();
    final List<Group> groups = new ArrayList<Group>();
    final Map<String, byte[]> pictures = new HashMap<String, byte[]>();
    private int nextId = 1;

    int newId() {
        return nextId++;
    }

    /** Groups are made by the operators; no call of the app makes one. */
    public synchronized void addGroup(String name, String portraitUri) {
        Group g = new Group();
        g.id = "g" + newId();
        g.name = name;
        g.portraitUri = portraitUri;
        groups.add(g);
    }

    User userByAccount(String accountNo) {
        for (User u : users.values()) if (u.accountNo.equals(accountNo)) return u;
        return null;
    }

    boolean following(User me, int otherId) {
        return me != null && follows.containsKey(me.id) && follows.get(me.id).contains(otherId);
    }

    boolean hasActiveProduct(User u) {
        for (Product p : products.values()) if (p.providerId == u.id && p.status == 0) return true;
        return false;
    }

    boolean inLiveWaybill(Product p) {
        for (Purchase x : purchases.values()) if (x.productId == p.id && (x.status == 0 || x.status == 1)) return true;
        return false;
    }

    // ---- reply shapes ----

    static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    static Json truck(Truck t) {
        return new Json().put("licensePlate", t.licensePlate).put("truckType", t.truckType)
                .put("loadLimit", t.loadLimit).put("truckLength", t.truckLength).put("memo", t.memo);
    }

    Json user(User u, User me) {
        Json j = new Json().put("userID", u.id).put("userName", u.userName).put("mobileNo", u.accountNo)
                .put("imgUrl", u.imgUrl).put("faceImgUrl", u.faceImgUrl).put("identityName", u.identityName)
                .put("sfzVerify", (u.verifyFlag & 1) != 0).put("companyVerify", (u.verifyFlag & 4) != 0)
                .put("driverVerify", (u.verifyFlag & 2) != 0).put("company", u.company)
                .put("createDate", format(u.createTime, "yyyy-MM-dd HH:mm"))
                .put("alreadyFellow", following(me, u.id));
        if (u.latlngTime != 0) {
            j.put("lat", u.lat).put("lng", u.lng).put("latlngDate", format(u.latlngTime, "yyyy-MM-dd HH:mm"));
        }
        return j.put("truckInfo", u.truck == null ? null : truck(u.truck));
    }

    private Json profile(User u, Json j) {
        j.put("gender", u.gender).put("hobby", u.hobby).put("description", u.description);
        if (u.birthday != 0) {
            Calendar b = Calendar.getInstance(), now = Calendar.getInstance();
            b.setTimeInMillis(u.birthday);
            int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
            if (now.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR)) age--;
            j.put("age", age);
        }
        return j.put("imageList", new ArrayList<String>(u.album));
    }

    /** The body of viewUserJson_{id}. */
    Json viewUser(User u, User me) {
        Json j = new Json().put("viewName", "user/viewUser").put("user", user(u, me));
        profile(u, j).put("birthday", u.birthday == 0 ? null : u.birthday);
        return j.put("address", u.address).put("fixPhoneNo", u.fixPhoneNo).put("hasProduct", hasActiveProduct(u))
                .put("referUserID", u.referUserId);
    }

    /** One element of the user lists. */
    Json userItem(User u, User me) {
        return profile(u, new Json().put("userWithLatLng", user(u, me)));
    }

    private Json productFields(Product p, Json j) {
        User owner = users.get(p.providerId);
        return j.put("productID", p.id).put("provideUserID", p.providerId).put("provideUserMobileNo", owner.accountNo)
                .put("description", p.description).put("fromCity", p.fromCity).put("fromAddr", p.fromAddr)
                .put("fromLat", p.fromLat).put("fromLng", p.fromLng).put("toCity", p.toCity).put("toAddr", p.toAddr)
                .put("toLat", p.toLat).put("toLng", p.toLng)
                .put("departureTime", p.departureTime == 0 ? null : p.departureTime)
                .put("arrivalTime", p.arrivalTime == 0 ? null : p.arrivalTime)
                .put("truckType", p.truckType).put("truckLength", p.truckLength).put("loadLimit", p.loadLimit)
                .put("limitCount", p.limitCount).put("status", p.status)
                .put("createTime", p.createTime).put("disableTime", p.disableTime == 0 ? null : p.disableTime);
    }

    private Json providerFields(Product p, User me, Json j) {
        User owner = users.get(p.providerId);
        return j.put("providerUserName", owner.userName).put("providerCompany", owner.company)
                .put("provideUserImgUrl", owner.imgUrl).put("provideUserVerifyFlag", owner.verifyFlag)
                .put("alreadyFavorite", following(me, owner.id));
    }

    /** One element of the product lists. */
    Json productItem(Product p, User me) {
        Json j = new Json().put("product", productFields(p, new Json()));
        return providerFields(p, me, j).put("createTime", format(p.createTime, "MM-dd HH:mm"))
                .put("canBuy", me != null && me.id == p.providerId && p.status == 0 && !inLiveWaybill(p));
    }

    /** currentProduct of the waybill lists: the product and provider fields at one level. */
    Json flatProduct(Product p, User me) {
        return providerFields(p, me, productFields(p, new Json())).put("createTime", format(p.createTime, "MM-dd HH:mm"));
    }

    static Json purchaseDetail(Purchase x) {
        return new Json().put("pdid", x.id).put("pdamount", x.amount).put("status", x.status)
                .put("createTime", x.createTime).put("checkTime", x.checkTime == 0 ? null : x.checkTime)
                .put("confirmTime", x.confirmTime == 0 ? null : x.confirmTime);
    }

    // ---- list filters ----

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        if (lat2 == 0 && lng2 == 0) return Double.MAX_VALUE;
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a));
    }

    static Set<Integer> flags(String list) {
        Set<Integer> s = new LinkedHashSet<Integer>();
        for (String f : list.split(",")) if (f.trim().matches("\\d+")) s.add(Integer.valueOf(f.trim()));
        return s;
    }

    /** Range filter: flag i is (bounds[i-1], bounds[i]]; the flag after the last range is 其他 (an unknown 0). */
    static boolean inRanges(double v, Set<Integer> flags, double[] bounds) {
        boolean all = true;
        for (int i = 1; i < bounds.length; i++) all &= flags.contains(i);
        if (flags.isEmpty() || all) return true;
        if (v <= 0) return flags.contains(bounds.length);
        for (int i = 1; i < bounds.length; i++) if (flags.contains(i) && v > bounds[i - 1] && v <= bounds[i]) return true;
        return false;
    }

    static boolean typeMatches(int type, Set<Integer> flags) {
        return flags.isEmpty() || flags.contains(type == 0 ? 14 : type);
    }

    static final double[] LOAD_RANGES = {0, 5, 10, 20, 30, 40, 50, Double.MAX_VALUE};
    static final double[] LENGTH_RANGES = {0, 5, 10, 15, Double.MAX_VALUE};

    /** Every word of the keyword is found in one of the texts. */
    static boolean keywordMatches(String keyword, String... texts) {
        StringBuilder all = new StringBuilder();
        for (String t : texts) all.append(t == null ? "" : t.toLowerCase()).append('\n');
        for (String w : keyword.trim().toLowerCase().split("\\s+")) if (!w.isEmpty() && all.indexOf(w) < 0) return false;
        return true;
    }

    static <T> List<T> page(List<T> all, int pageIndex, int pageSize) {
        int from = Math.min(all.size(), pageIndex * pageSize);
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }
}
