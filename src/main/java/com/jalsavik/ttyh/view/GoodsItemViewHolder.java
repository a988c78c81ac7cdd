/*
 * Fills a goods listing row from product JSON. bind wraps the JSON in ProductDetail, writes
 * cities, times, provider, truck needs and description into whichever views exist, then attaches
 * delete, attention and share listeners that each receive this holder. Views come either from a
 * row View through the constructors or, for a holder built empty, from the setters, which is why
 * most steps check for null. The deletable and hideAttention flags, set at construction or by
 * bindWithCompact, decide which bottom controls stay visible. productId and handler are kept on
 * the holder for the listeners that get it.
 */
package com.jalsavik.ttyh.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solterio.R;
import cn.solterio.common.AppConstants;
import cn.solterio.common.AttentionController;
import cn.solterio.util.StringUtil;
import cn.solterio.util.ViewUtil;
import com.jalsavik.ttyh.model.ProductDetail;
import com.jalsavik.ttyh.model.ProductInfo;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsItemViewHolder {
    protected TextView fromCityTv;
    protected TextView toCityTv;
    ImageView userFace;
    ImageView userVerify;
    private ImageView companyVerify;
    TextView userName;
    TextView companyName;
    TextView truckType;
    TextView loadLimit;
    TextView truckLength;
    private View productTopLine;
    private TextView productDescription;
    TextView lastPlace;
    TextView lastTime;
    private ImageView phoneIcon;
    LinearLayout attentionLayout;
    TextView focusTv;
    ImageView attentionImg;
    private LinearLayout deleteLayout;

    private TextView fromPlaceAddress;
    private TextView toPlaceAddress;
    private TextView fromPlaceTime;
    private TextView toPlaceTime;
    private TextView fromPlaceSeconds;
    private TextView toPlaceSecond;

    /**
     * Set only by the three-argument constructor. When true, bind swaps the attention and phone
     * controls for the delete control.
     */
    private boolean deletable;
    /**
     * When true, bind hides the attention and phone controls; bindWithCompact overwrites it before
     * binding.
     */
    private boolean hideAttention;
    /**
     * Stored by bindTimeAndAddress, which bind calls, so it holds the context of the latest bind.
     */
    Context context;

    public GoodsItemViewHolder(View view) {
        // findViewById returns null for ids missing from the given layout, which the null checks
        // in bind tolerate.
        fromCityTv = (TextView) view.findViewById(R.id.fromCity);
        toCityTv = (TextView) view.findViewById(R.id.toCity);
        userFace = (ImageView) view.findViewById(R.id.iv_userFace);
        userVerify = (ImageView) view.findViewById(R.id.iv_userVerify);
        companyVerify = (ImageView) view.findViewById(R.id.companyVerify);
        userName = (TextView) view.findViewById(R.id.tv_userName);
        companyName = (TextView) view.findViewById(R.id.tv_company_v2);
        truckType = (TextView) view.findViewById(R.id.tv_truckType);
        loadLimit = (TextView) view.findViewById(R.id.tv_loadLimit);
        truckLength = (TextView) view.findViewById(R.id.tv_truckLength);
        productTopLine = view
                .findViewById(R.id.productDescription_topLine);
        productDescription = (TextView) view
                .findViewById(R.id.tv_productDescription);
        lastPlace = (TextView) view.findViewById(R.id.tv_lastPlace);
        lastTime = (TextView) view.findViewById(R.id.tv_lastTime);
        phoneIcon = (ImageView) view.findViewById(R.id.iv_phoneIcon);
        attentionLayout = (LinearLayout) view
                .findViewById(R.id.attentionViewL);
        focusTv = (TextView) view.findViewById(R.id.focus_tv);
        attentionImg = (ImageView) view
                .findViewById(R.id.goods_detail_attention_img);
        deleteLayout = (LinearLayout) view.findViewById(R.id.deletely);

        fromPlaceAddress = (TextView) view
                .findViewById(R.id.goods_details_from_place_address_tv);
        toPlaceAddress = (TextView) view
                .findViewById(R.id.goods_details_to_place_address_tv);
        fromPlaceTime = (TextView) view
                .findViewById(R.id.goods_details_from_place_time_tv);
        toPlaceTime = (TextView) view
                .findViewById(R.id.goods_details_to_place_time_tv);
        fromPlaceSeconds = (TextView) view
                .findViewById(R.id.goods_details_from_place_time_seconds_tv);
        toPlaceSecond = (TextView) view
                .findViewById(R.id.goods_details_to_place_time_second_tv);
    }

    /**
     * Sets the flags after this(view) has looked up every view, so both take effect on the first
     * bind.
     */
    public GoodsItemViewHolder(View view, boolean deletable, boolean hideAttention) {
        this(view);
        this.deletable = deletable;
        this.hideAttention = hideAttention;
    }

    /**
     * Leaves every view null; the caller must inject the views it has through the setters before
     * bind.
     */
    public GoodsItemViewHolder() {

    }

    /**
     * The setters let a holder built without a view use views owned by another row;
     * WaybillViewHolder injects eight this way.
     */
    public void setUserFace(ImageView userFace) {
        this.userFace = userFace;
    }

    public void setFromCity(TextView fromCity) {
        this.fromCityTv = fromCity;
    }

    /**
     * Writes departure and arrival as a yyyy-MM-dd date plus an HH:mm time, each only into views
     * that exist, then passes the two addresses to ViewUtil.setTextOrGone.
     */
    void bindTimeAndAddress(ProductInfo productInfo, Context context) {
        this.context = context;

        try {
            if (fromPlaceTime != null)
                fromPlaceTime.setText(new SimpleDateFormat("yyyy-MM-dd").format(productInfo
                        .getDepartureTime()));
            if (fromPlaceSeconds != null)
                fromPlaceSeconds.setText(new SimpleDateFormat("HH:mm").format(productInfo
                        .getDepartureTime()));
            if (toPlaceTime != null)
                toPlaceTime.setText(new SimpleDateFormat("yyyy-MM-dd").format(productInfo
                        .getArrivalTime()));
            if (toPlaceSecond != null)
                toPlaceSecond.setText(new SimpleDateFormat("HH:mm").format(productInfo
                        .getArrivalTime()));
        } catch (Exception e) {
            // On any failure, such as a missing time, the two date fields show "未知" and the hour
            // fields are emptied.
            if (fromPlaceTime != null)
                fromPlaceTime.setText("未知");
            if (fromPlaceSeconds != null)
                fromPlaceSeconds.setText("");
            if (toPlaceSecond != null)
                toPlaceSecond.setText("");

            if (toPlaceTime != null)
                toPlaceTime.setText("未知");

            e.printStackTrace();
        }

        ViewUtil.setTextOrGone(fromPlaceAddress,
                productInfo.getFromAddr(), "", true);

        ViewUtil.setTextOrGone(toPlaceAddress,
                productInfo.getToAddr(), "", true);
    }

    /**
     * context must be an Activity, since bind casts it for bindLastPlace.
     */
    public void bind(JSONObject itemJson, final Context context, boolean fullDescription) throws JSONException {
        // Both bottom controls are made visible first, so a GONE left by an earlier bind of this
        // holder is undone before the flags below apply.
        if (attentionLayout != null)
            attentionLayout.setVisibility(View.VISIBLE);

        if (phoneIcon != null)
            phoneIcon.setVisibility(View.VISIBLE);// 底部按钮都可见

        if (hideAttention) {
            if (attentionLayout != null)
                attentionLayout.setVisibility(View.GONE);

            if (phoneIcon != null)
                phoneIcon.setVisibility(View.GONE);

        }

        final ProductDetail productDetail = new ProductDetail(
                itemJson);

        // Every field below comes from this ProductInfo or from productDetail, which wraps the
        // same JSON.
        final ProductInfo productInfo = productDetail.getProductInfo();

        if (fromCityTv != null)
            fromCityTv.setText(ViewUtil
                    .formatCity(
                            productInfo.getFromCity()));
        if (toCityTv != null)
            toCityTv.setText(ViewUtil.formatCity(
                    productInfo.getToCity()));

        ViewUtil.bindLastPlace((Activity) context,
                lastPlace, productInfo);

        ViewUtil.setTextWithDefault(lastTime,
                productDetail.getCreateTime(), "");

        // The suffix is appended to whatever setTextWithDefault left, including its empty default.
        if (lastTime != null)
            lastTime.setText(lastTime.getText() + "发布");
        if (userFace != null) {
            // An empty image URL shows the bundled main_default_header drawable instead of
            // loading.
            if (!StringUtil.isEmpty(productDetail
                    .getProvideUserImgUrl())) {
                ViewUtil.loadImage(context, userFace, productDetail
                        .getProvideUserImgUrl());
            } else {
                userFace.setImageResource(R.drawable.main_default_header);
            }
        }
        if (userVerify != null) {
            // The verify flag is a bit set: an odd value shows the user badge and the 4 bit the
            // company badge. For example, 5 shows both and 4 shows only the company one.
            if (productDetail.getProvideUserVerifyFlag() % 2 == 1) {
                userVerify.setVisibility(View.VISIBLE);
            } else {
                userVerify.setVisibility(View.GONE);
            }
        }

        if (companyVerify != null) {
            if ((productDetail.getProvideUserVerifyFlag() & 4) == 4) {
                companyVerify.setVisibility(View.VISIBLE);
            } else {
                companyVerify.setVisibility(View.GONE);
            }
        }

        if (truckType != null) {
            truckType.setVisibility(View.VISIBLE);
            // Truck types are 1-based: type 3 shows vehicleTypes[2]. A type of 0 or below, or past
            // the table end, shows "未知".
            if (productInfo.getTruckType() > 0 && productInfo.getTruckType() <= AppConstants.vehicleTypes.length) {
                truckType
                        .setText(AppConstants.vehicleTypes[productInfo
                                .getTruckType() - 1]);
            } else {
                truckType.setText("未知");
            }
        }

        if (truckLength != null) {
            truckLength.setVisibility(View.VISIBLE);
            // A zero length means unset: with limitCount 1 it reads "未知", otherwise "不限". Other
            // lengths go through the user_truckLengthStr format.
            if (productInfo.getTruckLength() == 0) {
                if (productInfo.getLimitCount() == 1) {
                    truckLength.setText("未知");
                } else {
                    truckLength.setText("不限");
                }
            } else {
                truckLength.setText(context
                        .getResources()
                        .getString(
                                R.string.user_truckLengthStr,
                                productInfo.getTruckLength()));
            }
        }

        if (loadLimit != null) {
            loadLimit.setVisibility(View.VISIBLE);
            // Same rule as truck length, applied to the load limit with user_loadLimitStr.
            if (productInfo.getLoadLimit() == 0) {
                if (productInfo.getLimitCount() == 1) {
                    loadLimit.setText("未知");
                } else {
                    loadLimit.setText("不限");
                }
            } else {
                loadLimit.setText(context
                        .getResources().getString(
                                R.string.user_loadLimitStr,
                                productInfo
                                        .getLoadLimit()));
            }
        }

        // Passes "佚名" as the default for the provider name.
        ViewUtil.setTextWithDefault(userName,
                productDetail.getProviderUserName(),
                "佚名");

        if (companyName != null) {
            ViewUtil.setTextOrGone(companyName,
                    productDetail.getProviderCompany(), "", true);
            // A hidden company name also hides the company badge. A company equal to the user name
            // is hidden unless the company badge view exists and is visible.
            if (companyName.getVisibility() == View.GONE && companyVerify != null) {
                companyVerify.setVisibility(View.GONE);
            }
            if (productDetail.getProviderCompany().equals(productDetail.getProviderUserName()) && (companyVerify == null || companyVerify.getVisibility() == View.GONE)) {
                companyName.setVisibility(View.GONE);
            }
        }

        if (productDescription != null) {
            String productDescriptionStr = productInfo
                    .getDescription();
            if (StringUtil.isEmpty(productDescriptionStr)) {
                productDescription.setText("");
                productDescription.setVisibility(View.GONE);
                if (productTopLine != null) {
                    productTopLine.setVisibility(View.GONE);
                }
            } else {
                productDescription
                        .setVisibility(View.VISIBLE);
                // The pattern matches a literal backslash followed by n or r, so escaped line
                // breaks in the text become real newlines.
                productDescriptionStr = productDescriptionStr.replaceAll("\\\\n|\\\\r", "\n");
                // In the short form, a text longer than 38 characters is cut to its first 35 plus
                // "...", so 40 characters show as 38.
                if (!fullDescription && productDescriptionStr.length() > 38) {
                    productDescriptionStr = productDescriptionStr.substring(0, 35) + "...";
                }
                productDescription.setText(productDescriptionStr);
            }
        }

        // Time and address binding runs after the other fields and also stores context on the
        // holder.
        bindTimeAndAddress(productInfo, context);

        // productId is stored on the holder so the listeners and handler given this holder can
        // read it.
        productId = productDetail.getProductInfo()
                .getProductId();

        // Deletable rows hide both the attention and phone controls even when hideAttention is
        // false, and only then show the delete control with its listener.
        if (deletable) {
            if (attentionLayout != null)
                attentionLayout.setVisibility(View.GONE);
            if (phoneIcon != null)
                phoneIcon.setVisibility(View.GONE);

            if (deleteLayout != null) {
                deleteLayout.setVisibility(View.VISIBLE);
                deleteLayout.setOnClickListener(new DeleteClickListener(this, context));
            }
        }

        // A new AttentionController per bind picks the followed or unfollowed look from
        // getAlreadyFavorite. The click listener is attached even when the layout was hidden
        // above.
        if (attentionLayout != null) {
            AttentionController helper = new AttentionController();
            if (productDetail
                    .getAlreadyFavorite()) {
                helper.updateFollowedView(
                        attentionLayout, focusTv, attentionImg);
            } else {
                helper.showUnfollowedView(
                        attentionLayout, focusTv, attentionImg);
            }
            // The listener gets the raw itemJson too, along with both parsed objects.
            attentionLayout.setOnClickListener(new ProviderAttentionClickListener(this, productDetail, productInfo, context, itemJson));
        }
        if (phoneIcon != null) {
            final String mobile = productInfo
                    .getProvideUserMobileNo();
            // Without a provider mobile, no share listener is attached to the phone icon.
            if (!StringUtil.isEmpty(mobile)) {
                String description = productInfo.getDescription();
                if (!StringUtil.isEmpty(description)) {
                    description = productInfo
                            .getDescription();
                    description = description.replaceAll("\\\\n|\\\\r", "\n");
                    // The share text always uses the 38/35 truncation, whatever fullDescription
                    // says.
                    if (description.length() > 38) {
                        description = description.substring(0, 35) + "...";
                    }
                }
                final String message = "天天有货用户"
                        + productDetail
                        .getProviderUserName() + "(手机号:"
                        + mobile + ")" + "于"

                        + productDetail.getCreateTime()
                        + "发布:\n" + description;
                // ProductShareListener receives the mobile and the assembled message, fixed at
                // this bind.
                phoneIcon.setOnClickListener(new ProductShareListener(this, context, mobile, productInfo, message));
            }
        }
    }

    /**
     * The hideAttention given here replaces the stored flag, which then also governs later plain
     * bind calls.
     */
    public void bindWithCompact(JSONObject itemJson, final Context context, boolean fullDescription, boolean hideAttention) throws JSONException {
        this.hideAttention = hideAttention;
        bind(itemJson, context, fullDescription);
    }

    public void setUserVerify(ImageView userVerify) {
        this.userVerify = userVerify;
    }

    public void setToCity(TextView toCity) {
        this.toCityTv = toCity;
    }

    public void setUserName(TextView userName) {
        this.userName = userName;
    }

    public void setCompanyName(TextView companyName) {
        this.companyName = companyName;
    }

    public void setFromPlaceAddress(TextView fromPlaceAddress) {
        this.fromPlaceAddress = fromPlaceAddress;
    }

    public void setToPlaceAddress(TextView toPlaceAddress) {
        this.toPlaceAddress = toPlaceAddress;
    }

    public void setFromPlaceTime(TextView fromPlaceTime) {
        this.fromPlaceTime = fromPlaceTime;
    }

    public void setToPlaceTime(TextView toPlaceTime) {
        this.toPlaceTime = toPlaceTime;
    }

    public void setFromPlaceSeconds(TextView fromPlaceSeconds) {
        this.fromPlaceSeconds = fromPlaceSeconds;
    }

    public void setToPlaceSecond(TextView toPlaceSecond) {
        this.toPlaceSecond = toPlaceSecond;
    }

    int productId;

    /**
     * One DeleteProductHandler per holder, built with this holder at construction.
     */
    final Handler handler = new DeleteProductHandler(this);
}
