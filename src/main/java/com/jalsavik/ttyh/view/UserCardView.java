/*
 * Binds a user card from a user JSON object onto whichever views are present: avatar, name,
 * verification badges, follow control, distance, last-seen time, company, truck details and a
 * share button. Views come from a layout through the constructor or are attached one by one
 * through setters, and most bind steps skip a null view. bind wraps the JSON in a UserProfile and
 * sets the follow state through AttentionController. For drivers it starts an asynchronous
 * reverse-geocode whose result goes to GeoCodeResultListener. It then hands the truck fields to
 * bindTruckInfo and wires the phone icon to UserShareListener.
 */
package com.jalsavik.ttyh.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solterio.R;
import cn.solterio.common.AppConstants;
import cn.solterio.common.AttentionController;
import cn.solterio.common.MyApplication;
import cn.solterio.util.StringUtil;
import cn.solterio.util.ViewUtil;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.jalsavik.ttyh.model.TruckInfo;
import com.jalsavik.ttyh.model.UserInfo;
import com.jalsavik.ttyh.model.UserProfile;

import org.json.JSONObject;

public class UserCardView {
	/**
	 * Package-visible so AttentionClickListener can read it; only the two-argument constructor
	 * sets it, otherwise it stays false.
	 */
	boolean isSelf;
	/**
	 * Package-visible because AttentionClickListener passes the follow layout, text and image to
	 * toggleFollow.
	 */
	LinearLayout attentionLayout;
	ImageView attentionImage;
	TextView attentionText;
	/**
	 * Package-visible; a non-null value is what makes a driver bind start reverse geocoding.
	 */
	TextView lastLocationView;
	private ImageView faceView;
	private ImageView userVerifyIcon;
	private ImageView carVerifyIcon;
	private ImageView companyVerifyIcon;
	private TextView userNameView;
	private TextView companyView;
	private TextView truckTypeView;
	private TextView loadLimitView;
	private TextView truckLengthView;
	private TextView shuoshuoView;
	private View shuoshuoTopLine;
	private TextView lastPlaceView;
	private TextView lastTimeView;
	private TextView plateNumView;
	private ImageView phoneIcon;

	/**
	 * One GeoCoder shared by all cards; each driver bind installs a new result listener on it, so
	 * a reply is handled by whichever card set the listener last.
	 */
	private static final GeoCoder geoCoder = GeoCoder.newInstance();

	/**
	 * Leaves every view null; attach views through the setters before calling bind.
	 */
	public UserCardView() {
	}

	/**
	 * Looks up the views in the given layout. An id absent from the layout leaves its field null,
	 * which most bind steps tolerate. companyVerifyIcon is not looked up here.
	 */
	public UserCardView(View view) {
		faceView = (ImageView) view.findViewById(R.id.iv_userFace);
		userVerifyIcon = (ImageView) view.findViewById(R.id.iv_userVerify);
		userNameView = (TextView) view.findViewById(R.id.tv_userName);
		companyView = (TextView) view.findViewById(R.id.tv_company);
		truckTypeView = (TextView) view.findViewById(R.id.tv_truckType);
		loadLimitView = (TextView) view.findViewById(R.id.tv_loadLimit);
		truckLengthView = (TextView) view.findViewById(R.id.tv_truckLength);
		carVerifyIcon = (ImageView) view.findViewById(R.id.carVerifyIv);
		phoneIcon = (ImageView) view.findViewById(R.id.iv_phoneIcon);

		shuoshuoView = (TextView) view.findViewById(R.id.tv_driverShuoShuo);
		shuoshuoTopLine = view.findViewById(R.id.driverShuoShuor_topLine);
		lastPlaceView = (TextView) view.findViewById(R.id.tv_lastPlace);
		lastTimeView = (TextView) view.findViewById(R.id.tv_lastTime);
		plateNumView = (TextView) view.findViewById(R.id.car_detail_plate_num_tv);
		lastLocationView = (TextView) view.findViewById(R.id.tv_lastLoaction);
		attentionLayout = (LinearLayout) view.findViewById(R.id.attentionViewL);
		attentionText = (TextView) view.findViewById(R.id.attentionText);
		attentionImage = (ImageView) view.findViewById(R.id.car_detail_attention_img);
	}

	/**
	 * Marks the card as the viewer's own; bind passes this flag to setFollowing, and
	 * AttentionClickListener then skips the already-followed toast.
	 */
	public UserCardView(View view, boolean isSelf) {
		this(view);
		this.isSelf = isSelf;
	}

	/**
	 * Fills truck type, plate, load limit, length and memo. With no truck, the four truck fields
	 * show the placeholder and the memo row is hidden. An exception stops binding here but keeps
	 * fields already set.
	 */
	private void bindTruckInfo(Context context, UserProfile userProfile, boolean isDriver) {
		// The profile must carry a user, since getUser is used without a null check.
		TruckInfo truckInfo = userProfile.getUser().getTruckInfo();
		if (truckInfo == null) {
			if (shuoshuoView != null) {
				shuoshuoView.setText("");
				shuoshuoView.setVisibility(View.GONE);
				if (shuoshuoTopLine != null) {
					shuoshuoTopLine.setVisibility(View.GONE);
				}
			}
			if (loadLimitView != null) {
				loadLimitView.setText("未知");
			}
			if (truckLengthView != null) {
				truckLengthView.setText("未知");
			}
			if (truckTypeView != null) {
				truckTypeView.setText("未知");
			}
			if (plateNumView != null) {
				plateNumView.setText("未知");
			}
		} else {
			try {
				if (truckTypeView != null) {
					int vehicleTypeInt = truckInfo.getTruckType();
					// truck types are 1-based; 0 or less, or a type past the table end, shows "未知"
					if (vehicleTypeInt > 0 && vehicleTypeInt <= AppConstants.vehicleTypes.length) {
						// Type 1 maps to index 0.
						truckTypeView.setText(AppConstants.vehicleTypes[vehicleTypeInt - 1]);
					} else {
						if (truckTypeView != null) {
							truckTypeView.setText("未知");
						}
					}
				}

				ViewUtil.setTextOrGone(plateNumView, truckInfo.getLicensePlate(), "未知", false);

				if (loadLimitView != null) {
					// A load limit of zero counts as unknown rather than being formatted.
					if (truckInfo.getLoadLimit() != 0) {
						loadLimitView.setText(context.getResources().getString(R.string.user_loadLimitStr, truckInfo.getLoadLimit()));
					} else {
						if (loadLimitView != null)
							loadLimitView.setText("未知");
					}
				}
				if (truckLengthView != null) {
					if (truckInfo.getTruckLength() != 0) {
						truckLengthView.setText(context.getResources().getString(R.string.user_truckLengthStr,
								truckInfo.getTruckLength()));
					} else {
						if (truckLengthView != null) {
							truckLengthView.setText("未知");
						}
					}
				}

				if (shuoshuoView != null) {
					String memo = truckInfo.getMemo();
					// A null memo throws here and the exception is caught below, leaving the memo
					// row as it was.
					if (memo.isEmpty()) {
						shuoshuoView.setVisibility(View.GONE);
						shuoshuoView.setText("");
						if (shuoshuoTopLine != null) {
							shuoshuoTopLine.setVisibility(View.GONE);
						}
					} else {
						shuoshuoView.setVisibility(View.VISIBLE);
						if (shuoshuoTopLine != null) {
							shuoshuoTopLine.setVisibility(View.VISIBLE);
						}
						// Turns a literal backslash followed by n or r into a real line break; for
						// example, the text a\r\nb written with literal backslashes becomes a, an
						// empty line, then b.
						memo = memo.replaceAll("\\\\n|\\\\r", "\n");
						// For non-drivers a memo over 38 characters is cut to its first 35 plus
						// "...", so 40 characters become 38. Memos of 36 to 38 characters stay
						// whole.
						if (!isDriver && memo.length() > 38) {
							memo = memo.substring(0, 35) + "...";
						}
						shuoshuoView.setText(memo);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Called before each reverse-geocode request so that the next reply is handled for this card.
	 */
	void setGeoListener() {
		geoCoder.setOnGetGeoCodeResultListener(new GeoCodeResultListener(this));
	}

	public void setFaceView(ImageView faceView) {
		this.faceView = faceView;
	}

	/**
	 * Writes the same field as setFaceView.
	 */
	public void setAvatarView(ImageView avatarView) {
		this.faceView = avatarView;
	}

	public void setUserVerifyView(ImageView userVerifyView) {
		this.userVerifyIcon = userVerifyView;
	}

	public void setCarVerifyView(ImageView carVerifyView) {
		this.carVerifyIcon = carVerifyView;
	}

	public void setAttentionTextView(TextView attentionTextView) {
		this.attentionText = attentionTextView;
	}

	public void setAttentionImageView(ImageView attentionImageView) {
		this.attentionImage = attentionImageView;
	}

	public void setCompanyNameView(TextView companyNameView) {
		this.companyView = companyNameView;
	}

	/** The address of the last position, filled by reverse geocoding when bound as a driver. */
	public void setUserAddressView(TextView userAddressView) {
		this.lastLocationView = userAddressView;
	}

	public void setDriverShuoShuoView(TextView driverShuoShuoView) {
		this.shuoshuoView = driverShuoShuoView;
	}

	public void setAttentionLayout(LinearLayout attentionLayout) {
		this.attentionLayout = attentionLayout;
	}

	/**
	 * Writes the same field as setUserAddressView.
	 */
	public void setLastLocationView(TextView lastLocationView) {
		this.lastLocationView = lastLocationView;
	}

	/**
	 * isDriver turns on reverse geocoding and full-length memos, and isClick picks the
	 * follow-prompt look for users not yet followed. When both coordinates are nonzero, the
	 * distance step casts context to Activity and its application to MyApplication. A failed cast
	 * is caught and leaves lastPlaceView unchanged.
	 */
	public void bind(JSONObject json, Context context, boolean isDriver, boolean isClick) {
		// The followed flag, names, coordinates and truck data all come from this UserProfile's
		// user.
		UserProfile userProfile = new UserProfile(json);
		UserInfo userInfo = userProfile.getUser();

		if (attentionLayout != null) {
			AttentionController attentionController = new AttentionController();
			attentionController.setFollowing(isSelf);
			// The followed flag takes precedence over isClick.
			if (userInfo.getAlreadyFellow()) {
				attentionController.updateFollowedView(attentionLayout, attentionText, attentionImage);
			} else if (isClick) {
				attentionController.showFollowPromptView(attentionLayout, attentionText, attentionImage);
			} else {
				attentionController.showUnfollowedView(attentionLayout, attentionText, attentionImage);
			}
			// A new listener is set on every bind, so a recycled card does not keep the previous
			// user's follow target.
			attentionLayout.setOnClickListener(new AttentionClickListener(this, userInfo, context, attentionController, json));
		}

		String showName = userInfo.getUserName();
		String showUrl = userInfo.getImgUrl();

		// A verified user (sfzVerify) is shown with getIdentityName and getFaceImgUrl and the
		// verify icon. Otherwise the card uses getUserName and getImgUrl.
		if (userInfo.getSfzVerify()) {
			if (userVerifyIcon != null) {
				userVerifyIcon.setVisibility(View.VISIBLE);
			}
			showUrl = userInfo.getFaceImgUrl();
			showName = userInfo.getIdentityName();
		} else {
			if (userVerifyIcon != null) {
				userVerifyIcon.setVisibility(View.GONE);
			}
		}
		if (carVerifyIcon != null) {
			if (userInfo.getDriverVerify()) {
				carVerifyIcon.setVisibility(View.VISIBLE);
			} else {
				carVerifyIcon.setVisibility(View.GONE);
			}
		}

		// An empty chosen URL shows the default header, so a recycled view does not keep an old
		// avatar.
		if (faceView != null) {
			if (!StringUtil.isEmpty(showUrl)) {
				ViewUtil.loadImage(context, faceView, showUrl);
			} else {
				faceView.setImageResource(R.drawable.main_default_header);
			}
		}

		if (userNameView != null) {
			userNameView.setText(showName);
		}

		// Both the address lookup and the distance text need lastPlaceView, although the address
		// goes to lastLocationView.
		if (lastPlaceView != null) {
			double latitude = userInfo.getLat();
			double longitude = userInfo.getLng();
			// The request is sent whatever the coordinates, including 0 and 0, before the zero
			// check below.
			if (isDriver) {
				if (lastLocationView != null) {
					setGeoListener();
					// reverse geocoding expects Baidu coordinates, so the GPS point is converted first
					LatLng sourceLatLng = new LatLng(latitude, longitude);
					CoordinateConverter converter = new CoordinateConverter();
					converter.from(CoordinateConverter.CoordType.GPS);
					converter.coord(sourceLatLng);
					LatLng desLatLng = converter.convert();
					ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption().location(desLatLng);
					geoCoder.reverseGeoCode(reverseGeoCodeOption);
				}
			}
			try {
				// Either coordinate being zero counts as no position; for example, latitude 31.2
				// with longitude 0 still shows "未知".
				if (latitude == 0 || longitude == 0) {
					lastPlaceView.setText("未知");
				} else {
					String distance = ((MyApplication) ((Activity) context).getApplication()).locationHelper.getDistance(latitude, longitude);
					// A "-1" result shows as unknown; any other string gets the kilometre suffix,
					// so "12.5" shows "12.5公里".
					if (distance.equals("-1")) {
						lastPlaceView.setText("未知");
					} else {
						lastPlaceView.setText(distance + "公里");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		ViewUtil.setTextOrGone(lastTimeView, userInfo.getLatlngDate(), "未知", false);

		if (companyView != null) {
			ViewUtil.setTextOrGone(companyView, userInfo.getCompany(), "", true);
			// A hidden company line hides the company verify icon along with it.
			if (companyView.getVisibility() == View.GONE && companyVerifyIcon != null) {
				companyVerifyIcon.setVisibility(View.GONE);
			}
			// When the company equals the shown name, the line is hidden unless companyVerifyIcon
			// is attached and visible; with no icon attached it is always hidden.
			if (userInfo.getCompany().equals(showName)) {
				if (companyVerifyIcon == null || companyVerifyIcon.getVisibility() == View.GONE)
					companyView.setVisibility(View.GONE);
			}
		}

		// bindTruckInfo catches its own exceptions, so a failure there does not stop the
		// phone-icon wiring below.
		bindTruckInfo(context, userProfile, isDriver);

		if (phoneIcon != null) {
			// With no number, no listener is set, and a reused view keeps its previous one.
			String mobile = userInfo.getMobileNo();
			if (!StringUtil.isEmpty(mobile)) {
				// The share text starts with the name and number. It then gets one line for each
				// known truck field, followed by the memo.
				String messageStr = "示例物流用户" + showName + "(手机号:" + mobile + "):\n";
				TruckInfo truckInfo = userInfo.getTruckInfo();
				if (truckInfo != null) {
					int vehicleTypeInt = truckInfo.getTruckType();
					if (vehicleTypeInt > 0 && vehicleTypeInt <= AppConstants.vehicleTypes.length) {
						// Same 1-based type lookup as bindTruckInfo; an out-of-range type adds no
						// line.
						messageStr = messageStr + AppConstants.vehicleTypes[vehicleTypeInt - 1] + "\n";
					}
					String plate = truckInfo.getLicensePlate();
					// A plate holding the placeholder "未知" is left out, just like an empty one.
					if (!StringUtil.isEmpty(plate) && !plate.equals("未知")) {
						messageStr = messageStr + plate + "\n";
					}
					if (truckInfo.getLoadLimit() != 0) {
						// Here the load limit and length reach the format strings as Strings,
						// whereas bindTruckInfo passes the raw values.
						messageStr = messageStr
								+ context.getResources().getString(R.string.user_loadLimitStr, String.valueOf(truckInfo.getLoadLimit())) +
								"\n";
					}
					if (truckInfo.getTruckLength() != 0) {
						messageStr = messageStr
								+ context.getResources().getString(R.string.user_truckLengthStr, String.valueOf(truckInfo.getTruckLength()))
								+ "\n";
					}
					String memo = truckInfo.getMemo();
					if (!StringUtil.isEmpty(memo)) {
						memo = memo.replaceAll("\\\\n|\\\\r", "\n");
						// The share text truncates long memos to 35 characters plus "..." whatever
						// isDriver is.
						if (memo.length() > 38) {
							memo = memo.substring(0, 35) + "...";
						}
						messageStr = messageStr + "当前状态:" + "\n" + memo;
					}
				}
				// The number and text are fixed now; UserShareListener reads the user id only on
				// click.
				phoneIcon.setOnClickListener(new UserShareListener(this, context, mobile, userInfo, messageStr));
			}
		}
	}

	/**
	 * Writes the same field as setUserVerifyView.
	 */
	public void setUserVerifyIcon(ImageView userVerifyIcon) {
		this.userVerifyIcon = userVerifyIcon;
	}

	public void setUserNameView(TextView userNameView) {
		this.userNameView = userNameView;
	}

	/**
	 * Writes the same field as setCarVerifyView.
	 */
	public void setCarVerifyIcon(ImageView carVerifyIcon) {
		this.carVerifyIcon = carVerifyIcon;
	}

	/**
	 * Writes the same field as setCompanyNameView.
	 */
	public void setCompanyView(TextView companyView) {
		this.companyView = companyView;
	}

	/**
	 * Writes the same field as setAttentionImageView.
	 */
	public void setAttentionImage(ImageView attentionImage) {
		this.attentionImage = attentionImage;
	}

	public void setTruckTypeView(TextView truckTypeView) {
		this.truckTypeView = truckTypeView;
	}

	public void setTruckLengthView(TextView truckLengthView) {
		this.truckLengthView = truckLengthView;
	}

	public void setLoadLimitView(TextView loadLimitView) {
		this.loadLimitView = loadLimitView;
	}

	/**
	 * Writes the same field as setDriverShuoShuoView.
	 */
	public void setShuoshuoView(TextView shuoshuoView) {
		this.shuoshuoView = shuoshuoView;
	}

	public void setLastPlaceView(TextView lastPlaceView) {
		this.lastPlaceView = lastPlaceView;
	}

	public void setLastTimeView(TextView lastTimeView) {
		this.lastTimeView = lastTimeView;
	}

	/**
	 * Writes the same field as setAttentionTextView.
	 */
	public void setAttentionText(TextView attentionText) {
		this.attentionText = attentionText;
	}

	public void setPlateNumView(TextView plateNumView) {
		this.plateNumView = plateNumView;
	}
}
