// Stand-in for the app's backend, which cannot be had: the /mvc/ routes the app calls, answered from the Store.
package stub.server;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.server.Store.Coord;
import stub.server.Store.Group;
import stub.server.Store.Product;
import stub.server.Store.Purchase;
import stub.server.Store.Truck;
import stub.server.Store.User;

final class Routes {
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final int PAGE = 10;
    private final Store s;
    private final Map<String, Handler> table = new HashMap<String, Handler>();

    Routes(Store store) {
        s = store;
        // account
        route("/mvc/loginJson", this::loginJson);
        tls("/mvc/login_confirmJson", this::loginConfirm);
        tls("/mvc/registerJson", this::register);
        tls("/mvc/forgetPasswordJson", this::forgetPassword);
        tls("/mvc/forgetPasswordSubmitJson", this::forgetPasswordSubmit);
        tls("/mvc/changePasswordJson", this::changePassword);
        route("/mvc/logoutJson", this::logout);
        route("/mvc/viewUserJson_", this::viewUser);
        route("/mvc/editUserInfoJson", this::editUserInfo);
        route("/mvc/editCompanyInfoJson", this::editCompanyInfo);
        route("/mvc/editIdentityInfoJson", this::editIdentityInfo);
        // trucks
        route("/mvc/editTruckInfoJson", this::editTruckInfo);
        tls("/mvc/newDriverShuoShuo", this::newCarSource);
        enc("freight-api.example", "/mvc/searchUsersEncrypt", "0000000000000000", this::searchUsers);
        enc("trucking.example", "/mvc/searchUsersEncrypt", "0000000000000000", this::searchUsers);
        // goods
        enc("freight-api.example", "/mvc/searchProductsEncrypt", "0000000000000000", this::searchProducts);
        enc("search.example", "/mvc/searchProductsEncrypt", "YOUR_KEY_HEX", this::searchProducts);
        enc("freight.example", "/mvc/searchProductsEncrypt", "YOUR_PRODUCT_KEY_HEX", this::searchProducts);
        tls("/mvc/product_add_json", this::addProduct);
        route("/mvc/product_mylistJson", r -> myProducts(r, false));
        route("/mvc/product_mycanbuylistJson", r -> myProducts(r, true));
        route("/mvc/product_disable_", this::disableProduct);
        enc("cargo-app.example", "/mvc/viewProductEncrypt_", "<DES_KEY_HEX>", this::viewProduct);
        enc("freight.example", "/mvc/product_OfMineFellowUsersJson", "YOUR_DECRYPT_KEY_HEX", this::followedProducts);
        // waybills
        route("/mvc/genOrder_", this::genOrder);
        route("/mvc/purchases_to_userJson", this::shipperPurchases);
        route("/mvc/user_purchasesJson", this::driverPurchases);
        route("/mvc/order_check_", r -> move(r, true, 0, 1));
        route("/mvc/purchase_cancel_", r -> move(r, true, 0, -1));
        route("/mvc/purchase_check_", r -> "1".equals(r.param("reject")) ? move(r, false, 0, -2) : fail("不支持的操作"));
        route("/mvc/purchase_send_", r -> move(r, false, 1, 3));
        route("/mvc/purchase_status_", this::purchaseStatus);
        route("/mvc/purchaseTrack_", this::purchaseTrack);
        // social
        route("/mvc/follow_", this::follow);
        route("/mvc/unfollow_", this::unfollow);
        route("/mvc/matchContactsJson", this::matchContacts);
        enc("freight.example", "/mvc/mineFellowUserNew", "YOUR_RESPONSE_KEY", r -> usersOf(Store.page(followed(r.user), page(r), PAGE), r.user));
        enc("freight.example", "/mvc/usersFellowMeNew", "YOUR_DECRYPT_KEY_HEX", r -> usersOf(Store.page(followers(r.user), page(r), PAGE), r.user));
        enc("cargo-app.example", "/mvc/mineFellowUserForRc", "<DES_KEY_HEX>", r -> usersOf(followed(r.user), r.user));
        route("/mvc/referMyInviteUser_", this::referInviter);
        route("/mvc/save_dial_history_", this::saveDial);
        // groups: GroupHandler (after login) and GroupsHandler (group choice) read this same URL under one key
        enc("freight.example", "/mvc/ttyhRcGroups", "YOUR_GROUP_KEY_HEX", this::groups);
        // pictures kept by the app's own server
        route("/mvc/uploadUserImgFromUPYun", r -> addPicture(r, r.user == null ? null : r.user.album));
        route("/mvc/deleteTmpUserImg", r -> deletePicture(r, r.user == null ? null : r.user.album));
        route("/mvc/uploadProductImgFromUPYun", r -> addPicture(r, tmpImages(r)));
        route("/mvc/deleteTmpProductImg", r -> deletePicture(r, tmpImages(r)));
        route("/mvc/uploadVerifyImgFromUPYun", this::verifyPicture);
        // coordinates
        route("/mvc/updateCoords", this::updateCoords);
    }

    /** A route for every host; a path ending in '_' takes an id after it. */
    private void route(String path, Handler h) {
        table.put("*" + path, h);
    }

    /** A route for every host that answers over https only (calls that carry a password or its keys, or a published form). */
    private void tls(String path, Handler h) {
        table.put("*" + path, r -> r.tls ? h.handle(r) : null);
    }

    /** An encrypted list reply, under the key string of the file that reads this host and path. */
    private void enc(String host, String path, String key, Handler h) {
        table.put(host + path, r -> Des.encryptHex(Json.write(h.handle(r)), key));
    }

    Handler find(Req r) {
        String path = r.path;
        int cut = path.lastIndexOf('_');
        for (String p : new String[] {path, cut < 0 ? path : path.substring(0, cut + 1)}) {
            Handler h = table.containsKey(r.host + p) ? table.get(r.host + p) : table.get("*" + p);
            if (h != null) {
                r.id = path.substring(p.length());
                return h;
            }
        }
        return null;
    }

    // ---- small helpers ----

    static Json view(String name) {
        return new Json().put("viewName", name);
    }

    static Json err(String msg) {
        return view("err").put("errMsg", msg);
    }

    static Json fail(String msg) {
        return new Json().put("success", false).put("errMsg", msg);
    }

    static Json ok() {
        return new Json().put("success", true);
    }

    private static int page(Req r) {
        return Math.max(0, r.intParam("pageIndex", 0));
    }

    private int idParam(Req r) {
        try {
            return Integer.parseInt(r.id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private String newKey(String kind, Object value) {
        String key = UUID.randomUUID().toString().replace("-", "");
        s.pendingKeys.put(kind + ":" + key, value);
        return key;
    }

    private Object key(String kind, String key) {
        return s.pendingKeys.get(kind + ":" + key);
    }

    private Json login(Req r, User u) {
        r.sessionId = UUID.randomUUID().toString().replace("-", "");
        s.sessions.put(r.sessionId, u.id);
        r.setCookie = "JSESSIONID=" + r.sessionId + "; Path=/";
        r.user = u;
        return loginPayload(u);
    }

    private static Json loginPayload(User u) {
        return view("user/home").put("loggedUser", new Json().put("userID", u.id).put("accountNo", u.accountNo)
                .put("userName", u.userName)).put("rcToken", String.valueOf(u.id));
    }

    private static String checkPasswords(Req r) {
        if (r.param("password").isEmpty()) return "请输入密码";
        return r.param("password").equals(r.param("comparePassword")) ? null : "两次输入的密码不一致";
    }

    // ---- account ----

    private Object loginJson(Req r) {
        String account = r.param("accountNo").trim();
        if (r.user != null && (account.isEmpty() || account.equals(r.user.accountNo))) return loginPayload(r.user);
        if (!account.matches("1\\d{10}")) return view("user/login");
        User u = s.userByAccount(account);
        if (u == null) return view("user/register").put("draftUserSnapShotKey", newKey("draft", account));
        return view("user/login/confirm").put("loggingUserSnapShotKey", newKey("login", u.id));
    }

    private Object loginConfirm(Req r) {
        String key = r.param("loggingUserSnapShotKey");
        Object id = key("login", key);
        if (id == null) return err("登录已过期，请重新登录");
        User u = s.users.get(id);
        if (!u.password.equals(r.param("password"))) return view("user/login/confirm").put("loggingUserSnapShotKey", key);
        s.pendingKeys.remove("login:" + key);
        return login(r, u);
    }

    private Object register(Req r) {
        String key = r.param("draftUserSnapShotKey");
        String phone = (String) key("draft", key);
        if (phone == null) return view("user/register");
        String bad = checkPasswords(r);
        if (bad != null) return err(bad);
        if (s.userByAccount(phone) != null) return err("该号码已注册");
        User u = new User();
        u.id = s.newId();
        u.accountNo = phone;
        u.password = r.param("password");
        u.userName = r.param("userName").trim();
        s.users.put(u.id, u);
        s.pendingKeys.remove("draft:" + key);
        return login(r, u);
    }

    private Object forgetPassword(Req r) {
        Object id = key("login", r.param("loggingUserSnapShotKey"));
        if (id == null) return err("验证已过期，请重新获取");
        return view("user/forgetPassword").put("forgetPasswordKey", newKey("forget", id))
                .put("loggingUser", new Json().put("userName", s.users.get(id).userName));
    }

    private Object forgetPasswordSubmit(Req r) {
        Object id = key("forget", r.param("forgetPasswordKey"));
        if (id == null) return err("验证已过期，请重新获取");
        String bad = checkPasswords(r);
        if (bad != null) return err(bad);
        s.users.get(id).password = r.param("password");
        s.pendingKeys.remove("forget:" + r.param("forgetPasswordKey"));
        s.pendingKeys.remove("login:" + r.param("forgetPassword_loggingUserSnapShotKey"));
        return view("success");
    }

    private Object changePassword(Req r) {
        if (r.has("changePasswordKey") || r.has("password")) {
            Object id = key("change", r.param("changePasswordKey"));
            if (id == null) return err("验证已过期，请重新获取");
            String bad = checkPasswords(r);
            if (bad != null) return err(bad);
            s.users.get(id).password = r.param("password");
            s.pendingKeys.remove("change:" + r.param("changePasswordKey"));
            return view("success");
        }
        if (r.user == null) return err("请先登录");
        return view("user/changePassword").put("changePasswordKey", newKey("change", r.user.id))
                .put("loggedUser", new Json().put("accountNo", r.user.accountNo).put("userName", r.user.userName));
    }

    private Object logout(Req r) {
        if (r.sessionId != null) s.sessions.remove(r.sessionId);
        r.setCookie = "JSESSIONID=; Path=/; Max-Age=0";
        return view("user/login");
    }

    private Object viewUser(Req r) {
        User u = s.users.get(idParam(r));
        return u == null ? err("用户不存在") : s.viewUser(u, r.user);
    }

    private Object editUserInfo(Req r) {
        User u = r.user;
        if (u == null) return view("not_login");
        if (!(r.has("userName") || r.has("birthdayStr") || r.has("gender") || r.has("hobby") || r.has("description"))) {
            return view("user/editUserInfo").put("loggedUser", new Json().put("userName", u.userName)
                    .put("hobby", u.hobby).put("description", u.description)
                    .put("birthday", u.birthday == 0 ? null : u.birthday).put("gender", u.gender)
                    .put("verifyFlag", u.verifyFlag)).put("imageList", new ArrayList<String>(u.album));
        }
        if (r.has("userName") && r.param("userName").trim().isEmpty()) return err("昵称不能为空");
        Long birthday = birthday(r, u.birthday);
        if (birthday == null) return err("生日格式不正确");
        u.birthday = birthday;
        if (r.has("userName")) u.userName = r.param("userName").trim();
        if (r.has("gender")) u.gender = r.intParam("gender", u.gender);
        if (r.has("hobby")) u.hobby = r.param("hobby");
        if (r.has("description")) u.description = r.param("description");
        return view("success");
    }

    /** birthdayStr (like 1990-5-2) in ms; the old value when it is absent or blank, null when it is malformed. */
    private static Long birthday(Req r, long old) {
        Matcher m = Pattern.compile("(\\d{4})\\D+(\\d{1,2})\\D+(\\d{1,2})").matcher(r.param("birthdayStr"));
        if (!m.find()) return r.param("birthdayStr").trim().isEmpty() ? Long.valueOf(old) : null;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)));
        return c.getTimeInMillis();
    }

    private Object editIdentityInfo(Req r) {
        User u = r.user;
        if (u == null) return view("not_login");
        if (!(r.has("identityName") || r.has("birthdayStr") || r.has("gender"))) {
            return view("user/editIdentityInfo").put("loggedUser", new Json().put("identityName", u.identityName)
                    .put("birthday", u.birthday == 0 ? null : u.birthday).put("gender", u.gender)
                    .put("verifyFlag", u.verifyFlag)).put("imageList", new ArrayList<String>(u.identityImages));
        }
        Long birthday = birthday(r, u.birthday);
        if (birthday == null) return err("生日格式不正确");
        u.birthday = birthday;
        if (r.has("identityName")) u.identityName = r.param("identityName").trim();
        if (r.has("gender")) u.gender = r.intParam("gender", u.gender);
        return view("success");
    }

    private Object editCompanyInfo(Req r) {
        User u = r.user;
        if (u == null) return view("not_login");
        if (!(r.has("company") || r.has("fixPhoneNo") || r.has("address"))) {
            return view("user/editCompanyInfo").put("imageList", new ArrayList<String>(u.companyImages))
                    .put("userWithCompanyInfo", new Json().put("verifyFlag", u.verifyFlag).put("company", u.company)
                            .put("fixPhoneNo", u.fixPhoneNo).put("address", u.address));
        }
        if (r.has("company")) u.company = r.param("company").trim();
        if (r.has("fixPhoneNo")) u.fixPhoneNo = r.param("fixPhoneNo").trim();
        if (r.has("address")) u.address = r.param("address").trim();
        return view("success");
    }

    // ---- trucks ----

    private Object editTruckInfo(Req r) {
        User u = r.user;
        if (u == null) return view("not_login");
        if (!r.has("licensePlate")) {
            return view("user/editTruckInfo").put("imageList", new ArrayList<String>(u.truckImages))
                    .put("isTruckVerified", (u.verifyFlag & 2) != 0)
                    .put("truckInfo", u.truck == null ? null : Store.truck(u.truck));
        }
        if (r.param("licensePlate").trim().isEmpty()) return err("请输入车牌号");
        try {
            Truck t = u.truck == null ? new Truck() : u.truck;
            t.truckType = r.intParam("truckType", 0);
            t.loadLimit = r.param("loadLimit").trim().isEmpty() ? 0 : Double.parseDouble(r.param("loadLimit").trim());
            t.truckLength = r.param("truckLength").trim().isEmpty() ? 0 : Double.parseDouble(r.param("truckLength").trim());
            t.licensePlate = r.param("licensePlate").trim();
            u.truck = t;
        } catch (NumberFormatException e) {
            return err("载重或车长格式不正确");
        }
        return view("success");
    }

    private Object newCarSource(Req r) {
        if (r.user == null) return err("请先登录");
        String memo = r.param("shuoshuo").trim();
        if (memo.isEmpty()) return err("请输入车源信息");
        if (r.user.truck == null) r.user.truck = new Truck();
        r.user.truck.memo = memo;
        return view("success");
    }

    private List<Object> searchUsers(Req r) {
        String kw = r.param("searchStr");
        Set<Integer> types = Store.flags(r.param("truckTypeFlags")), loads = Store.flags(r.param("loadLimitFlags")),
                lengths = Store.flags(r.param("truckLengthFlags"));
        List<User> hits = new ArrayList<User>();
        for (User u : s.users.values()) {
            if (u.truck == null) continue;
            Truck t = u.truck;
            if (!Store.keywordMatches(kw, u.userName, u.accountNo, u.company, t.licensePlate, t.memo)) continue;
            if (!Store.typeMatches(t.truckType, types) || !Store.inRanges(t.loadLimit, loads, Store.LOAD_RANGES)
                    || !Store.inRanges(t.truckLength, lengths, Store.LENGTH_RANGES)) continue;
            hits.add(u);
        }
        hits.sort(Comparator.comparingInt((User u) -> -u.id));
        double lat = r.doubleParam("lat"), lng = r.doubleParam("lng");
        int order = r.intParam("orderFlag", 0);
        if (order == 1) hits.sort(Comparator.comparingDouble((User u) -> Store.distance(lat, lng, u.lat, u.lng)));
        if (order == 2) hits.sort(Comparator.comparingLong((User u) -> -u.latlngTime));
        if (order == 3) hits.sort(Comparator.comparingInt((User u) -> -Integer.bitCount(u.verifyFlag)));
        return usersOf(Store.page(hits, page(r), PAGE), r.user);
    }

    private List<Object> usersOf(List<User> users, User me) {
        List<Object> out = new ArrayList<Object>();
        for (User u : users) out.add(s.userItem(u, me));
        return out;
    }

    // ---- goods ----

    /** Level by level ("province city county"); a missing level or 不限 in the product matches any. */
    private static boolean placeMatches(String place, String province, String city) {
        String want = (province + " " + city).trim();
        if (want.isEmpty()) return true;
        String[] have = place.trim().split("\\s+"), wanted = want.split("\\s+");
        for (int i = 0; i < wanted.length && i < have.length; i++) {
            if (!have[i].equals("不限") && !have[i].equals(wanted[i])) return false;
        }
        return true;
    }

    private List<Object> searchProducts(Req r) {
        String kw = r.param("searchStr");
        Set<Integer> types = Store.flags(r.param("truckTypeFlags")), loads = Store.flags(r.param("loadLimitFlags")),
                lengths = Store.flags(r.param("truckLengthFlags")), owners = Store.flags(r.param("userIDs"));
        List<Product> hits = new ArrayList<Product>();
        for (Product p : s.products.values()) {
            User o = s.users.get(p.providerId);
            if (p.status != 0 || (!owners.isEmpty() && !owners.contains(p.providerId))) continue;
            if (!Store.keywordMatches(kw, p.description, p.fromCity, p.fromAddr, p.toCity, p.toAddr, o.userName,
                    o.company, o.accountNo)) continue;
            if (!Store.typeMatches(p.truckType, types) || !Store.inRanges(p.loadLimit, loads, Store.LOAD_RANGES)
                    || !Store.inRanges(p.truckLength, lengths, Store.LENGTH_RANGES)) continue;
            if (!placeMatches(p.fromCity, r.param("fromProvince"), r.param("fromCity"))
                    || !placeMatches(p.toCity, r.param("toProvince"), r.param("toCity"))) continue;
            hits.add(p);
        }
        hits.sort(Comparator.comparingInt((Product p) -> -p.id));
        double lat = r.doubleParam("lat"), lng = r.doubleParam("lng");
        int order = r.intParam("orderFlag", 0);
        if (order == 1) hits.sort(Comparator.comparingDouble((Product p) -> Store.distance(lat, lng, p.fromLat, p.fromLng)));
        if (order == 2) hits.sort(Comparator.comparingLong((Product p) -> -p.createTime));
        if (order == 3) hits.sort(Comparator.comparingInt((Product p) -> -Integer.bitCount(s.users.get(p.providerId).verifyFlag)));
        return productsOf(Store.page(hits, page(r), PAGE), r.user);
    }

    private List<Object> productsOf(List<Product> products, User me) {
        List<Object> out = new ArrayList<Object>();
        for (Product p : products) out.add(s.productItem(p, me));
        return out;
    }

    private static long time(String text) throws ParseException {
        if (text.trim().isEmpty()) return 0;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        f.setLenient(false);
        return f.parse(text.trim()).getTime();
    }

    private Object addProduct(Req r) {
        if (r.user == null) return view("not_login");
        if (r.param("description").trim().isEmpty()) return err("请填写货物描述");
        if (r.param("fromCity").trim().isEmpty() || r.param("toCity").trim().isEmpty()) return err("请选择出发地和目的地");
        Product p = new Product();
        try {
            p.departureTime = time(r.param("departureTimeStr"));
            p.arrivalTime = time(r.param("arrivalTimeStr"));
        } catch (ParseException e) {
            return err("时间格式不正确");
        }
        p.id = s.newId();
        p.providerId = r.user.id;
        p.description = r.param("description").trim();
        p.fromCity = r.param("fromCity").trim();
        p.fromAddr = r.param("fromAddr");
        p.toCity = r.param("toCity").trim();
        p.toAddr = r.param("toAddr");
        p.truckType = r.intParam("truckType", 0);
        p.truckLength = r.doubleParam("truckLength");
        p.loadLimit = r.doubleParam("loadLimit");
        p.limitCount = r.intParam("limitCount", 1);
        p.fromLat = r.doubleParam("fromLat");
        p.fromLng = r.doubleParam("fromLng");
        p.toLat = r.doubleParam("toLat");
        p.toLng = r.doubleParam("toLng");
        List<String> tmp = s.tmpProductImages.remove(r.sessionId);
        if (tmp != null) p.images.addAll(tmp);
        s.products.put(p.id, p);
        return view("success");
    }

    private Object myProducts(Req r, boolean forWaybill) {
        if (r.user == null) return view("not_login");
        List<Product> mine = new ArrayList<Product>();
        for (Product p : s.products.values()) {
            if (p.providerId == r.user.id && p.status == 0 && !(forWaybill && s.inLiveWaybill(p))) mine.add(p);
        }
        mine.sort(Comparator.comparingInt((Product p) -> -p.id));
        int size = r.intParam("pageSize", PAGE) > 0 ? r.intParam("pageSize", PAGE) : PAGE;
        return new Json().put("productList", productsOf(Store.page(mine, page(r), size), r.user));
    }

    private Object disableProduct(Req r) {
        if (r.user == null) return fail("请先登录");
        Product p = s.products.get(idParam(r));
        if (p == null || p.providerId != r.user.id) return fail("货源不存在");
        p.status = 1;
        p.disableTime = System.currentTimeMillis();
        return ok();
    }

    /** One goods item, or none once the goods are disabled or in a live waybill. */
    private List<Object> viewProduct(Req r) {
        Product p = s.products.get(idParam(r));
        if (p == null || p.status != 0 || s.inLiveWaybill(p)) return new ArrayList<Object>();
        return productsOf(Collections.singletonList(p), r.user);
    }

    private List<Object> followedProducts(Req r) {
        List<Product> hits = new ArrayList<Product>();
        for (Product p : s.products.values()) if (p.status == 0 && s.following(r.user, p.providerId)) hits.add(p);
        hits.sort(Comparator.comparingInt((Product p) -> -p.id));
        return productsOf(Store.page(hits, page(r), PAGE), r.user);
    }

    // ---- waybills ----

    private Object genOrder(Req r) {
        if (r.user == null) return new Json().put("errMsg", "请先登录");
        Product p = s.products.get(idParam(r));
        User driver = s.users.get(r.intParam("purchaseUserID", -1));
        String error = null;
        double amount = 0;
        try {
            amount = Double.parseDouble(r.param("pdAccount").trim());
        } catch (NumberFormatException e) {
            error = "请输入运费";
        }
        if (p == null || p.providerId != r.user.id || p.status != 0) error = "货源不存在或已下架";
        else if (s.inLiveWaybill(p)) error = "该货源已有进行中的运单";
        else if (driver == null) error = "车主不存在";
        else if (driver.id == r.user.id) error = "不能给自己发起运单";
        else if (amount <= 0) error = "请输入运费";
        if (error != null) return new Json().put("errMsg", error);
        Purchase x = new Purchase();
        x.id = s.newId();
        x.productId = p.id;
        x.driverId = driver.id;
        x.phoneNumber = r.param("phoneNumber");
        x.amount = String.valueOf(amount);
        s.purchases.put(x.id, x);
        return ok().put("msg", "运单已发送给车主" + driver.userName + "，等待车主确认");
    }

    private static boolean inPage(int status, int pageFlag) {
        return pageFlag == 0 ? status == 0 : pageFlag == 1 ? status == 1 : status == 3;
    }

    private List<Purchase> purchases(Req r, boolean asDriver) {
        List<Purchase> hits = new ArrayList<Purchase>();
        for (Purchase x : s.purchases.values()) {
            boolean mine = asDriver ? x.driverId == r.user.id : s.products.get(x.productId).providerId == r.user.id;
            if (mine && inPage(x.status, r.intParam("pageFlag", 0))) hits.add(x);
        }
        hits.sort(Comparator.comparingInt((Purchase x) -> -x.id));
        return hits;
    }

    private Object shipperPurchases(Req r) {
        if (r.user == null) return view("not_login");
        Map<Integer, List<Object>> byProduct = new LinkedHashMap<Integer, List<Object>>();
        for (Purchase x : purchases(r, false)) {
            if (!byProduct.containsKey(x.productId)) byProduct.put(x.productId, new ArrayList<Object>());
            byProduct.get(x.productId).add(new Json().put("currentUser",
                    new Json().put("userWithLatLng", s.user(s.users.get(x.driverId), r.user)))
                    .put("purchaseDetail", Store.purchaseDetail(x)));
        }
        List<Object> out = new ArrayList<Object>();
        for (Integer id : Store.page(new ArrayList<Integer>(byProduct.keySet()), page(r), PAGE)) {
            out.add(new Json().put("currentProduct", s.flatProduct(s.products.get(id), r.user))
                    .put("purchaseItemDetailList", byProduct.get(id)));
        }
        return new Json().put("purchases", out);
    }

    private Object driverPurchases(Req r) {
        if (r.user == null) return view("not_login");
        List<Object> out = new ArrayList<Object>();
        for (Purchase x : Store.page(purchases(r, true), page(r), PAGE)) {
            out.add(new Json().put("currentProduct", s.flatProduct(s.products.get(x.productId), r.user))
                    .put("purchaseDetail", Store.purchaseDetail(x)));
        }
        return new Json().put("purchases", out);
    }

    /** A waybill step by its driver (accept, reject) or by the product's owner (cancel, arrived). */
    private Object move(Req r, boolean byDriver, int from, int to) {
        if (r.user == null) return fail("请先登录");
        Purchase x = s.purchases.get(idParam(r));
        if (x == null) return fail("运单不存在");
        int actor = byDriver ? x.driverId : s.products.get(x.productId).providerId;
        if (actor != r.user.id) return fail("无权操作该运单");
        if (x.status != from) return fail("运单状态已改变");
        x.status = to;
        if (to == 1) x.checkTime = System.currentTimeMillis();
        if (to == 3) x.confirmTime = System.currentTimeMillis();
        return ok();
    }

    /** The waybill of the id when the caller is its shipper or its driver, else null. */
    private Purchase party(Req r) {
        Purchase x = s.purchases.get(idParam(r));
        if (x == null || r.user == null) return null;
        return x.driverId == r.user.id || s.products.get(x.productId).providerId == r.user.id ? x : null;
    }

    private Object purchaseStatus(Req r) {
        if (r.user == null) return view("not_login");
        Purchase x = party(r);
        return x == null ? err("运单不存在") : view("purchase/status").put("purchaseDetail", Store.purchaseDetail(x));
    }

    /** The driver's fixes from acceptance to arrival (or now), oldest first. */
    private List<Object> purchaseTrack(Req r) {
        List<Object> out = new ArrayList<Object>();
        Purchase x = party(r);
        if (x == null || x.checkTime == 0 || !s.coords.containsKey(x.driverId)) return out;
        long end = x.confirmTime == 0 ? Long.MAX_VALUE : x.confirmTime;
        for (Coord c : s.coords.get(x.driverId)) {
            if (c.time >= x.checkTime && c.time <= end) {
                out.add(new Json().put("latitude", c.lat).put("longitude", c.lng).put("memo", c.memo));
            }
        }
        return out;
    }

    // ---- social ----

    private Object follow(Req r) {
        if (r.user == null) return new Json().put("haslogin", false);
        User other = s.users.get(idParam(r));
        if (other == null) return new Json().put("errMsg", "用户不存在");
        if (other.id == r.user.id) return new Json().put("errMsg", "不能关注自己");
        if (!s.follows.containsKey(r.user.id)) s.follows.put(r.user.id, new LinkedHashSet<Integer>());
        s.follows.get(r.user.id).add(other.id);
        return ok();
    }

    private Object unfollow(Req r) {
        if (r.user == null) return new Json().put("haslogin", false);
        if (!s.following(r.user, idParam(r))) return new Json().put("errMsg", "您还没有关注该用户");
        s.follows.get(r.user.id).remove(idParam(r));
        return ok();
    }

    /** The registered users among the comma-separated mobiles. */
    private List<Object> matchContacts(Req r) {
        List<Object> out = new ArrayList<Object>();
        for (String mobile : r.param("mobiles").split(",")) {
            User u = s.userByAccount(mobile.trim());
            if (u != null) out.add(s.user(u, r.user));
        }
        return out;
    }

    /** Users that {@code me} follows, the latest follow first. */
    private List<User> followed(User me) {
        List<User> out = new ArrayList<User>();
        if (me != null && s.follows.containsKey(me.id)) for (Integer id : s.follows.get(me.id)) out.add(s.users.get(id));
        Collections.reverse(out);
        return out;
    }

    private List<User> followers(User me) {
        List<User> out = new ArrayList<User>();
        for (Map.Entry<Integer, LinkedHashSet<Integer>> e : s.follows.entrySet()) {
            if (me != null && e.getValue().contains(me.id)) out.add(s.users.get(e.getKey()));
        }
        out.sort(Comparator.comparingInt((User u) -> -u.id));
        return out;
    }

    /** The code is the inviter's mobile less 10000000000, in base 36, least significant digit first. */
    private Object referInviter(Req r) {
        if (r.user == null) return new Json().put("haslogin", false);
        String code = r.id.trim().toUpperCase();
        User inviter = null;
        if (code.matches("[0-9A-Z]{1,8}")) {
            long value = 0;
            for (int i = code.length() - 1; i >= 0; i--) value = value * 36 + Character.digit(code.charAt(i), 36);
            inviter = s.userByAccount(String.valueOf(value + 10000000000L));
        }
        if (inviter == null) return new Json().put("errMsg", "邀请码无效");
        if (inviter.id == r.user.id) return new Json().put("errMsg", "不能填写自己的邀请码");
        if (r.user.referUserId != 0) return new Json().put("errMsg", "您之前已经设定了您的邀请人了!");
        r.user.referUserId = inviter.id;
        return ok();
    }

    private Object saveDial(Req r) {
        if (r.user == null) return fail("请先登录");
        if (!s.users.containsKey(idParam(r))) return fail("用户不存在");
        s.dialHistory.add(new long[] {r.user.id, idParam(r), System.currentTimeMillis()});
        return ok();
    }

    private List<Object> groups(Req r) {
        List<Object> out = new ArrayList<Object>();
        for (Group g : s.groups) {
            out.add(new Json().put("groupId", g.id).put("groupName", g.name).put("portraitUri", g.portraitUri));
        }
        return out;
    }

    // ---- pictures and coordinates ----

    private List<String> tmpImages(Req r) {
        if (r.user == null) return null;
        if (!s.tmpProductImages.containsKey(r.sessionId)) s.tmpProductImages.put(r.sessionId, new ArrayList<String>());
        return s.tmpProductImages.get(r.sessionId);
    }

    private Object addPicture(Req r, List<String> list) {
        if (list == null) return new Json().put("haslogin", false);
        String url = r.param("upyunImgUrl");
        if (!url.startsWith(Store.IMAGE_HOST) || !s.pictures.containsKey(url.substring(Store.IMAGE_HOST.length()))) {
            return new Json().put("errMsg", "图片不存在");
        }
        list.add(url);
        return ok().put("msg", url);
    }

    private Object deletePicture(Req r, List<String> list) {
        if (list == null) return new Json().put("haslogin", false);
        return list.remove(r.param("imgUrl")) ? ok() : new Json().put("errMsg", "图片不存在");
    }

    /** A certificate picture put in (upyunImgUrl) or cleared from (imgUrl) its slot; verifyFlag 1 identity, 2 truck, 4 company. */
    private Object verifyPicture(Req r) {
        if (r.user == null) return new Json().put("haslogin", false);
        int flag = r.intParam("verifyFlag", 0), slot = r.intParam("index", -1);
        List<String> list = flag == 1 ? r.user.identityImages : flag == 2 ? r.user.truckImages
                : flag == 4 ? r.user.companyImages : null;
        if (list == null) return new Json().put("errMsg", "认证类型不正确");
        if (!r.has("upyunImgUrl")) {
            int at = r.param("imgUrl").isEmpty() ? -1 : list.indexOf(r.param("imgUrl"));
            if (at < 0) return new Json().put("errMsg", "图片不存在");
            list.set(at, "");
            return ok();
        }
        String url = r.param("upyunImgUrl");
        if (slot < 0 || slot >= (flag == 2 ? 3 : 2)) return new Json().put("errMsg", "图片位置不正确");
        if (!url.startsWith(Store.IMAGE_HOST) || !s.pictures.containsKey(url.substring(Store.IMAGE_HOST.length()))) {
            return new Json().put("errMsg", "图片不存在");
        }
        while (list.size() <= slot) list.add("");
        list.set(slot, url);
        return ok().put("msg", url);
    }

    private Object updateCoords(Req r) {
        if (r.user == null) return fail("请先登录");
        Coord c = new Coord();
        c.lat = r.doubleParam("lat");
        c.lng = r.doubleParam("lon");
        c.memo = r.param("memo");
        c.time = System.currentTimeMillis();
        if (!s.coords.containsKey(r.user.id)) s.coords.put(r.user.id, new ArrayList<Coord>());
        s.coords.get(r.user.id).add(c);
        r.user.lat = c.lat;
        r.user.lng = c.lng;
        r.user.latlngTime = c.time;
        return ok();
    }

    /** UPYun's form upload: stores the file under the policy's save-key and answers with its path. */
    Object upyunUpload(Req r) {
        // Unlike UPYun's form API, which rejects a request whose signature does not match the
        // policy or whose policy has expired, this stub reads no signature, expiration or bucket
        // field and stores any file sent with a decodable save-key.
        Json reply = new Json().put("time", System.currentTimeMillis() / 1000);
        byte[] file = r.files.get("file");
        String policy;
        try {
            policy = new String(Base64.getMimeDecoder().decode(r.param("policy")), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            policy = "";
        }
        Matcher m = Pattern.compile("\"save-key\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(policy);
        if (file == null || !m.find()) {
            r.status = 400;
            return reply.put("code", 400).put("message", file == null ? "file not found" : "policy invalid").put("url", "");
        }
        String name = r.fileNames.get("file"), suffix = "";
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            suffix = name.substring(dot);
            name = name.substring(0, dot);
        }
        Calendar c = Calendar.getInstance();
        // This stub fills in only the date and time fields, {filename} and {.suffix}. Other
        // save-key placeholders that UPYun expands, such as {suffix}, {random32} and {filemd5},
        // are left as literal text in the stored path.
        String path = m.group(1).replace("\\/", "/")
                .replace("{year}", String.format("%04d", c.get(Calendar.YEAR)))
                .replace("{mon}", String.format("%02d", c.get(Calendar.MONTH) + 1))
                .replace("{day}", String.format("%02d", c.get(Calendar.DAY_OF_MONTH)))
                .replace("{hour}", String.format("%02d", c.get(Calendar.HOUR_OF_DAY)))
                .replace("{min}", String.format("%02d", c.get(Calendar.MINUTE)))
                .replace("{sec}", String.format("%02d", c.get(Calendar.SECOND)))
                .replace("{filename}", name).replace("{.suffix}", suffix);
        s.pictures.put(path, file);
        return reply.put("code", 200).put("message", "ok").put("url", path);
    }
}
