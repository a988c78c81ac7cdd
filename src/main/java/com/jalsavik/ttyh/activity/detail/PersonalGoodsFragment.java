/*
 * Shows a user's profile card and their goods as a paged list built on BaseListFragment, on the
 * personal information screen. initViews finds the header views; when the host is
 * PersonalInformationActivity, it also binds the user card, shows the goods count, colours the
 * truck tab and registers a ProductDataReceiver. createListView swaps the layout's list for a
 * pull-to-refresh list seeded with the host's records. Later pages arrive in onDataLoaded, which
 * decrypts and parses them, then replaces or extends dataArray. The receiver updates the count
 * once the host's records arrive, and onDestroy unregisters it.
 */
package com.jalsavik.ttyh.activity.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solterio.R;
import cn.solterio.common.MyApplication;
import cn.solterio.util.StringUtil;

import com.jalsavik.ttyh.activity.BaseListFragment;
import com.jalsavik.ttyh.adapter.CarListAdapter;
import com.jalsavik.ttyh.model.UserProfile;
import com.jalsavik.ttyh.util.JsonUtil;
import com.jalsavik.ttyh.util.LoginManager;
import com.jalsavik.ttyh.view.UserCardView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalGoodsFragment extends BaseListFragment {

    private CarListAdapter productAdapter;
    private ImageView goodsImage;
    /**
     * Set only for a PersonalInformationActivity host; it stays null otherwise, which onDestroy
     * checks.
     */
    private ProductDataReceiver receiver;
    private TextView goodsText;
    private TextView carText;
    private TextView goodsNumText;
    private ImageView userVerifyImage;
    private ImageView carVerifyImage;
    private RelativeLayout userLayout;
    private RelativeLayout carLayout;
    private ImageView userImage;
    private LinearLayout attentionLayout;
    private ImageView attentionImage;
    private TextView attentionText;
    private LinearLayout contentLayout;
    /**
     * Copied from the host in initHeaderViews and sent as userIDs by getParams; it stays null for
     * any other host.
     */
    private String userId;
    private View rootView;

    /**
     * Finds every header view through rootView and, for a PersonalInformationActivity host, fills
     * them from the host's userJson and records. The goods count is hidden first and shown only
     * once records exist.
     */
    private void initHeaderViews() {
        listView = (ListView) rootView.findViewById(R.id.person_owner_products);
        userVerifyImage = (ImageView) rootView.findViewById(R.id.iv_userVerify);
        carVerifyImage = (ImageView) rootView.findViewById(R.id.carVerify);
        goodsNumText = (TextView) rootView.findViewById(R.id.goodsNumTv);
        if (goodsNumText != null) {
            goodsNumText.setVisibility(View.GONE);
        }
        userLayout = (RelativeLayout) rootView.findViewById(R.id.person_user);
        carLayout = (RelativeLayout) rootView.findViewById(R.id.person_car);
        userImage = (ImageView) rootView.findViewById(R.id.person_user_img);
        attentionLayout = (LinearLayout) rootView.findViewById(R.id.person_attention_layout);
        attentionImage = (ImageView) rootView.findViewById(R.id.person_attention_img);
        attentionText = (TextView) rootView.findViewById(R.id.person_attention);
        carText = (TextView) rootView.findViewById(R.id.person_car_tv);
        goodsText = (TextView) rootView.findViewById(R.id.person_goods_tv);

        goodsImage = (ImageView) rootView.findViewById(R.id.person_goods_img);
        // The no-goods image is the default; it is swapped for the small goods icon when records
        // are present.
        goodsImage.setImageResource(R.drawable.no_product_self_page);

        if (hostActivity instanceof PersonalInformationActivity) {
            userId = ((PersonalInformationActivity) hostActivity).userId;
            if (((PersonalInformationActivity) hostActivity).records != null) {
                bindUserCard();
            }
            if (((PersonalInformationActivity) hostActivity).records != null) {
                goodsNumText.setVisibility(View.VISIBLE);
                goodsImage.setImageResource(R.drawable.person_little_goods);
                // The count is capped: 3 records show "3", and 10 or more show "10+".
                if (((PersonalInformationActivity) hostActivity).records.length() < 10)
                    goodsNumText.setText(String.valueOf(((PersonalInformationActivity) hostActivity).records.length()));
                else goodsNumText.setText("10+");
            }

            String jsonstr = ((PersonalInformationActivity) hostActivity).userJson;
            try {
                JSONObject jsonObject = new JSONObject(jsonstr);
                JSONObject userJson = jsonObject.getJSONObject("user");
                // A null default means a user without truckInfo keeps the tab's default text
                // colour.
                String truckInfo = JsonUtil.optString(userJson, "truckInfo", null);
                if (truckInfo != null) {
                    carText.setTextColor(getResources().getColor(R.color.main_color_white));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            IntentFilter filter = new IntentFilter("ProductDataGot");
            receiver = new ProductDataReceiver();
            // Registered on the host activity, so onDestroy must unregister it from that same
            // host.
            hostActivity.registerReceiver(receiver, filter);
        }


    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_goods_center;
    }

    @Override
    protected void onDataLoaded(final String data) {
        try {
            byte[] key = StringUtil.hexToBytes("YOUR_PRODUCT_KEY_HEX");
            // The body is a hex string. It is turned into bytes, decrypted with a key also given
            // in hex, then read as UTF-8 JSON.
            byte[] dd = StringUtil.decrypt(StringUtil.hexToBytes(data), key);
            final String result = new String(dd, "UTF-8");

            final JSONArray products = new JSONArray(result);
            // A page of 7 items sets noMoreData and ends paging; a full page of 10 leaves it open
            // for another request.
            if (products.length() < 10) {
                noMoreData = true;
            }

            // First load creates the adapter, a page-0 reload replaces the data, and a later page
            // is filtered through distinctProducts and then appended to dataArray.
            if (productAdapter == null) {
                dataArray = products;
                productAdapter = new CarListAdapter(true, dataArray, hostActivity);
                listView.setAdapter(productAdapter);
            } else if (pageIndex == 0) {
                dataArray = products;
                productAdapter.setData(dataArray);
                productAdapter.notifyDataSetChanged();
            } else {
                dataArray = JsonUtil.appendAll(dataArray, distinctProducts(products));
                productAdapter.setData(dataArray);
                productAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onItemSelected(JSONObject jsonObject) {
        Intent intent = new Intent(hostActivity, GoodsDetailActivity.class);
        intent.putExtra("product", jsonObject.toString());
        // The product travels as JSON text, along with an IsPersonalPage flag set to true.
        intent.putExtra("IsPersonalPage", true);
        startActivity(intent);
    }

    @Override
    protected ImageButton getScrollTopButton() {
        // Needs the fragment's view; getView returns null before the view is created or after it
        // is destroyed.
        return (ImageButton) getView().findViewById(R.id.backTop);
    }

    @Override
    protected String getUrl() {
        return "http://freight.example/mvc/searchProductsEncrypt";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<String, String>();
        // Read from the application's shared location helper; without a fix, lat and lng are left
        // out of the parameters.
        Location location = ((MyApplication) hostActivity.getApplication()).locationHelper.location;
        if (location != null) {
            map.put("lat", String.valueOf(location.getLatitude()));
            map.put("lng", String.valueOf(location.getLongitude()));
        }
        map.put("orderFlag", "2");
        // orderFlag 2 and userIDs match the first-page query that PersonalInfoHandler builds.
        map.put("userIDs", userId);
        return map;
    }

    @Override
    protected ListView createListView() {
        ViewGroup parent = (ViewGroup) listView.getParent();
        int listViewIndex = parent.indexOfChild(listView);
        parent.removeViewAt(listViewIndex);
        pullToRefreshView = new PullToRefreshListView(hostActivity);
        // listView must already be set by initHeaderViews. The pull-to-refresh list takes its
        // index and layout params, and its inner list view becomes listView.
        parent.addView(pullToRefreshView, listViewIndex, listView.getLayoutParams());
        listView = pullToRefreshView.getRefreshableView();
        listView.setDividerHeight(0);
        // Casts the host to PersonalInformationActivity. Its records, which may be null, seed the
        // adapter and dataArray before any paged request, so a next page is appended to them.
        final JSONArray products = ((PersonalInformationActivity) hostActivity).records;
        dataArray = products;
        // Same three-way branch as onDataLoaded, but fed with the host's records instead of a
        // response.
        if (productAdapter == null) {
            productAdapter = new CarListAdapter(true, products, hostActivity);
            listView.setAdapter(productAdapter);
        } else if (pageIndex == 0) {
            productAdapter.setData(products);
            productAdapter.notifyDataSetChanged();
        } else {
            productAdapter.setData(products);
            productAdapter.notifyDataSetChanged();
        }
        return listView;
    }

    /**
     * Receives the ProductDataGot broadcast that PersonalInfoHandler sends once the host holds a
     * non-empty records array.
     */
    class ProductDataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registered in initHeaderViews admits only this action; the check repeats
            // it.
            if (intent.getAction().equals("ProductDataGot")) {
                if (hostActivity instanceof PersonalInformationActivity) {
                    goodsImage.setImageResource(R.drawable.person_little_goods);
                    goodsNumText.setVisibility(View.VISIBLE);
                    // A full first page of 10 records shows "10+", as in initHeaderViews.
                    if (((PersonalInformationActivity) hostActivity).records.length() < 10)
                        goodsNumText.setText(String.valueOf(((PersonalInformationActivity) hostActivity).records.length()));
                    else goodsNumText.setText("10+");
                }

            }
        }

    }

    /**
     * Parses the host's userJson into a UserProfile and hands the header views to a UserCardView
     * that fills them. A null userJson does nothing, and a parse failure is printed.
     */
    void bindUserCard() {
        try {
            String jsonstr = ((PersonalInformationActivity) hostActivity).userJson;
            if (jsonstr != null) {
                JSONObject jsonObject = new JSONObject(jsonstr);
                final UserProfile userProfile = new UserProfile(jsonObject);
                // Without truck info, the truck tab no longer reacts to taps.
                if (userProfile.getUser().getTruckInfo() == null)
                    carLayout.setClickable(false);

                UserCardView userCardView = new UserCardView();
                // The face view is given to the card only when the user has a head image;
                // otherwise the placeholder background is shown.
                if (!TextUtils.isEmpty(userProfile.getUser().getHeadImage())) {
                    userCardView.setFaceView(userImage);
                } else {
                    userImage.setBackgroundResource(R.drawable.main_user_header_bg);
                }
                userCardView.setUserVerifyIcon(userVerifyImage);
                userCardView.setCarVerifyIcon(carVerifyImage);
                userCardView.setAttentionLayout(attentionLayout);
                userCardView.setAttentionImage(attentionImage);
                userCardView.setAttentionText(attentionText);
                userCardView.bind(jsonObject, hostActivity, false, true);

                int userId = userProfile.getUser().getUserId();
                boolean isLoggedIn = LoginManager.isLoggedIn();
                // Viewing one's own page: relabel the tabs and hide the follow button
                if (isLoggedIn && (LoginManager.getUserId() == userId)) {
                    carText.setText("我的货车");
                    goodsText.setText("我的货源");
                    attentionLayout.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected View createEmptyView() {
        // Null while the fragment has no host activity.
        return hostActivity == null ? null : contentLayout;
    }

    @Override
    protected void initViews() {
        // rootView must be assigned before initHeaderViews, which finds every view through it.
        rootView = getView();
        initHeaderViews();
        // The person-centre listener is set for any host; the truck listener needs a
        // PersonalInformationActivity host for its cast.
        userLayout.setOnClickListener(new OpenPersonCenterClickListener(this));
        if (hostActivity instanceof PersonalInformationActivity) {
            carLayout.setOnClickListener(new OpenCarInfoClickListener(this));
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // receiver is null when the host was not PersonalInformationActivity, since nothing was
        // registered then.
        if (receiver != null)
            hostActivity.unregisterReceiver(receiver);
    }
}
