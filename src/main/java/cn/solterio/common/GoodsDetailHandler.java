/*
 * Receives the goods lookup reply and decrypts it. It then either tells the user the goods are
 * gone or opens GoodsDetailActivity with the first record as JSON text.
 */
package cn.solterio.common;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.solterio.util.StringUtil;

import com.jalsavik.ttyh.activity.detail.GoodsDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;

final class GoodsDetailHandler extends Handler {
  
  @Override
  public void handleMessage(Message msg) {
    try {
      String retJsonString = msg.obj.toString();
      // 服务器返回的是加密后的十六进制串，先解密
      byte[] b = StringUtil.hexToBytes("<DES_KEY_HEX>");
      // The reply is hex text: it is turned into bytes, decrypted with StringUtil.decrypt, then
      // read as UTF-8 JSON.
      b = StringUtil.decrypt(StringUtil.hexToBytes(retJsonString), b);
      retJsonString = new String(b, "UTF-8");
      // An empty array means no matching goods, reported as a short toast.
      if (retJsonString.equals("[]")) {
        Toast.makeText(RongHelper.appContext, "该货源已被货主删除或者货主已与其他车主建立运单！", Toast.LENGTH_SHORT).show();
      } else {
        JSONArray jsonArray = new JSONArray(retJsonString);
        JSONObject json = jsonArray.getJSONObject(0);
        Intent intent = new Intent(RongHelper.appContext, GoodsDetailActivity.class);
        intent.putExtra("product", json.toString());
        // The activity is started from the stored appContext, which need not be an Activity, so a
        // new task is requested.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        RongHelper.appContext.startActivity(intent);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
