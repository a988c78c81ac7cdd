package cn.solterio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalsavik.ttyh.TestApp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.Seed;
import stub.server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestThreadTest {
    private static String request(String url, Map<String, String> params) {
        return TestServer.request(url, params);
    }

    @Test
    public void loginOnOneHostIsTheSessionOfEveryOther() throws Exception {
        String phone = Seed.phone();
        int id = Seed.user(phone, "secret1", "张三");
        TestApp.logIn(phone, "secret1"); // the login screen talks to api.example
        JSONObject home = new JSONObject(request("http://freight.example/mvc/loginJson", null));
        assertEquals("user/home", home.getString("viewName"));
        assertEquals(id, home.getJSONObject("loggedUser").getInt("userID"));
    }

    @Test
    public void postsAFormWhenGivenParamsAndGetsOtherwise() throws Exception {
        String phone = Seed.phone();
        Seed.user(phone, "secret1", "李四");
        Map<String, String> params = new HashMap<String, String>();
        params.put("accountNo", phone);
        assertEquals("user/login/confirm",
                new JSONObject(request("http://api.example/mvc/loginJson", params)).getString("viewName"));
        // the same path without a form: no account given, no session
        assertEquals("user/login", new JSONObject(request("http://api.example/mvc/loginJson?x=1", null)).getString("viewName"));
        // an unknown host gives the handler an empty body instead of an exception
        assertEquals("", request("http://nowhere.invalid/mvc/loginJson", null));
    }

    @Test
    public void encryptedListIsReadWithTheKeyTheCallerGives() throws Exception {
        String phone = Seed.phone();
        int provider = Seed.user(phone, "secret1", "王五");
        Seed.goods(provider, "广东 深圳市", "北京 北京市", "电子元件二十箱", 2, 5, 6.8);
        String hex = request("http://freight-api.example/mvc/searchProductsEncrypt?lat=39.9&lng=116.4&pageIndex=0", null);
        String json = new String(StringUtil.decrypt(StringUtil.toBytes(hex), StringUtil.toBytes("0000000000000000")), "UTF-8");
        assertTrue(json, new JSONArray(json).toString().contains("电子元件二十箱"));
    }
}
