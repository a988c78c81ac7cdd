package stub.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalsavik.ttyh.TestApp;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of the replacement server that the app's jobs rest on, asked the app's own way. */
@RunWith(RobolectricTestRunner.class)
public class ServerRulesTest {
    private static JSONObject ask(String url) throws Exception {
        return new JSONObject(TestServer.request(url, null));
    }

    @Test
    public void withoutASessionTheAppIsToldItIsNotLoggedIn() throws Exception {
        ((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
        Map<String, String> goods = new HashMap<String, String>();
        goods.put("description", "钢材十吨");
        goods.put("fromCity", "北京");
        goods.put("toCity", "天津");
        assertEquals("not_login", new JSONObject(TestServer.request("http://freight.example/mvc/product_add_json", goods))
                .getString("viewName"));
        assertTrue(TestServer.store().products.values().stream().noneMatch(p -> p.description.equals("钢材十吨")));
    }

    @Test
    public void aWaybillMovesOnlyByItsPartyAndFromTheStateBefore() throws Exception {
        String shipperPhone = Seed.phone();
        int shipper = Seed.user(shipperPhone, "pass01", "货主");
        String driverPhone = Seed.phone();
        int driver = Seed.driver(driverPhone, "车主", 3, 10, 9.6, "回程车");
        int product = Seed.goods(shipper, "上海", "杭州", "家具一车", 3, 8, 9.6);

        TestApp.logIn(shipperPhone, "pass01");
        ask("http://freight.example/mvc/genOrder_" + product + "?purchaseUserID=" + driver
                + "&phoneNumber=" + driverPhone + "&pdAccount=1200");
        Store.Purchase bill = TestServer.store().purchases.values().stream()
                .filter(x -> x.productId == product).findFirst().get();
        assertFalse(ask("http://freight.example/mvc/order_check_" + bill.id).getBoolean("success")); // the driver's step
        assertEquals(0, bill.status);

        TestApp.logIn(driverPhone, "123456");
        assertTrue(ask("http://freight.example/mvc/order_check_" + bill.id).getBoolean("success"));
        assertEquals(1, bill.status);
        assertFalse(ask("http://freight.example/mvc/purchase_cancel_" + bill.id).getBoolean("success")); // too late
        assertEquals(1, bill.status);
    }
}
