/*
 * Builds the default login screen entirely in code and drives four ways to sign in: account and
 * password, one-tap login, third-party icons, and jumps to SMS login, password recovery or
 * registration. initParams pulls the app id, key, AuthnHelper, TokenProcess, theme and third-party
 * event map from the MiguUI singleton, and setContentView then reads the fields it filled, so
 * initParams has to run first. Both token requests end in parseResponseFromGetToken. That method
 * hands a returned token to TokenProcess on a worker thread and posts every error text to
 * mHandler. mHandler runs on the main looper, closes the progress dialog and writes the text into
 * messageTv. A child activity that returns RESULT_OK closes this screen as well.
 */
package com.cmcc.migusso.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.util.LogUtil;
import com.cmcc.migusso.sdk.util.ResUtil;
import com.cmread.xueba.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;

/**
 * 默认登录界面
 */

public class LoginActivity extends BaseActivity {
    /**
     * Log tag used by the Log.d calls in the token-handling paths.
     */
    private static final String TAG = "LoginActivity";

    public static final int LOGIN_ERROR = 20;
    
    /**
     * Logo size in dp, converted with ResUtil.dp2px and applied only in the template-logo branch
     * of setContentView (isFree false).
     */
    private static final float LOGO_WIDTH = 100;
    private static final float LOGO_HEIGHT = 32;
    /**
     * Horizontal inset of the username field. EDIT_MARGIN_LEFT has the same value and is used for
     * the password row, both buttons and the SMS/register row, so all of them line up.
     */
    private static final float MARGIN_LEFT = 17;
    private static final float MARGIN_TOP = 5;
    private static final float EDIT_MARGIN_LEFT = 17;
    
    /**
     * Side length in dp of each square third-party icon; width and height both use it.
     */
    private static final float THIRD_ICON_WIDTH = 48;
    
    /**
     * Request codes for startActivityForResult, matched again in onActivityResult; each child
     * activity needs a distinct code.
     */
    private static final int GO_SMSLOGINACTIVITY = 50;
    private static final int GO_FINDPASSWORDACTIVITY = 51;
    private static final int GO_REGISTERACTIVITY = 52;

    /**
     * View ids reuse resource constants so that onClick can use them as switch case labels. They
     * must stay distinct, because duplicate case labels do not compile, and centerImgvId also
     * anchors the LEFT_OF and RIGHT_OF rules of the side icons.
     */
    private static final int logoImgvId = R.dimen.alert_padding_15;
    private static final int usernameEtId = R.dimen.common_submit_btn_padding;
    private static final int passwordEtId = R.dimen.userprofile_title_margin;
    private static final int forgetPwdTvId = R.dimen.setting_item_margin;
    private static final int messageTvId = R.dimen.setting_item_padding;
    private static final int loginBtnId = R.dimen.userprofile_item_margin;
    private static final int autoLoginBtnId = R.dimen.userprofile_item_padding;
    private static final int smsLoginTvId = R.dimen.user_avatar_size;
    private static final int registerTvId = R.dimen.beat_tab_height;
    private static final int leftImgvId = R.dimen.beat_tab_index_size;
    private static final int centerImgvId = R.dimen.alert_padding_10;
    private static final int rightImgvId = R.dimen.alert_padding_20;

    private static final int titleBarId = R.dimen.common_submit_btn_margin;
    
    /**
     * Asset names of the icons in the left, center and right slots, set in loadThirdEventProcess.
     * A name stays null when its slot has no event id from 1 to 3.
     */
    private String mLeftStr;
    private String mCenterStr;
    private String mRightStr;
    /**
     * Event id to ThirdEventProcess map taken from MiguUI; it can be null, and every lookup guards
     * against that.
     */
    private Map<Integer, ThirdEventProcess> mThirdEventProcessMap;
    /**
     * Event ids placed in the left, right and center slots. A slot that loadThirdEventProcess does
     * not fill keeps the int default 0, and that 0 is what later map lookups and callbacks use for
     * it.
     */
    private int leftEventId;
    private int rightEventId;
    private int centerEventId;

    /**
     * Logo drawable resource used only when isFree is true; otherwise the logo comes from the
     * asset named by mLogoStr.
     */
    private int mLogoResId;

    TitleBar titleBar;
    private TextView thirdLoginTv;
    private TextView forgetPwdTv;
    private TextView smsLoginTv;
    private TextView registerTv;
    /**
     * Single red status line. mHandler writes errors into it and onResume clears it.
     */
    TextView messageTv;
    
    ImageView logoImgv;
    CustomEditText usernameEt;
    private CustomEditText passwordEt;
    CircleButton loginBtn;
    private CircleButton autoLoginBtn;
    private ImageView leftImgv;
    private ImageView centerImgv;
    private ImageView rightImgv;

    private String mAppid;
    private String mAppkey;
    
    /**
     * When this is null, neither login button shows a progress dialog or sends any request.
     */
    private AuthnHelper mAuthnHelper;

    /**
     * Turns a token into a result object (parseToken) and is told the outcome through afterLogin,
     * on success and on failure alike.
     */
    TokenProcess mTokenProcess;

    // 记录已注册的第三方登录id
    private ArrayList<Integer> mEventIds = new ArrayList<>();

    // 用户名、密码是否为空，为空时登录按钮不可点击
    boolean userNotEmpty = false; 
    boolean pwdNotEmpty = false;

    /**
     * Snapshot of the two fields taken in onLogin and passed to getAccessTokenByCondition.
     */
    private String userName;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any error left from an earlier attempt, for example after coming back from a
        // child activity that did not return RESULT_OK.
        messageTv.setText("");
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initParams() {
        // The app id is read first because loadUIPramasByAppid needs it to load the UI parameters.
        mAppid = MiguUI.getInstance().getAppid();
        super.loadUIPramasByAppid(mAppid);
        mAppkey = MiguUI.getInstance().getAppkey();
        mAuthnHelper = MiguUI.getInstance().getAuthnHelper();

        // May be null. The worker thread in parseResponseFromGetToken then logs and stops, while
        // handleAsyncResult calls it without a check.
        mTokenProcess = MiguUI.getInstance().getTokenProcess();
        
        // 第三方登录
        loadThirdEventProcess();
        
        // When isFree, the theme colour and logo set through MiguUI replace the template values.
        // This must happen before setContentView, which passes mThemeColor to the edit fields,
        // buttons and links.
        if (isFree) {
            mThemeColor = MiguUI.getInstance().getThemeColor();
            mLogoResId = MiguUI.getInstance().getLogo();
        }
    }

    @Override
    protected View setContentView() {
        // Views are added to this vertical layout at the end of the method; the order of those
        // addView calls sets the top-to-bottom order on screen.
        LinearLayout mContentView = new LinearLayout(mContext);

        mContentView.setBackgroundColor(Color.WHITE);
        mContentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mContentView.setOrientation(LinearLayout.VERTICAL);

        // 顶部标题栏
        titleBar = new TitleBar(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResUtil.dp2px(mContext, 41));
        titleBar.setLayoutParams(params);
        // The title bar starts without underline or title; the username touch listener turns both
        // on.
        titleBar.setUnderlineVisiable(false);
        
        // Template mode shows an asset logo at a fixed 100x32 dp with a 30 dp top gap. Free mode
        // shows the caller's resource at its own size with a 10 dp gap.
        if (!isFree) {
        	// 预定义模板Logo图片
            logoImgv = new ImageView(mContext);
            logoImgv.setId(logoImgvId);
            LinearLayout.LayoutParams logoImgvParams = new LinearLayout.LayoutParams(ResUtil.dp2px(mContext, LOGO_WIDTH), ResUtil.dp2px(mContext, LOGO_HEIGHT));
            logoImgvParams.topMargin = ResUtil.dp2px(mContext, 30);
            logoImgvParams.gravity = Gravity.CENTER_HORIZONTAL;
            logoImgv.setImageDrawable(ResUtil.getDrawableFromAsserts(mContext, mLogoStr));
            logoImgv.setScaleType(ScaleType.CENTER_CROP);
            logoImgv.setVisibility(View.VISIBLE);
            logoImgv.setLayoutParams(logoImgvParams);
		} else {
			// 自适应，采用开发者传入的Logo图片
            logoImgv = new ImageView(mContext);
            logoImgv.setId(logoImgvId);
            LinearLayout.LayoutParams logoImgvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            logoImgvParams.gravity = Gravity.CENTER_HORIZONTAL;
            logoImgvParams.topMargin = ResUtil.dp2px(mContext, 10);
            logoImgv.setImageResource(mLogoResId);
            logoImgv.setVisibility(View.VISIBLE);
            logoImgv.setScaleType(ScaleType.CENTER_CROP);
            logoImgv.setLayoutParams(logoImgvParams);
		}
        
        // 账号编辑框
        usernameEt = new CustomEditText(mContext, mThemeColor);
        usernameEt.setId(usernameEtId);
        usernameEt.setInputType(InputType.TYPE_CLASS_TEXT);
        LinearLayout.LayoutParams usernameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        usernameParams.setMargins(ResUtil.dp2px(mContext, MARGIN_LEFT), ResUtil.dp2px(mContext, 85), ResUtil.dp2px(mContext, MARGIN_LEFT), 0);
        usernameEt.setLayoutParams(usernameParams);
        usernameEt.setHint("请输入手机号/邮箱");
        usernameEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        usernameEt.setHintTextColor(Color.parseColor("#a4a4a4"));
        usernameEt.setTextSize(15);
         // 密码编辑框布局
        RelativeLayout frameLayout = new RelativeLayout(mContext);
        LinearLayout.LayoutParams frameLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        frameLayoutParams.setMargins(
                ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT),
                ResUtil.dp2px(mContext, 22),
                ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT),
                0);
        frameLayout.setLayoutParams(frameLayoutParams);

        passwordEt = new CustomEditText(mContext, mThemeColor);
        passwordEt.setId(passwordEtId);
        RelativeLayout.LayoutParams passwordParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        passwordEt.setLayoutParams(passwordParams);
        passwordEt.setHint("请输入密码");
        // Password is capped at 20 characters, and TYPE_TEXT_VARIATION_PASSWORD masks the typed
        // text.
        passwordEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEt.setHintTextColor(Color.parseColor("#a4a4a4"));
        passwordEt.setTextSize(15);
        passwordEt.setPadding(0, ResUtil.dp2px(mContext, 6), 0, ResUtil.dp2px(mContext, 6));

        frameLayout.addView(passwordEt);

        // 忘记密码按钮
        forgetPwdTv = new TextView(mContext);
        RelativeLayout.LayoutParams forgetPwdTvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        forgetPwdTvParams.addRule(RelativeLayout.CENTER_VERTICAL);
        forgetPwdTv.setId(forgetPwdTvId);
        forgetPwdTv.setText("忘记密码？");
        forgetPwdTv.setTextSize(15);
        try {
            forgetPwdTv.setTextColor(mThemeColor);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // ALIGN_PARENT_RIGHT together with the earlier CENTER_VERTICAL rule places the link at the
        // right edge, level with the password text.
        forgetPwdTvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        forgetPwdTv.setLayoutParams(forgetPwdTvParams);

        frameLayout.addView(forgetPwdTv);

        // 警告信息
        messageTv = new TextView(mContext);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageParams.setMargins(0, ResUtil.dp2px(mContext, 3), 0, ResUtil.dp2px(mContext, 3));
        messageTv.setLayoutParams(messageParams);
        messageTv.setPadding(0, 0, 0, 0);
        messageTv.setText("");
        messageTv.setTextSize(12);
        messageTv.setTextColor(Color.RED);
        messageTv.setGravity(Gravity.CENTER);

        // 登录按钮
        loginBtn = new CircleButton(mContext, mThemeColor);
        loginBtn.setId(loginBtnId);
        LinearLayout.LayoutParams loginBtnParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ResUtil.dp2px(mContext, 45));
        loginBtnParams.setMargins(
                ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT),
                0,
                ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT),
                0);
        loginBtn.setText("登录");
        loginBtn.setTextSize(18);
        loginBtn.setLayoutParams(loginBtnParams);
        // Starts disabled; only the two TextWatchers enable it, once both fields hold text.
        loginBtn.setEnabled(false);

        // 自动登录按钮
        autoLoginBtn = new CircleButton(mContext, mThemeColor);
        autoLoginBtn.setId(autoLoginBtnId);
        LinearLayout.LayoutParams autoLoginBtnParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ResUtil.dp2px(mContext, 45));
        autoLoginBtnParams.setMargins(
                ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT),
                ResUtil.dp2px(mContext, 20),
                ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT),
                0);
        autoLoginBtn.setText("一键登录（中国移动用户）");
        autoLoginBtn.setTextSize(18);
        autoLoginBtn.setLayoutParams(autoLoginBtnParams);

        // 底部短信登录、注册布局
        RelativeLayout bottomLL = new RelativeLayout(mContext);
        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomParams.setMargins(
                ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT),
                ResUtil.dp2px(mContext, 15),
                ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT),
                0);
        bottomLL.setLayoutParams(bottomParams);

        // 短信登录
        smsLoginTv = new TextView(mContext);
        RelativeLayout.LayoutParams smsLoginTvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        smsLoginTv.setId(smsLoginTvId);
        smsLoginTv.setText("短信登录");
        smsLoginTv.setTextSize(15);
        smsLoginTv.setTextColor(0xff858585);
        smsLoginTv.setPadding(0,0,0,0);
        smsLoginTv.setLayoutParams(smsLoginTvParams);

        bottomLL.addView(smsLoginTv);

        // 注册
        registerTv = new TextView(mContext);
        RelativeLayout.LayoutParams registerTvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        registerTvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        registerTv.setId(registerTvId);
        registerTv.setText("注册账号");
        registerTv.setTextSize(15);
        registerTv.setPadding(0,0,0,0);
        registerTv.setTextColor(mThemeColor);
        registerTv.setLayoutParams(registerTvParams);

        bottomLL.addView(registerTv);

        // 底部第三方顶层布局
        RelativeLayout bottomThirdLL = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams bottomThirdParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT);
        bottomThirdParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomThirdLL.setLayoutParams(bottomThirdParams);
        
        // 第三方登录提示
        thirdLoginTv = new TextView(mContext);
        RelativeLayout.LayoutParams thirdLoginTvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The "third-party login" label sits 93 dp above the bottom, just over the icon row. It
        // starts hidden and is shown only when at least one slot has a process in the map.
        thirdLoginTvParams.bottomMargin = ResUtil.dp2px(mContext, 93);
        thirdLoginTvParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        thirdLoginTv.setGravity(Gravity.CENTER);
        thirdLoginTv.setTextSize(15);
        thirdLoginTv.setTextColor(0xffa4a4a4);
        thirdLoginTv.setPadding(0,0,0,0);
        thirdLoginTv.setText("第三方登录");
        thirdLoginTv.setVisibility(View.GONE);
        thirdLoginTv.setLayoutParams(thirdLoginTvParams);
        bottomThirdLL.addView(thirdLoginTv);
        
        // 底部第三方登录
        RelativeLayout thirdLL = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams thirdLLParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        // The icon row sits 20 dp above the bottom, under the label.
        thirdLLParams.bottomMargin = ResUtil.dp2px(mContext, 20);
        thirdLLParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        thirdLL.setLayoutParams(thirdLLParams);
        
        // The center icon is always added, even when empty, because the left and right icons are
        // laid out relative to it. With two events only the side slots get images, leaving a blank
        // 48 dp gap in the middle.
        centerImgv = new ImageView(mContext);
        centerImgv.setId(centerImgvId);
        RelativeLayout.LayoutParams centerImgvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        centerImgvParams.width = ResUtil.dp2px(mContext, THIRD_ICON_WIDTH);
        centerImgvParams.height = ResUtil.dp2px(mContext, THIRD_ICON_WIDTH);
        centerImgvParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        centerImgv.setLayoutParams(centerImgvParams);
        centerImgv.setClickable(true);
        centerImgv.setScaleType(ScaleType.CENTER_CROP);
        
        // An image is loaded only when the map holds an entry for this slot's id. Otherwise the
        // view stays blank but is still clickable.
        if (mThirdEventProcessMap != null && mThirdEventProcessMap.get(centerEventId) != null) {
            centerImgv.setImageDrawable(ResUtil.getDrawableFromAsserts(mContext, mCenterStr));
            thirdLoginTv.setVisibility(View.VISIBLE);
        }
        thirdLL.addView(centerImgv);

        leftImgv = new ImageView(mContext);
        leftImgv.setId(leftImgvId);
        RelativeLayout.LayoutParams leftImgvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftImgvParams.width = ResUtil.dp2px(mContext, THIRD_ICON_WIDTH);
        leftImgvParams.height = ResUtil.dp2px(mContext, THIRD_ICON_WIDTH);
        // The left icon sits 30 dp to the left of the center icon; the right icon mirrors this on
        // the other side.
        leftImgvParams.addRule(RelativeLayout.LEFT_OF, centerImgvId);
        leftImgvParams.rightMargin = ResUtil.dp2px(mContext, 30);
        leftImgv.setLayoutParams(leftImgvParams);
        leftImgv.setClickable(true);
        leftImgv.setScaleType(ScaleType.CENTER_CROP);
        
        if (mThirdEventProcessMap != null && mThirdEventProcessMap.get(leftEventId) != null) {
            leftImgv.setImageDrawable(ResUtil.getDrawableFromAsserts(mContext, mLeftStr));
            thirdLoginTv.setVisibility(View.VISIBLE);
        }
        thirdLL.addView(leftImgv);
        
        rightImgv = new ImageView(mContext);
        rightImgv.setId(rightImgvId);
        RelativeLayout.LayoutParams rightImgvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightImgvParams.width = ResUtil.dp2px(mContext, THIRD_ICON_WIDTH);
        rightImgvParams.height = ResUtil.dp2px(mContext, THIRD_ICON_WIDTH);
        rightImgvParams.addRule(RelativeLayout.RIGHT_OF, centerImgvId);
        rightImgvParams.leftMargin = ResUtil.dp2px(mContext, 30);
        rightImgv.setLayoutParams(rightImgvParams);
        rightImgv.setClickable(true);
        rightImgv.setScaleType(ScaleType.CENTER_CROP);
        
        if (mThirdEventProcessMap != null && mThirdEventProcessMap.get(rightEventId) != null) {
            rightImgv.setImageDrawable(ResUtil.getDrawableFromAsserts(mContext, mRightStr));
            thirdLoginTv.setVisibility(View.VISIBLE);
        }
        thirdLL.addView(rightImgv);

        bottomThirdLL.addView(thirdLL);

        // Order on screen: title bar, logo, username, password row, status line, login button,
        // one-tap button, link row, third-party area.
        mContentView.addView(titleBar);
        mContentView.addView(logoImgv);
        mContentView.addView(usernameEt);
        mContentView.addView(frameLayout);
        mContentView.addView(messageTv);
        mContentView.addView(loginBtn);
        mContentView.addView(autoLoginBtn);
        mContentView.addView(bottomLL);
        mContentView.addView(bottomThirdLL);
        mContentView.setFocusable(true);
        mContentView.setFocusableInTouchMode(true);

        return mContentView;
    }

    @Override
    protected void setListener() {
        // The title bar's left image closes the screen with no result set.
        titleBar.setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Runs on every touch of the username field. It hides the logo, raises the field from 85
        // dp to 25 dp and shows the "登录" title with underline. It returns false so the field still
        // handles the touch itself (focus, cursor).
        usernameEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 隐藏logo图片
                logoImgv.setVisibility(View.GONE);
                // 把账号编辑框向上移动一些
                LinearLayout.LayoutParams usernameEtParams = (LinearLayout.LayoutParams) usernameEt.getLayoutParams();
                usernameEtParams.topMargin = ResUtil.dp2px(mContext, 25);
                // 显示标题栏下划线和标题
                titleBar.setUnderlineVisiable(true);
                titleBar.setTitle("登录");
                return false;
            }
        });

        // Each watcher updates only its own flag and then sets the button from both flags.
        // Clearing either field disables login again.
        usernameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())){
                    userNotEmpty =false;
                } else {
                    userNotEmpty =true;
                }
                if (userNotEmpty && pwdNotEmpty){
                    loginBtn.setEnabled(true);
                } else {
                    loginBtn.setEnabled(false);
                }
            }
        });

        passwordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())){
                    pwdNotEmpty =false;
                } else {
                    pwdNotEmpty =true;
                }
                if (userNotEmpty && pwdNotEmpty){
                    loginBtn.setEnabled(true);
                } else {
                    loginBtn.setEnabled(false);
                }
            }
        });

        // All of these clicks go to onClick, which tells them apart by view id.
        forgetPwdTv.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        autoLoginBtn.setOnClickListener(this);
        smsLoginTv.setOnClickListener(this);
        registerTv.setOnClickListener(this);
        centerImgv.setOnClickListener(this);
        leftImgv.setOnClickListener(this);
        rightImgv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Third-party icons pass their slot's event id. An unfilled slot passes 0, which does
        // nothing unless the map has a listener under key 0.
        switch (v.getId()) {
            case forgetPwdTvId: {
                Intent intent = new Intent(this, FindPasswordActivity.class);
                // Extra flag read by FindPasswordActivity; a RESULT_OK from it closes this screen
                // in onActivityResult.
                intent.putExtra("FROM_DEFAULT_LOGINACTIVITY", true);
                startActivityForResult(intent, GO_FINDPASSWORDACTIVITY);
                break;
            }

            case loginBtnId:
                onLogin();
                break;

            case autoLoginBtnId:
                onAutoLogin();
                break;

            case smsLoginTvId: {
                Intent intent = new Intent(this, SmsLoginActivity.class);
                startActivityForResult(intent, GO_SMSLOGINACTIVITY);
                break;
            }

            case registerTvId:
                startActivityForResult(new Intent(this, RegisterActivity.class), GO_REGISTERACTIVITY);
                break;
                
            case leftImgvId:
            	onThirdEventCallBack(leftEventId);
                break;
                
            case centerImgvId:
            	onThirdEventCallBack(centerEventId);
                break;
                
            case rightImgvId:
            	onThirdEventCallBack(rightEventId);
                break;

            default:
                break;
        }
    }

    /**
     * 登录错误时的提示，未知错误码返回空字符串
     */
    private String getLoginErrorString(int resultCode) {
        String str = "";
        switch (resultCode) {
            case 102201:
                str = "自动登录失败";
                break;

            case 103103:
            case 103105:
            case 103106:
                str = "用户名或密码错误";
                break;
        }
        return str;
    }

    /**
     * Sorts the map keys and assigns slots by count. Keys {1,2,3} put 1 (icon_qq) in the center, 2
     * on the left and 3 on the right. Keys {1,3} fill left=1 and right=3 and leave the center at
     * 0. One key goes to the center. Any other count fills no slot, so all three stay 0.
     */
    private void loadThirdEventProcess() {
        mThirdEventProcessMap = MiguUI.getInstance().getThirdEventProcessesMap();
        // A null map leaves every slot id at 0 and every icon name null, so setContentView shows
        // no icons and keeps the label hidden.
        if (mThirdEventProcessMap != null) {
            for (Map.Entry<Integer, ThirdEventProcess> entry : mThirdEventProcessMap.entrySet()) {
                mEventIds.add(entry.getKey());
            }
            Collections.sort(mEventIds);
            if (mEventIds.size() == 3) {
                centerEventId = mEventIds.get(0);
                leftEventId = mEventIds.get(1);
                rightEventId = mEventIds.get(2);
            } else if (mEventIds.size() == 2) {
                leftEventId = mEventIds.get(0);
                rightEventId = mEventIds.get(1);
            } else if (mEventIds.size() == 1) {
                centerEventId = mEventIds.get(0);
            }

            // 1: QQ，2: 微博，3: 微信
            switch (centerEventId) {
                case 1: {
                    mCenterStr = "icon_qq";
                    break;
                }

                case 2: {
                    mCenterStr = "icon_weibo";
                    break;
                }

                case 3: {
                    mCenterStr = "icon_wechat";
                    break;
                }
            }

            switch (leftEventId) {
                case 1: {
                    mLeftStr = "icon_qq";
                    break;
                }

                case 2: {
                    mLeftStr = "icon_weibo";
                    break;
                }

                case 3: {
                    mLeftStr = "icon_wechat";
                    break;
                }
            }

            switch (rightEventId) {
                case 1: {
                    mRightStr = "icon_qq";
                    break;
                }

                case 2: {
                    mRightStr = "icon_weibo";
                    break;
                }

                case 3: {
                    mRightStr = "icon_wechat";
                    break;
                }
            }
        }
    }

    /**
     * The parameter receives whichever slot's id was clicked, not only the left one. That id is
     * looked up in the map and passed on to the registered listener; the call is skipped when the
     * map, the entry or its listener is null.
     */
    private void onThirdEventCallBack(int leftEventId) {
        if (mThirdEventProcessMap != null && mThirdEventProcessMap.get(leftEventId) != null
                && mThirdEventProcessMap.get(leftEventId).getThirdListener() != null) {
            mThirdEventProcessMap.get(leftEventId).getThirdListener().onCallBack(leftEventId);
        }
    }

    /**
     * One-tap login passes null and "default" with the app id and key. The progress dialog shown
     * here is closed by mHandler or by the success path after parseToken.
     */
    private void onAutoLogin() {
        if (mAuthnHelper != null) {
            showProgressDialog();
            // The listener sends the raw JSON into the same parsing path that password login uses.
            mAuthnHelper.getAccessToken(mAppid, mAppkey, null, "default", new TokenListener() {
                @Override
                public void onGetTokenComplete(JSONObject json) {
                    parseResponseFromGetToken(json);
                }
            });
        }
    }

    /**
     * The empty checks repeat what the disabled button already enforces. Either empty field shows
     * the same combined message, and no request is sent.
     */
    private void onLogin() {
        userName = usernameEt.getText().toString();
        password = passwordEt.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            messageTv.setText("用户名或密码错误");
        } else if (TextUtils.isEmpty(password)) {
            messageTv.setText("用户名或密码错误");
        } else {
            if (mAuthnHelper != null) {
                showProgressDialog();
                // Condition value 2 is passed as given, along with the typed user name and
                // password.
                mAuthnHelper.getAccessTokenByCondition(mAppid, mAppkey, 2,
                		userName, password, new TokenListener() {
                    @Override
                    public void onGetTokenComplete(JSONObject json) {
                        parseResponseFromGetToken(json);
                    }
                });
            }
        }
    }

    /**
     * Outcomes: a null response shows "登录失败". resultCode 102000 with a token starts the worker
     * thread, and with an empty token shows "token为空". Any other code shows its mapped text or the
     * server's resultString. A missing resultCode reads as -1, which falls through to
     * resultString, and that reads "" when absent.
     */
    final void parseResponseFromGetToken(final JSONObject ob) {
        Log.d(TAG, "json resultCode : " + (ob != null ? ob.optInt("resultCode", -1) : null));
        if (ob == null) {
            Message msg = Message.obtain();
            msg.obj = "登录失败";
            mHandler.sendMessage(msg);
            return;
        } else {
        	int code = ob.optInt("resultCode",-1);
            if (code == 102000) {
                // The null fallback makes a missing token count as empty for TextUtils.isEmpty.
                final String token = ob.optString("token", null);
                if (TextUtils.isEmpty(token)){
                    Message msg = Message.obtain();
                    msg.obj = new String("token为空");
                    mHandler.sendMessage(msg);
                    return;
                } else {
                    // parseToken runs on a new thread, not on the listener's thread. If it returns
                    // null, nothing is posted, so the progress dialog stays up.
                    Thread thread = new Thread() {
                        public void run() {
                            if (mTokenProcess == null) {
                                Log.d(TAG, "mTokenProcess is null");
                                return;
                            } else {
                                JSONObject jobj = mTokenProcess.parseToken(token);

                                if (jobj != null) {
                                    Log.d(TAG, jobj.toString());

                                    boolean result = jobj.optBoolean("result");
                                    int errorCode = jobj.optInt("errorCode");
                                    String errorStr = jobj.optString("errorString");
                                    // Success closes the dialog, hands the result to afterLogin
                                    // and closes the screen. Failure posts errorString, or "登录失败"
                                    // when that is empty, and still calls afterLogin with the
                                    // failure object.
                                    if (result) {
                                        dismissProgressDialog();
                                        mTokenProcess.afterLogin(jobj);
                                        finish();
                                    } else {
                                        Message msg = Message.obtain();
                                        if (!TextUtils.isEmpty(errorStr)) {
                                            msg.obj = errorStr;
                                        } else {
                                            msg.obj = new String("登录失败");
                                        }
                                        mHandler.sendMessage(msg);
                                        mTokenProcess.afterLogin(jobj);
                                    }
                                }
                            }
                        };
                    };
                    thread.start();
                }
            } else {
                Message msg = Message.obtain();
                String error = getLoginErrorString(code);
                if (TextUtils.isEmpty(error)) {
                    msg.obj = ob.optString("resultString");
                } else {
                    msg.obj = error;
                }
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Bound to the main looper so texts posted from the token thread or SDK callbacks reach
     * messageTv on the UI thread. Every message closes the progress dialog, and msg.obj must be a
     * String for the cast to work.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            dismissProgressDialog();
            String str = (String) msg.obj;
            messageTv.setText(str);
        }
    };

    /**
     * SmsLoginActivity，FindPasswordActivity，RegisterActivity回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case GO_SMSLOGINACTIVITY: {
                if (resultCode == Activity.RESULT_OK) {
                    finish();
                }

                break;
            }

            case GO_FINDPASSWORDACTIVITY: {
                if (resultCode == Activity.RESULT_OK) {
                    Log.d(TAG, "BACK FROM RESET PASSWORD SUCCESS.");
                    finish();
                }

                break;
            }

            case GO_REGISTERACTIVITY: {
                if (resultCode == Activity.RESULT_OK) {
                    finish();
                }

                break;
            }
        }
    }

    /**
     * Applies the same result and errorString rules as the token thread in
     * parseResponseFromGetToken. A null object shows "登录出错", and afterLogin is called on failure
     * as well as on success.
     */
    @Override
    protected void handleAsyncResult(JSONObject json) {
        if (json == null) {
            Message msg = Message.obtain();
            msg.obj = new String("登录出错");
            mHandler.sendMessage(msg);
            return;
        } else {
            LogUtil.debug("LoginActivity handleAsyncResult", json.toString());

            // A missing "result" reads as false, so an object without it takes the failure branch.
            boolean result = json.optBoolean("result");
            int errorCode = json.optInt("errorCode");
            String errorStr = json.optString("errorString");
            if (result) {
                dismissProgressDialog();
                mTokenProcess.afterLogin(json);
                finish();
            } else {
                Message msg = Message.obtain();
                if (!TextUtils.isEmpty(errorStr)) {
                    msg.obj = errorStr;
                } else {
                    msg.obj = new String("登录失败");
                }
                mHandler.sendMessage(msg);
                mTokenProcess.afterLogin(json);
            }
        }
    }

}
