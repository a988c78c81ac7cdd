/*
 * Shows the personal side of a user's profile: personal details, company fields, verification and
 * follow state, a goods count badge and a swipeable picture gallery. onCreateView inflates the
 * layout and calls initViews, which binds data from the host's userJson, sets the goods badge from
 * records and registers a receiver for "ProductDataGot". bindUserInfo also starts an HTTP request
 * whose response goes to the handler field, a UserPicturesHandler built around this fragment.
 * showPictures builds the gallery from picUrls. refreshUserInfo rebinds after userJson changes,
 * and onDestroy unregisters the receiver.
 */
package com.jalsavik.ttyh.activity.detail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solterio.R;
import cn.solterio.util.BitmapDecoder;
import cn.solterio.util.DisplayUtil;
import cn.solterio.util.HttpRequestThread;
import cn.solterio.util.StringUtil;

import com.jalsavik.ttyh.model.UserProfile;
import com.jalsavik.ttyh.util.JsonUtil;
import com.jalsavik.ttyh.util.LoginManager;
import com.jalsavik.ttyh.view.UserCardView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonCenterFragment extends Fragment {
    /**
     * Shared by every instance; pictures are cached in memory and on disk, and the target view is
     * cleared before each load so a reused view does not show a stale picture.
     */
    private static DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
            .cacheInMemory(true).cacheOnDisc(true).build();
    private PersonProductReceiver receiver;
    /**
     * Host captured in onCreateView; the listener classes in this package read it directly and
     * cast it to PersonalInformationActivity.
     */
    Activity activity;
    private View rootView;
    private RelativeLayout personCarLayout;
    private RelativeLayout personGoodsLayout;
    private ImageView userImage;
    private TextView goodsNumText;
    private TextView goodsText;
    private TextView carText;
    private LinearLayout attentionLayout;
    private ImageView attentionImage;
    private ImageView goodsImage;
    private TextView attentionText;
    private TextView genderText;
    private TextView ageText;
    private TextView hobbyText;
    private TextView descriptionText;
    private TextView timeText;
    private TextView companyNameText;
    private TextView numText;
    private TextView addressText;
    private ImageView userVerifyImage;
    private ImageView carVerifyImage;
    private TextView userAddressText;
    private TextView lastPlaceText;
    private TextView lastTimeText;
    private LinearLayout genderLayout;
    private LinearLayout ageLayout;
    private LinearLayout hobbyLayout;
    private LinearLayout descriptionLayout;
    private LinearLayout callLayout;
    private LinearLayout chatLayout;
    private LinearLayout callAndChatLayout;
    ViewPager viewPager;
    private LayoutInflater inflater;
    /**
     * Package-private, like the other gallery fields below, so classes in this package that hold
     * the fragment, such as the adapter built in showPictures, can reach them.
     */
    List<View> pageViews;
    FrameLayout viewPagerLayout;
    TextView indicatorText;
    List<String> picUrls;
    /**
     * Page shown first by showPictures; it defaults to 0, and the indicator shows it plus one.
     */
    int currentPosition;
    /**
     * Receives the response of the request started in bindUserInfo; built with the fragment itself
     * so it can reach its fields.
     */
    private Handler handler = new UserPicturesHandler(this);

    /**
     * Builds one page per non-empty URL and installs a fresh adapter and page listener, returning
     * with no change when picUrls is null or empty. http URLs go to the image loader; any other
     * string is passed to BitmapDecoder as a path, down-sampled toward 1000 dp on each side.
     */
    final void showPictures() {
        if (picUrls == null || picUrls.size() == 0)
            return;
        this.pageViews = new ArrayList<View>();
        for (String url : picUrls) {
            // Skipped URLs get no page and do not count in the indicator total.
            if (StringUtil.isEmpty(url))
                continue;
            View innerView = inflater.inflate(R.layout.viewpager, null);
            ImageView imageView = (ImageView) innerView.findViewById(R.id.img);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Any URL starting with "http" goes to the loader, which covers https as well.
            if (url.startsWith("http"))
                ImageLoader.getInstance().displayImage(url, imageView, imageOptions);
            else {
                Bitmap bitmap = BitmapDecoder.decodeSampledBitmap(url, DisplayUtil.dpToPx(getActivity(), 1000f), DisplayUtil.dpToPx(getActivity(), 1000f));
                imageView.setImageBitmap(bitmap);
            }
            pageViews.add(innerView);

        }

        PersonPhotoAdapter photoAdapter = new PersonPhotoAdapter(this);
        this.viewPager.setAdapter(photoAdapter);
        this.viewPager.setCurrentItem(currentPosition);
        // With 3 non-empty URLs and currentPosition 0, this reads "1/3"; currentPosition must stay
        // below the page count for the pager and indicator to agree.
        this.indicatorText.setText((currentPosition + 1) + "/" + pageViews.size());
        this.viewPager.setOnPageChangeListener(new PersonPhotoPageListener(this));

    }

    /**
     * Does the same badge update as the initial bind and also switches the goods label to the
     * active colour; records must be non-null when the broadcast arrives.
     */
    class PersonProductReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ProductDataGot")) {
                if (activity instanceof PersonalInformationActivity) {
                    goodsImage.setImageResource(R.drawable.person_little_goods);
                    goodsText.setTextColor(PersonCenterFragment.this.getResources().getColor(R.color.main_color_white));
                    goodsNumText.setVisibility(View.VISIBLE);
                    if (((PersonalInformationActivity) activity).records.length() < 10) {
                        goodsNumText.setText(String.valueOf(((PersonalInformationActivity) activity).records.length()));
                    } else {
                        goodsNumText.setText("10+");
                    }
                }
            }
        }
    }

    /**
     * Needs rootView and activity set first; it looks up every view, then, for
     * PersonalInformationActivity only, binds userJson, shows the badge when records exist and
     * registers the receiver on the activity.
     */
    void initViews() {
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        viewPagerLayout = (FrameLayout) rootView.findViewById(R.id.viewPagerLayout);
        indicatorText = (TextView) rootView.findViewById(R.id.indicator);
        goodsNumText = (TextView) rootView.findViewById(R.id.goodsNumTv);
        if (goodsNumText != null) {
            goodsNumText.setVisibility(View.GONE);
        }
        userVerifyImage = (ImageView) rootView.findViewById(R.id.iv_userVerify);
        carVerifyImage = (ImageView) rootView.findViewById(R.id.carVerify);
        callLayout = (LinearLayout) rootView.findViewById(R.id.new_call);
        chatLayout = (LinearLayout) rootView.findViewById(R.id.new_chat);
        carText = (TextView) rootView.findViewById(R.id.person_car_tv);
        goodsText = (TextView) rootView.findViewById(R.id.person_goods_tv);

        personCarLayout = (RelativeLayout) rootView.findViewById(R.id.person_car);
        personGoodsLayout = (RelativeLayout) rootView.findViewById(R.id.person_goods);
        userImage = (ImageView) rootView.findViewById(R.id.person_user_img);
        attentionLayout = (LinearLayout) rootView.findViewById(R.id.person_attention_layout);
        attentionImage = (ImageView) rootView.findViewById(R.id.person_attention_img);
        attentionText = (TextView) rootView.findViewById(R.id.person_attention);

        genderText = (TextView) rootView.findViewById(R.id.tv_gender);
        ageText = (TextView) rootView.findViewById(R.id.tv_age);
        hobbyText = (TextView) rootView.findViewById(R.id.tv_hobby);
        descriptionText = (TextView) rootView.findViewById(R.id.tv_description);
        timeText = (TextView) rootView.findViewById(R.id.tv_time);
        companyNameText = (TextView) rootView.findViewById(R.id.company_name_tv);
        numText = (TextView) rootView.findViewById(R.id.num_tv);
        addressText = (TextView) rootView.findViewById(R.id.address_tv);
        userAddressText = (TextView) rootView.findViewById(R.id.tv_userAddress);
        lastPlaceText = (TextView) rootView.findViewById(R.id.tv_lastPlace);
        lastTimeText = (TextView) rootView.findViewById(R.id.tv_lastTime);
        genderLayout = (LinearLayout) rootView.findViewById(R.id.gender_ly);
        ageLayout = (LinearLayout) rootView.findViewById(R.id.age_ly);
        hobbyLayout = (LinearLayout) rootView.findViewById(R.id.hobby_ly);
        descriptionLayout = (LinearLayout) rootView.findViewById(R.id.description_ly);
        callAndChatLayout = (LinearLayout) rootView.findViewById(R.id.call_and_chatly);
        goodsImage = (ImageView) rootView.findViewById(R.id.person_goods_img);
        goodsImage.setImageResource(R.drawable.no_product_self_page);
        if (this.activity instanceof PersonalInformationActivity) {
            if (((PersonalInformationActivity) activity).userJson != null)
                bindUserInfo();
            if (((PersonalInformationActivity) activity).records != null) {
                goodsNumText.setVisibility(View.VISIBLE);
                goodsImage.setImageResource(R.drawable.person_little_goods);
                goodsText.setTextColor(this.getResources().getColor(R.color.main_color_white));
                // A full first page of 10 records shows "10+", as in the receiver.
                if (((PersonalInformationActivity) activity).records.length() < 10) {
                    goodsNumText.setText(String.valueOf(((PersonalInformationActivity) activity).records.length()));
                } else {
                    goodsNumText.setText("10+");
                }
            }
            IntentFilter intentFilter = new IntentFilter("ProductDataGot");
            receiver = new PersonProductReceiver();
            activity.registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * Rebinds from the host's current userJson; because bindUserInfo does both, each call also
     * starts another picture request and replaces the call and chat listeners.
     */
    public void refreshUserInfo() {
        if (this.activity instanceof PersonalInformationActivity) {
            if (((PersonalInformationActivity) activity).userJson != null)
                bindUserInfo();
        }

    }

    /**
     * Runs two separate parse passes over userJson, so a failure reading the nested "user" object
     * does not stop the main binding. The second pass fills gender, age, hobby and description,
     * hiding each row that has no value. It then hands the remaining views to UserCardView, starts
     * the picture request and attaches the call and chat listeners.
     */
    void bindUserInfo() {
        UserProfile userProfile;
        JSONObject jsonObject;
        JSONObject userInfo;
        try {
            userInfo = new JSONObject(((PersonalInformationActivity) activity).userJson).getJSONObject("user");
            // A truckInfo value that is present switches the car label to the active colour; with
            // null as the default, the colour stays as laid out.
            String truckInfo = JsonUtil.optString(userInfo, "truckInfo", null);
            if (truckInfo != null) {
                carText.setTextColor(getResources().getColor(R.color.main_color_white));
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        try {
            jsonObject = new JSONObject(((PersonalInformationActivity) activity).userJson);
            userProfile = new UserProfile(jsonObject);
            byte gender = userProfile.getGender();
            // Gender 1 and 2 get labels; any other byte sets the unknown text and hides the row.
            if (gender == 1)
                genderText.setText("男");
            else if (gender == 2)
                genderText.setText("女");
            else {
                genderText.setText("未知");
                genderLayout.setVisibility(View.GONE);
            }

            int age = userProfile.getAge();

            // An age of 0 or below counts as unknown and hides the row.
            if (age > 0)
                ageText.setText(String.valueOf(age));
            else {
                ageText.setText("未知");
                ageLayout.setVisibility(View.GONE);
            }
            String hobby = userProfile.getHobby();
            if (StringUtil.isEmpty(hobby)) {
                hobbyLayout.setVisibility(View.GONE);
            } else {
                hobbyText.setText(hobby);
            }
            String description = userProfile.getDescription();
            if (StringUtil.isEmpty(description)) {
                descriptionLayout.setVisibility(View.GONE);
            } else {
                descriptionText.setText(description);
            }

            if (userProfile.getUser().getTruckInfo() == null)
                personCarLayout.setClickable(false);

            UserCardView userCardView = new UserCardView();
            if (!TextUtils.isEmpty(userProfile.getUser().getAvatarUrl()))
                userCardView.setAvatarView(userImage);
            else
                userImage.setBackgroundResource(R.drawable.main_user_header_bg);


            userCardView.setUserVerifyView(userVerifyImage);
            userCardView.setCarVerifyView(carVerifyImage);
            userCardView.setCompanyNameView(companyNameText);
            userCardView.setAttentionLayout(attentionLayout);
            userCardView.setAttentionImageView(attentionImage);
            userCardView.setAttentionTextView(attentionText);
            userCardView.setUserAddressView(userAddressText);
            userCardView.setLastTimeView(lastTimeText);
            userCardView.setLastPlaceView(lastPlaceText);
            userCardView.bind(jsonObject, activity, true, true);
            timeText.setText(userProfile.getUser().getTime());

            numText.setText(userProfile.getNumber());
            addressText.setText(userProfile.getAddress());

            int userId = userProfile.getUser().getUserId();
            String telNum = userProfile.getUser().getTel();


            // Requests this user's data by id on a separate thread; the result comes back through
            // handler.
            HttpRequestThread request = new HttpRequestThread(handler, "http://cargo.example/mvc/viewUserJson_" + userId,
                    1);
            request.start();

            // The phone number and user id are captured now; a later refreshUserInfo replaces
            // these listeners with fresh values.
            callLayout.setOnClickListener(new CallClickListener(this, telNum));
            chatLayout.setOnClickListener(new ChatClickListener(this, userId));
            if (LoginManager.isLoggedIn()) {
                LoginManager.getUserId();
                // On one's own profile, the labels switch to own-profile wording and the follow
                // control and call-and-chat row are hidden.
                if (LoginManager.getUserId() == userId) {
                    carText.setText("我的货车");
                    goodsText.setText("我的货源");
                    attentionLayout.setVisibility(View.GONE);
                    callAndChatLayout.setVisibility(View.GONE);
                }
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from the fragment's container are not
        // applied to the root view.
        rootView = inflater.inflate(R.layout.fragment_person_center, null);
        activity = this.getActivity();
        // Kept for showPictures, which inflates gallery pages after onCreateView has returned.
        this.inflater = LayoutInflater.from(this.getActivity());
        initViews();
        // The car and goods listeners are attached only for PersonalInformationActivity, since
        // they work with that host type.
        if (!(activity instanceof PersonalInformationActivity)) {
            return rootView;
        }
        personCarLayout.setOnClickListener(new CheckTruckInfoListener(this));
        personGoodsLayout.setOnClickListener(new GoodsSourceClickListener(this));
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // receiver is null when the host was not PersonalInformationActivity.
        if (receiver != null)
            activity.unregisterReceiver(receiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics page timing ends here and starts in onResume under the class's simple name, so
        // the two calls must stay paired.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }
}
