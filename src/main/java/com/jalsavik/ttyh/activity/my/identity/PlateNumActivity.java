/*
 * Edits a single profile value in one text field, with the screen set up from the intent's "title"
 * extra. The title picks the field's hint, input type, single-line mode, decimal watcher and
 * explanatory text. The field is prefilled from the "text" extra and the cursor is placed at its
 * end. Back, clear, save and text-change handling go to separate listener classes, each
 * constructed with this activity. Analytics sessions are paused and resumed with the lifecycle.
 */
package com.jalsavik.ttyh.activity.my.identity;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solterio.R;

import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 编辑单项资料（车牌号码、车辆载重、公司名称等）的 Activity
 */
public class PlateNumActivity extends Activity {

    private Button backBtn;

    TextView titleView;
    EditText plateNumEdit;
    ImageView clearBtn;
    private Button saveBtn;

    private TextView hintView;

    /**
     * Matches exactly seven characters, since matches() must cover the whole string: one CJK
     * ideograph in U+4E00–U+9FA5, one ASCII letter, four letters, digits or underscores, then one
     * letter, digit, underscore or ideograph. For example, "京A12345" matches, while "京12345A"
     * fails at the second character.
     */
    static boolean isValidPlateNum(String plateNum) {
        Pattern pattern = Pattern.compile("((^[\\u4e00-\\u9fa5]{1}[a-zA-Z]{1}[a-zA-Z_0-9]{4}[a-zA-Z_0-9_\\u4e00-\\u9fa5]$))");
        Matcher matcher = pattern.matcher(plateNum);
        return matcher.matches();
    }

    void initViews() {
        backBtn = (Button) findViewById(R.id.plate_num_back_btn);
        plateNumEdit = (EditText) findViewById(R.id.plate_num_edit);
        titleView = (TextView) findViewById(R.id.titleTv);
        saveBtn = (Button) findViewById(R.id.saveBtn);
        clearBtn = (ImageView) findViewById(R.id.clearBtn);
        hintView = (TextView) findViewById(R.id.hintTv);
    }

    /**
     * Called from onCreate for the load and length titles, which are also switched to decimal
     * number input.
     */
    void addDecimalWatcher(EditText editText) {
        editText.addTextChangedListener(new DecimalTextWatcher(this, editText));
    }

    void bindListeners() {
        backBtn.setOnClickListener(new CloseClickListener(this));
        plateNumEdit.addTextChangedListener(new PlateNumWatcher(this));
        clearBtn.setOnClickListener(new ClearClickListener(this));
        saveBtn.setOnClickListener(new PlateNumClickListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plate_num);
        initViews();
        bindListeners();
        // Without the extra, the comparisons below test whatever title text the layout already
        // holds.
        if (getIntent().hasExtra("title")) {
            titleView.setText(getIntent().getStringExtra("title"));
        }
        // Titles are compared as exact strings; a title matching no branch keeps the layout's
        // default hint, input type and explanatory text.
        if (titleView.getText().toString().equals("车牌号码")) {
            plateNumEdit.setHint("请输入您的车牌号码");
            hintView.setText("为了能更好的完成认证，请认证填写您的车牌号码。");
        } else if (titleView.getText().toString().equals("车辆载重")) {
            plateNumEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            plateNumEdit.setHint("请输入您的车辆载重");
            addDecimalWatcher(plateNumEdit);
            hintView.setText("为了能更好的完成认证，请认证填写您的车辆载重，单位：吨。");
        } else if (titleView.getText().toString().equals("车辆长度")) {
            plateNumEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            plateNumEdit.setHint("请输入您的车辆车长");
            addDecimalWatcher(plateNumEdit);
            hintView.setText("为了能更好的完成认证，请认证填写您的车辆长度，单位：米。");
        } else if (titleView.getText().toString().equals("真实姓名")) {
            plateNumEdit.setHint("请输入您的真实姓名");
            hintView.setText("必须和身份证上一致，请认真填写。");
        } else if (titleView.getText().toString().equals("爱好")){
            plateNumEdit.setHint("请输入您的个人爱好");
            // Free-text titles allow several lines, unlike the other single-line fields.
            plateNumEdit.setSingleLine(false);
            hintView.setText("为了让物流朋友更加了解您，请填写您的个人爱好、兴趣。");
        } else if (titleView.getText().toString().equals("个人说明")){
            plateNumEdit.setHint("请输入您的个人说明");
            plateNumEdit.setSingleLine(false);
            hintView.setText("填写自己的个人简介，方便别人了解您的货运生意！");
        } else if (titleView.getText().toString().equals("公司名称")) {
            plateNumEdit.setHint("请输入您的公司名称");
            hintView.setText("为确保认证通过，请输入公司全称。");
        } else if (titleView.getText().toString().equals("办公电话")) {
            plateNumEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            plateNumEdit.setHint("请输入您的办公电话");
            hintView.setText("请输入正确的11位办公电话，中间请勿加分隔符。");
        } else if (titleView.getText().toString().equals("公司地址")) {
            plateNumEdit.setHint("请输入您的公司地址");
            hintView.setText("请填写公司详细地址。");
        } else if (titleView.getText().toString().equals("昵称")) {
            plateNumEdit.setHint("请输入您的昵称");
            hintView.setText("请输入昵称。");
        }
        if (getIntent().hasExtra("text")) {
            // "0.0" and "+添加" are treated as "no value yet", so the field starts empty and shows
            // its hint instead of echoing them.
            if (getIntent().getStringExtra("text").equals("0.0")) {
                plateNumEdit.setText("");
            } else if (getIntent().getStringExtra("text").equals("+添加")) {
                plateNumEdit.setText("");
            } else {
                plateNumEdit.setText(getIntent().getStringExtra("text"));
            }
        }
        // 设置EditText的光标位置
        CharSequence text = plateNumEdit.getText();
        // Placing the selection at the end of the prefilled text makes typing append rather than
        // insert at the start.
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics onPause and onResume are paired with the activity lifecycle so each visit to
        // this screen is counted as one session span.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
