/*
 * Runs the first login screen as one view with several panels that take turns being visible. The
 * panels are phone login by verification code or password, a saved-account token login, a role
 * picker, a set-password form, a check-password form and an in-screen web page for the policy
 * links. init builds the presenter and picks the starting panel from the fragment arguments and
 * the account list stored in shared preferences. onClick routes taps by view id, and loginType (0
 * code, 1 password, 2 saved token) decides which presenter call the login buttons make. The
 * presenter answers through the HandLogin.View callbacks: showDialog shows a logging-in dialog and
 * posts a delayed message whose handler reports success and closes the activity, unless the user
 * switches account first.
 */
package com.meltavio.sdk.v3.login.first_login;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavio.mutisdk.library.game.SdkGameParam;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;
import com.meltavio.sdk.library.utils.LogUtil;
import com.meltavio.sdk.library.utils.ToastUtils;
import com.meltavio.sdk.v3.base.BaseFragment;
import com.meltavio.sdk.v3.bean.result.ResultNewPhoneLoginBody;
import com.meltavio.sdk.v3.bean.result.ResultTokenLoginBody;
import com.meltavio.sdk.v3.common.HandV3Sdk;
import com.meltavio.sdk.v3.config.HandV3AppConfig;
import com.meltavio.sdk.v3.db.AccountDbUtils;
import com.meltavio.sdk.v3.login.HandV3LoginActivity;
import com.meltavio.sdk.v3.login.HandV3LoginModel;
import com.meltavio.sdk.v3.login.HandV3LoginPresenter;
import com.meltavio.sdk.v3.login.forget.ForgetPasswordFragment;
import com.meltavio.sdk.v3.login.health.HealthCenter;
import com.meltavio.sdk.v3.login.select.RemoveUserinfoListner;
import com.meltavio.sdk.v3.login.select.SelectPhone;
import com.meltavio.sdk.v3.login.select.SelectPhoneDialog;
import com.meltavio.sdk.v3.login.select.SelectTrumpet;
import com.meltavio.sdk.v3.result.ICallBack;
import com.meltavio.sdk.v3.upvsersion.UserApkVersion;
import com.meltavio.sdk.v3.utils.FragmentUtils;
import com.meltavio.sdk.v3.utils.L;
import com.meltavio.sdk.v3.utils.SharedPrefUtils;
import com.meltavio.sdk.v3.utils.Utils;
import com.meltavio.sdk.v3.view.HandV3AgreeDialog;
import com.meltavio.sdk.v3.view.HandV3CustomerServiceDialog;
import com.meltavio.sdk.v3.view.HandV3LoggingInDialog;

import java.util.ArrayList;
import java.util.List;

public class HandV3LoginFragment extends BaseFragment implements View.OnClickListener, HandLogin.View {
    /**
     * Phone number entry on the main panel, read by phoneLogin and by getVificationCode when
     * called with 301.
     */
    private EditText mAccountEt;
    /**
     * Holds either a password or a verification code. onClick and tokenLoginFail swap its hint to
     * match loginType, and phoneLogin sends its text as the password in both cases.
     */
    private EditText mPasswordEt;
    private TextView mCustomerServiceTv;
    private TextView mVerificationTv;// get verification code
    private TextView mSwitchLoginTypeTv;// switch login type
    private TextView mForgetPasswordTv;// account password login
    /**
     * Tapping this view restarts the one-click login flow through HandV3LoginPresenter, but only
     * when sGetPhoneInfoSatus is 10.
     */
    private TextView mPhoneAuthConfig;
    /**
     * Shows the login-time label followed by the stored login time of the account currently
     * displayed.
     */
    private TextView mlastLoginTime;
    private Button mPhoneLoginBtn;
    private Button mWeChatLoginBtn;
    private Button mRegisterbtn;
    private Button mAccountSelectBtn;
    private ImageView mBackIv;
    /**
     * Tapping this row opens the saved-account dropdown built from savedAccounts.
     */
    private RelativeLayout select_loginaccount_rl;
    /**
     * Saved-account panel. It also anchors the dropdown, which is shown 10 px above its lower edge
     * by the negative y offset.
     */
    private RelativeLayout mSelectAccounteRl;
    /**
     * Phone entry panel. Its visibility is flipped opposite to mSelectAccounteRl whenever the
     * screen switches between phone login and saved-account login.
     */
    private RelativeLayout mSwitchPhoneRl;
    private TextView mAccountPhoneTv;
    private EditText mSetPwdPasswordEt;
    private EditText mSetPwdConfirmPwdEt;
    private Button mSetPwdSubmitBt;
    private ImageView mPasswordIv;
    private LinearLayout mHandloginPasswordRl;
    private RelativeLayout mHandloginVerificationRl;
    /**
     * Shares the login handling of mPhoneLoginBtn in onClick, so both buttons obey the same
     * agreement check and throttle.
     */
    private Button mPasswordBtn;
    /**
     * Agreement checkbox row. It is hidden in saved-account mode, where loginType 2 lets the login
     * button skip the agreement check.
     */
    private RelativeLayout mCheckBoxRl;
    private TextView mHintTv;
    private TextView mLoginRestsTv;
    private TextView mPrivacyTv;
    /**
     * enableClick updates this on every call, whether the click is accepted or rejected.
     */
    private long mClickTime;// time of the last accepted click
    private CheckBox mCheckBox;
    private TextView mAccountShowTv;
    private ImageView mSelectAccountTv;
    private ImageView mAccountTv;
    /**
     * Set-password panel, shown by showPassword and submitted through submitPwd.
     */
    private LinearLayout mSetPwdRl;
    /**
     * Main login panel. It is hidden while the role list, the set-password form, the
     * check-password form or the web page is on screen.
     */
    private RelativeLayout mRootRl;
    private RelativeLayout mLoginRestsRl;
    private RelativeLayout mWebViewRl;
    /**
     * Role list panel, filled by TrumpetAdapter from mList.
     */
    private RelativeLayout mSetUseridLoginRl;
    /**
     * Check-password panel, shown when the chosen role belongs to a different app id than this
     * app.
     */
    private LinearLayout mCheckPwdRl;
    private EditText mCheckPwdEt;
    private Button mCheckPwdSubmitBt;
    /**
     * Outermost container. hideRootLayout and showRootLayout toggle it while dialogs or the
     * one-click flow take over.
     */
    private LinearLayout mAllRootLl;
    private EditText mCheckAccountEt;
    private TextView mCheckTypeTv;
    private TextView mCheckPasswordTv;
    private TextView mCheckCodeTv;
    private ListView mListView;
    /**
     * TrumpetAdapter reads this field on every call. Code that replaces the list also sets a new
     * adapter so the ListView shows the new rows.
     */
    private List<SelectTrumpet> mList = new ArrayList<>();// role list
    private WebView mWebView;
    private ProgressBar mWebViewPb;
    /**
     * Rebuilt on every tap of the account row. Both list listeners below dismiss whichever
     * instance is current.
     */
    private SelectPhoneDialog selectPhoneDialog;
    /**
     * Created in showDialog. The delayed handler message dismisses it unless the user has already
     * switched account.
     */
    private HandV3LoggingInDialog mDialog;

    /**
     * Marker placed in Message.arg1. The handler acts only on messages that carry it.
     */
    private final int MESSAGE_CODE = 0x206;

    /**
     * Set in init through setPresenter. The handler casts it to HandLoginPresenter to report login
     * success.
     */
    private HandLogin.Presenter mPresenter;
    /**
     * Root view inflated in onCreateView. initView looks up the web views from it, and onClick
     * uses this.view because its own parameter hides this field.
     */
    private View view;
    /*
     * Login type 0: verification code login 1: password login 2: saved account token login
     */
    private int loginType = 0;
    /*
     * isArrowDown: whether the account popup button shows its down arrow
     * isPhoneAuth: whether opened from the one-click login screen
     * isShowGameAccount: which layout to show on start
     * isCodeAndPwd: true for verification code login, false for password login
     */
    private boolean isArrowDown = true;
    /**
     * Chooses what the back arrow does: restart the one-click flow when true, or return to the
     * saved account when false.
     */
    private boolean isPhoneAuth = false;
    /**
     * Read from the fragment arguments with a default of 102. Only the value 201 changes
     * behaviour: init then opens the role list panel right away.
     */
    private int isShowGameAccount;
    private boolean isCodeAndPwd = true;
    /**
     * Loaded once in init from shared preferences. itemClickListener replaces it with the
     * reordered stored list, and each new dropdown is built from it.
     */
    private List<SelectPhone> savedAccounts = null;
    /**
     * Token of the saved account on display. tokenlogin refuses to run when it is null or empty.
     */
    private String selectToken = null;

    /**
     * Set when the user taps switch account in the logging-in dialog, so the pending delayed
     * message does not close the activity.
     */
    private boolean isCancel;

    /**
     * Bound to the main looper, so the delayed finish that showDialog posts runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == MESSAGE_CODE) {
                // When the user switched account during the delay, the dialog is already dismissed
                // and the root layout restored, so neither success nor finish is reported.
                if (!isCancel) {
                    mDialog.dismiss();
                    ((HandLoginPresenter) mPresenter).callbackLoginSuccess();
                    Log.e("=====","handleMessage: finish");
                    finish();
                }
            }
            // Cleared after every message, so a cancel affects only the login attempt that was
            // pending.
            isCancel = false;
        }
    };
    /**
     * Selects a previously logged in account record
     */
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The dialog is dismissed first. The position still indexes savedAccounts, the list
            // the dialog was built from.
            selectPhoneDialog.dismiss();
            SelectPhone selectPhone = savedAccounts.get(position);
            String username = selectPhone.getReName();
            // This token is what tokenlogin will send if the user taps login next.
            selectToken = selectPhone.getReToken();
            mAccountShowTv.setText(username);

            String loginTimeText = Utils.getString(Utils.getIdentifier("hand_v3_login_time", "string"));
            // The label string and the stored time are joined with no separator, so any spacing
            // has to come from the string resource.
            mlastLoginTime.setText(loginTimeText+selectPhone.getLoginTime());

            // Puts back the down-arrow icon at once, since the dialog has just been dismissed.
            mSelectAccountTv.setImageResource(Utils.getIdentifier("hand_v3_account_list", "drawable"));
            // Entries stored with the WeChat login type get the WeChat icon, and every other type
            // gets the phone icon.
            if (selectPhone.getLoginType() == SdkGameParam.LOGIN_WX) {
                mAccountTv.setImageResource(Utils.getIdentifier("hand_v3_wechat_small_bt_bg", "drawable"));
            } else {
                mAccountTv.setImageResource(Utils.getIdentifier("hand_v3_phone_small_bt_bg", "drawable"));
            }

            // move the selected account to the top of the stored list
            List<SelectPhone> storedAccounts = SharedPrefUtils.getSelectBean(Utils.getContext(), HandV3Sdk.SELECTPHONE);
            // Removes by the dialog's position from a freshly read stored list, so the stored
            // order must match the savedAccounts list the dialog was built from. Example: stored
            // [A, B, C], pick position 2, result [C, A, B].
            storedAccounts.remove(position);
            // The list is written once after removal and again after insertion. The second write
            // is the order that stays in storage.
            SharedPrefUtils.putSelectBean(Utils.getContext(), storedAccounts, HandV3Sdk.SELECTPHONE);

            // Inserting at index 0 makes the picked account the one initSelectLogin shows on the
            // next start.
            storedAccounts.add(0, selectPhone);
            SharedPrefUtils.putSelectBean(Utils.getContext(), storedAccounts, HandV3Sdk.SELECTPHONE);
            savedAccounts = storedAccounts;// 下次打开的列表与保存的顺序一致
        }
    };
    /**
     *  Removes a stored account record
     */
    private final RemoveUserinfoListner removeUserinfoListner = new RemoveUserinfoListner() {
        @Override
        public void removeuserinfosuccess(int position, List<SelectPhone> data) {
            // data is the list the dialog shows, and position indexes it. An empty or null list
            // leaves storage and the screen unchanged.
            if (data != null && data.size() > 0) {
                data.remove(position);
                // Persists the shortened list, then reads it back so the check below works on what
                // storage now holds.
                SharedPrefUtils.putSelectBean(Utils.getContext(), data, HandV3Sdk.SELECTPHONE);
                List<SelectPhone> storedAccounts = SharedPrefUtils.getSelectBean(Utils.getContext(), HandV3Sdk.SELECTPHONE);
                // When no account is left, the whole session is cleared: the stored list, the
                // AppUtil values and the config statics.
                if (storedAccounts == null || storedAccounts.size() <= 0) {
                    SharedPrefUtils.putSelectBean(Utils.getContext(), null, HandV3Sdk.SELECTPHONE);
                    AppUtil.setDataTime(Utils.getContext(), 1);
                    AppUtil.setCouponData(Utils.getContext(), 1);
                    AppUtil.setToken(Utils.getContext(), "");
                    AppUtil.setUserid(Utils.getContext(), "");
                    HandV3AppConfig.sIsChangeAccount = true;
                    HandV3AppConfig.sThirdHeadUrl = null;
                    HandV3AppConfig.sThirdName = null;
                    // The account row is deleted using sUserName, so this must run before
                    // sUserName is cleared a few lines below.
                    AccountDbUtils.deleteAccount("user_name=?", new String[]{HandV3AppConfig.sUserName});
                    HandV3AppConfig.sToken = "";
                    HandV3AppConfig.sRefToken = "";
                    HandV3AppConfig.sUserName = "";
                    HandV3AppConfig.sUserId = "";
                    selectPhoneDialog.dismiss();
                    // With sGetPhoneInfoSatus 20 or the one-click switch at 0, the screen stays
                    // here on the phone code-login panel. Otherwise the one-click flow restarts
                    // and this layout is hidden.
                    if (HandV3AppConfig.sGetPhoneInfoSatus == 20 || HandV3AppConfig.sOneClickLoginSwitch == 0) {
                        isShowWeChatLoginBtn();
                        tokenLoginFail();
                        // The back arrow appears only when this screen was opened from the
                        // one-click login screen.
                        if (isPhoneAuth) {
                            mBackIv.setVisibility(View.VISIBLE);
                        } else {
                            mBackIv.setVisibility(View.GONE);
                        }
                    } else {
                        SharedPrefUtils.putSelectBean(Utils.getContext(), null, HandV3Sdk.SELECTPHONE);
                        new HandV3LoginPresenter((HandV3LoginActivity) getActivity(), new HandV3LoginModel()).start();
                        hideRootLayout();
                    }
                } else {
                    // Accounts remain, so the new first entry becomes the displayed account and
                    // its token becomes the one tokenlogin sends.
                    String loginTimeText = Utils.getString(Utils.getIdentifier("hand_v3_login_time", "string"));
                    SelectPhone selectPhoneS = storedAccounts.get(0);
                    selectToken = selectPhoneS.getReToken();
                    mAccountShowTv.setText(selectPhoneS.getReName());
                    loginTimeText += selectPhoneS.getLoginTime();
                    mlastLoginTime.setText(loginTimeText);
                    mSelectAccountTv.setImageResource(Utils.getIdentifier("hand_v3_account_list", "drawable"));
                    if (selectPhoneS.getLoginType() == SdkGameParam.LOGIN_WX) {
                        mAccountTv.setImageResource(Utils.getIdentifier("hand_v3_wechat_small_bt_bg", "drawable"));
                    } else {
                        mAccountTv.setImageResource(Utils.getIdentifier("hand_v3_phone_small_bt_bg", "drawable"));
                    }
                }
            }
        }
    };
    /**
     * Restores the account list icon when the popup is dismissed
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            isArrowDown = true;
            mSelectAccountTv.setImageResource(Utils.getIdentifier("hand_v3_account_list", "drawable"));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A stored portrait flag of 1 selects the portrait layout. Any other value uses the
        // landscape layout.
        if (AppUtil.getIsDoPortrait(getContext()) == 1) {
            view = inflater.inflate(Utils.getIdentifier("hand_v3_fragment_login_port", "layout"), container, false);
        } else {
            view = inflater.inflate(Utils.getIdentifier("hand_v3_fragment_login", "layout"), container, false);
        }
        // The fragment must be created with arguments, because getInt is called on the bundle
        // without a null check.
        Bundle bundle = getArguments();
        isShowGameAccount = bundle.getInt(Utils.getString(Utils.getIdentifier("hand_v3_handler_start_fragment_key_show_account", "string")), 102);
        init(view);
        return view;
    }

    /**
     * The presenter is created before any listener is attached, so every click handler can rely on
     * mPresenter being set.
     */
    protected View init(View view) {
        setPresenter(new HandLoginPresenter(this, new HandLoginModel()));
        mAllRootLl = view.findViewById(Utils.getIdentifier("hand_v3_login_root_ll", "id"));
        mRootRl = view.findViewById(Utils.getIdentifier("hand_v3_login_root_rl", "id"));
        mVerificationTv = view.findViewById(Utils.getIdentifier("hand_v3_login_get_verification_tv", "id"));
        mSwitchLoginTypeTv = view.findViewById(Utils.getIdentifier("hand_v3_login_switch_login_tv", "id"));
        mForgetPasswordTv = view.findViewById(Utils.getIdentifier("hand_v3_login_forget_password_tv", "id"));
        mPhoneLoginBtn = view.findViewById(Utils.getIdentifier("hand_v3_login_phone_btn", "id"));
        mWeChatLoginBtn = view.findViewById(Utils.getIdentifier("hand_v3_login_wechat_btn", "id"));
        mAccountEt = view.findViewById(Utils.getIdentifier("hand_v3_login_account_et", "id"));
        mPasswordEt = view.findViewById(Utils.getIdentifier("hand_v3_login_password_et", "id"));
        mPasswordIv = view.findViewById(Utils.getIdentifier("hand_v3_login_password_iv", "id"));
        mBackIv = view.findViewById(Utils.getIdentifier("hand_v3_home_login_back_iv", "id"));
        mCustomerServiceTv = view.findViewById(Utils.getIdentifier("hand_v3_login_customer_service_tv", "id"));
        mPhoneAuthConfig = view.findViewById(Utils.getIdentifier("hand_v3_login_shanyan", "id"));
        select_loginaccount_rl = view.findViewById(Utils.getIdentifier("hand_v3_select_account_rl", "id"));
        mSelectAccounteRl = view.findViewById(Utils.getIdentifier("hand_v3_select_account_layout", "id"));
        mSelectAccountTv = view.findViewById(Utils.getIdentifier("hand_v3_select_loginaccount_rl", "id"));
        select_loginaccount_rl.setOnClickListener(this);
        mSwitchPhoneRl = view.findViewById(Utils.getIdentifier("hand_v3_login_switch_phone_layout", "id"));
        mAccountSelectBtn = view.findViewById(Utils.getIdentifier("hand_v3_login_account_btn", "id"));
        mAccountShowTv = view.findViewById(Utils.getIdentifier("hand_v3_account_textview", "id"));
        mlastLoginTime = view.findViewById(Utils.getIdentifier("hand_v3_last_login_time_tv", "id"));
        mAccountTv = view.findViewById(Utils.getIdentifier("hand_v3_account_image", "id"));
        mAccountSelectBtn.setOnClickListener(this);
        mAccountPhoneTv = view.findViewById(Utils.getIdentifier("hand_v3_login_account_phone", "id"));
        mSetPwdRl = view.findViewById(Utils.getIdentifier("hand_v3_login_set_pwd_layout", "id"));
        mSetPwdPasswordEt = view.findViewById(Utils.getIdentifier("hand_v3_set_pwd_pwd_et", "id"));
        mSetPwdConfirmPwdEt = view.findViewById(Utils.getIdentifier("hand_v3_set_pwd_confirm_pwd_et", "id"));
        mSetPwdSubmitBt = view.findViewById(Utils.getIdentifier("hand_v3_set_pwd_submit_bt", "id"));
        mSetPwdSubmitBt.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        mHandloginVerificationRl = view.findViewById(Utils.getIdentifier("hand_v3_login_verification_btn", "id"));
        mHandloginPasswordRl = view.findViewById(Utils.getIdentifier("hand_v3_login_password_btn", "id"));
        mRegisterbtn = view.findViewById(Utils.getIdentifier("hand_v3_login_phone_register_btn", "id"));
        mPasswordBtn = view.findViewById(Utils.getIdentifier("hand_v3_login_phone_pwd_btn", "id"));
        mRegisterbtn.setOnClickListener(this);
        mPasswordBtn.setOnClickListener(this);
        mCheckBoxRl = view.findViewById(Utils.getIdentifier("hand_v3_login_CheckBox_rl", "id"));
        mCheckBox = view.findViewById(Utils.getIdentifier("hand_v3_login_checkbox", "id"));
        mPrivacyTv = view.findViewById(Utils.getIdentifier("hand_v3_login_privacy_tv", "id"));
        mHintTv = view.findViewById(Utils.getIdentifier("hand_v3_login_hint_tv", "id"));
        mLoginRestsRl = view.findViewById(Utils.getIdentifier("hand_v3_login_rests_rl", "id"));
        mWebViewRl = view.findViewById(Utils.getIdentifier("hand_v3_login_webview_rl", "id"));
        mLoginRestsTv = view.findViewById(Utils.getIdentifier("hand_v3_login_rests_tv", "id"));
        mLoginRestsTv.setOnClickListener(this);
        mSetUseridLoginRl = view.findViewById(Utils.getIdentifier("hand_v3_login_set_trumpet_layout", "id"));
        mListView = view.findViewById(Utils.getIdentifier("select_trumpet_listview", "id"));
        mCheckPwdRl = view.findViewById(Utils.getIdentifier("hand_v3_login_check_pad_layout", "id"));
        mCheckPwdEt = view.findViewById(Utils.getIdentifier("hand_v3_check_password_et", "id"));
        mCheckPwdSubmitBt = view.findViewById(Utils.getIdentifier("hand_v3_check_pwd_submit_bt", "id"));
        mCheckAccountEt = view.findViewById(Utils.getIdentifier("hand_v3_check_account_et", "id"));
        mCheckTypeTv = view.findViewById(Utils.getIdentifier("hand_v3_check_switch_tv", "id"));
        mCheckPasswordTv = view.findViewById(Utils.getIdentifier("hand_v3_check_forget_password_tv", "id"));
        mCheckCodeTv = view.findViewById(Utils.getIdentifier("hand_v3_check_get_verification_tv", "id"));
        mCheckCodeTv.setOnClickListener(this);
        mCheckTypeTv.setOnClickListener(this);
        mCheckPasswordTv.setOnClickListener(this);
        mCheckPwdSubmitBt.setOnClickListener(this);
        // The key comes from a string resource. A missing value defaults to true, which means the
        // screen was not opened from the one-click login screen.
        Bundle bundle = getArguments();
        boolean isShowWxAndTourist = bundle.getBoolean(Utils.getString(Utils.getIdentifier("hand_v3_handler_start_fragment_key_show_wx_tourist", "string")), true);
        // Stored account records are read once here. Later changes reach savedAccounts only
        // through the dropdown listeners.
        savedAccounts = SharedPrefUtils.getSelectBean(Utils.getContext(), HandV3Sdk.SELECTPHONE);
        if (!isShowWxAndTourist) {
            // opened from the one-click login screen
            L.e("从一键登录界面进来的");
            isPhoneAuth = true;
            // From the one-click screen, a stored account shows the saved-account panel with no
            // back arrow. Otherwise the phone panel shows with a back arrow to return to one-click
            // login.
            if (savedAccounts != null && savedAccounts.size() > 0) {
                initSelectLogin(savedAccounts);
                mBackIv.setVisibility(View.GONE);
            } else {
                mAccountSelectBtn.setVisibility(View.GONE);
                mBackIv.setVisibility(View.VISIBLE);
                // sOpenWechar 0 hides WeChat login. Any other value shows the button centered by
                // isShowWeChatLoginBtn.
                if (HandV3AppConfig.sOpenWechar == 0) {
                    mWeChatLoginBtn.setVisibility(View.GONE);
                } else {
                    mWeChatLoginBtn.setVisibility(View.VISIBLE);
                    isShowWeChatLoginBtn();

                }
            }
        } else {
            if (savedAccounts == null || savedAccounts.size() <= 0) {
                mAccountSelectBtn.setVisibility(View.GONE);
                mBackIv.setVisibility(View.GONE);
                if (HandV3AppConfig.sOpenWechar == 0) {
                    mWeChatLoginBtn.setVisibility(View.GONE);
                } else {
                    mWeChatLoginBtn.setVisibility(View.VISIBLE);
                    isShowWeChatLoginBtn();
                }
                // Records the step2 event for the phone login panel being shown with no stored
                // account.
                UserApkVersion.gameLogNew("step2", "手机登录");
            } else {
                // show the last logged in account
                initSelectLogin(savedAccounts);
            }
        }
        mVerificationTv.setOnClickListener(this);
        mSwitchLoginTypeTv.setOnClickListener(this);
        mForgetPasswordTv.setOnClickListener(this);
        mPhoneLoginBtn.setOnClickListener(this);
        mWeChatLoginBtn.setOnClickListener(this);
        mCustomerServiceTv.setOnClickListener(this);
        mPhoneAuthConfig.setOnClickListener(this);
        /*
         * Clickable links to the privacy and terms pages
         */
        String PrivacyContent = Utils.getString(Utils.getIdentifier("hand_v3_privacy_content", "string"));
        mPrivacyTv.setText(PrivacyContent);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(PrivacyContent);
        int start = PrivacyContent.indexOf("《");
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                initView(HandV3AppConfig.mpermissionUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The link color is looked up by the name colorPrivacy in the host package.
                // Underlines are turned off.
                ds.setColor(Utils.getContext().getResources().getColor(AppUtil_OuterAccess.getIdByName("colorPrivacy", "color", Utils.getContext().getPackageName(), Utils.getContext())));
                ds.setUnderlineText(false);
            }
        }, start, start + 6, 0);
        int next = PrivacyContent.indexOf(" ", 1);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                initView(HandV3AppConfig.myszcUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Utils.getContext().getResources().getColor(AppUtil_OuterAccess.getIdByName("colorPrivacy", "color", Utils.getContext().getPackageName(), Utils.getContext())));
                ds.setUnderlineText(false);
            }
        }, next, next + 7, 0);

        // LinkMovementMethod is needed for the ClickableSpan taps to reach their onClick.
        mPrivacyTv.setMovementMethod(LinkMovementMethod.getInstance());
        // Replaces the plain text set above with the spanned copy that holds the two links.
        mPrivacyTv.setText(ssb, TextView.BufferType.SPANNABLE);
        // Value 201 skips the login panels and lists the roles already held in
        // HandV3AppConfig.sSelectTrumpet.
        if (isShowGameAccount == 201) {
            mRootRl.setVisibility(View.GONE);
            mSetPwdRl.setVisibility(View.GONE);
            mSetUseridLoginRl.setVisibility(View.VISIBLE);
            mList = HandV3AppConfig.sSelectTrumpet;
            TrumpetAdapter adapter = new TrumpetAdapter();
            mListView.setAdapter(adapter);
            mListView.setOnItemClickListener(userRolesItemClickListener);
        }
        return view;
    }

    private void initSelectLogin(List<SelectPhone> accounts) {
        // Precondition: accounts is not empty. Entry 0 is the most recently used account, because
        // picking an account moves it to the top.
        SelectPhone selectPhone = accounts.get(0);
        mSwitchPhoneRl.setVisibility(View.GONE);
        mAccountSelectBtn.setVisibility(View.GONE);
        mWeChatLoginBtn.setVisibility(View.GONE);
        mCheckBoxRl.setVisibility(View.GONE);
        mHintTv.setVisibility(View.GONE);
        mSelectAccounteRl.setVisibility(View.VISIBLE);
        mLoginRestsRl.setVisibility(View.VISIBLE);
        mLoginRestsTv.setVisibility(View.VISIBLE);
        // Adds 50 px of bottom padding in saved-account mode. tokenLoginFail sets it back to 0.
        mHandloginVerificationRl.setPadding(0, 0, 0, 50);

        selectToken = selectPhone.getReToken();
        mAccountShowTv.setText(selectPhone.getReName());// account
        // last login time
        String loginTimeText = Utils.getString(Utils.getIdentifier("hand_v3_login_time", "string"));
        loginTimeText += selectPhone.getLoginTime();
        mlastLoginTime.setText(loginTimeText);
        if (selectPhone.getLoginType() == SdkGameParam.LOGIN_WX) {
            mAccountTv.setImageResource(Utils.getIdentifier("hand_v3_wechat_small_bt_bg", "drawable"));// icon
        } else {
            mAccountTv.setImageResource(Utils.getIdentifier("hand_v3_phone_small_bt_bg", "drawable"));// icon
        }
        // loginType 2 makes the login button call tokenlogin and skip the agreement check.
        loginType = 2;
    }

    /**
     * Taps are matched by view id, some against resource ids looked up by name and others against
     * the ids of the held views. The first match wins.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == Utils.getIdentifier("hand_v3_login_get_verification_tv", "id")) {
            L.e("获取验证码");
            // Code 301 reads the main phone field and counts down on mVerificationTv. 302 is the
            // check-password panel.
            getVificationCode(301);
            loginType = 0;
        } else if (view.getId() == Utils.getIdentifier("hand_v3_login_forget_password_tv", "id")) {
            L.e("账号密码登录");
            // switch to account password login
            mSwitchLoginTypeTv.setCompoundDrawables(null, null, null, null);
            mSwitchLoginTypeTv.setTextColor(Utils.getColor(Utils.getIdentifier("hand_v3_select_login_text_color", "color")));

            Drawable rightDrawable = getResources().getDrawable(Utils.getIdentifier("hand_v3_login_underline", "drawable"));
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            mForgetPasswordTv.setCompoundDrawables(null, null, null, rightDrawable);
            mForgetPasswordTv.setTextColor(Utils.getColor(Utils.getIdentifier("hand_v3_select_login_color", "color")));

            mPasswordIv.setImageResource(Utils.getIdentifier("hand_v3_login_password", "drawable"));// icon
            mVerificationTv.setVisibility(View.GONE);// hide the verification code button
            mPasswordEt.setHint(Utils.getString(Utils.getIdentifier("hand_v3_first_login_hint_pwd", "string")));
            mHandloginVerificationRl.setVisibility(View.GONE);
            mHandloginPasswordRl.setVisibility(View.VISIBLE);

            if (HandV3AppConfig.sOpenWechar == 0) {
                mWeChatLoginBtn.setVisibility(View.GONE);
            } else {
                mWeChatLoginBtn.setVisibility(View.VISIBLE);
            }
            loginType = 1;
        } else if (view.getId() == mPhoneLoginBtn.getId() || view.getId() == mPasswordBtn.getId()) {
            // The agreement dialog appears only when the box is unchecked outside token login.
            // Accepting it ticks the box and logs in straight away, without the click throttle.
            if (!mCheckBox.isChecked() && loginType != 2) {
                HandV3AgreeDialog handV3AgreeDialog = new HandV3AgreeDialog(this.view.getContext());
                handV3AgreeDialog.show();
                handV3AgreeDialog.setListener(new ICallBack<String>() {
                    @Override
                    public void onSuccess(int code, String result) {
                        mCheckBox.setChecked(true);
                        if (loginType == 2) {
                            tokenlogin();
                        } else {
                            phoneLogin();
                        }
                    }

                    @Override
                    public void onFail(int code, String result) {
                        Toast.makeText(Utils.getContext(), "请阅读并且勾选协议", Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                L.e("点击登录按钮");
                // A second tap within two seconds is dropped with a toast.
                if (enableClick()) {
                    if (loginType == 2) {
                        tokenlogin();
                    } else {
                        phoneLogin();
                    }
                }
            }
        } else if (view.getId() == Utils.getIdentifier("hand_v3_login_wechat_btn", "id")) {
            // WeChat login always requires the agreement box, whatever loginType is.
            if (!mCheckBox.isChecked()) {
                HandV3AgreeDialog handV3AgreeDialog = new HandV3AgreeDialog(this.view.getContext());
                handV3AgreeDialog.show();
                handV3AgreeDialog.setListener(new ICallBack<String>() {
                    @Override
                    public void onSuccess(int code, String result) {
                        mCheckBox.setChecked(true);
                        wxLogin();
                    }

                    @Override
                    public void onFail(int code, String result) {
                        Toast.makeText(Utils.getContext(), "请阅读并且勾选协议", Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                L.e("微信登陆");
                if (enableClick()) {
                    wxLogin();
                }
            }

        } else if (view.getId() == mSetPwdSubmitBt.getId()) {
            submitPwd();
        } else if (view.getId() == Utils.getIdentifier("hand_v3_login_switch_login_tv", "id") || view.getId() == mRegisterbtn.getId()) {
            // switch to verification code login
            mForgetPasswordTv.setCompoundDrawables(null, null, null, null);
            mForgetPasswordTv.setTextColor(Utils.getColor(Utils.getIdentifier("hand_v3_select_login_text_color", "color")));

            Drawable leftDrawable = getResources().getDrawable(Utils.getIdentifier("hand_v3_login_underline", "drawable"));
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            mSwitchLoginTypeTv.setCompoundDrawables(null, null, null, leftDrawable);
            mSwitchLoginTypeTv.setTextColor(Utils.getColor(Utils.getIdentifier("hand_v3_select_login_color", "color")));

            mVerificationTv.setVisibility(View.VISIBLE);// show the verification code button
            mPasswordIv.setImageResource(Utils.getIdentifier("hand_v3_login_authcode", "drawable"));// icon
            mPasswordEt.setHint(Utils.getString(Utils.getIdentifier("hand_v3_first_login_hint_verification", "string")));
            mHandloginPasswordRl.setVisibility(View.GONE);
            mHandloginVerificationRl.setVisibility(View.VISIBLE);
            if (HandV3AppConfig.sOpenWechar == 0) {
                mWeChatLoginBtn.setVisibility(View.GONE);
            } else {
                mWeChatLoginBtn.setVisibility(View.VISIBLE);
            }
            loginType = 0;
        } else if (view.getId() == mCustomerServiceTv.getId()) {// customer service
            hideRootLayout();
            HandV3CustomerServiceDialog dialog = new HandV3CustomerServiceDialog(getActivity(), HandV3AppConfig.sQQContent, HandV3AppConfig.sPhoneContent);
            dialog.show();
            dialog.setOnBackListener(new HandV3CustomerServiceDialog.OnBackListener() {
                @Override
                public void onBackListener() {
                    showRootLayout();
                }
            });
        } else if (view.getId() == mBackIv.getId()) {// back
            // From one-click entry, back restarts that flow. Otherwise a stored account, if any,
            // puts back the saved-account panel, and the arrow is hidden in either case.
            if (isPhoneAuth) {
                new HandV3LoginPresenter((HandV3LoginActivity) getActivity(), new HandV3LoginModel()).start();
                hideRootLayout();
            } else {
                // restore the last logged in account if there is one
                if (savedAccounts != null && savedAccounts.size() > 0) {
                    SelectPhone selectPhone = savedAccounts.get(0);
                    mSwitchPhoneRl.setVisibility(View.GONE);
                    mSelectAccounteRl.setVisibility(View.VISIBLE);
                    mHintTv.setVisibility(View.GONE);
                    mCheckBoxRl.setVisibility(View.GONE);
                    mAccountSelectBtn.setVisibility(View.GONE);
                    mWeChatLoginBtn.setVisibility(View.GONE);// WeChat login
                    mHandloginPasswordRl.setVisibility(View.GONE);// password login
                    mHandloginVerificationRl.setVisibility(View.VISIBLE);// verification code login
                    mLoginRestsTv.setVisibility(View.VISIBLE);
                    mHandloginVerificationRl.setPadding(0, 0, 0, 50);
                    selectToken = selectPhone.getReToken();
                    mAccountShowTv.setText(selectPhone.getReName());// account
                    String loginTimeText = "上次登录 ";
                    loginTimeText += selectPhone.getLoginTime();
                    mlastLoginTime.setText(loginTimeText);
                    if (selectPhone.getLoginType() == SdkGameParam.LOGIN_WX) {
                        mAccountTv.setImageResource(Utils.getIdentifier("hand_v3_wechat_small_bt_bg", "drawable"));// icon
                    } else {
                        mAccountTv.setImageResource(Utils.getIdentifier("hand_v3_phone_small_bt_bg", "drawable"));// icon
                    }
                    loginType = 2;
                }
                mBackIv.setVisibility(View.GONE);
            }
        } else if (view.getId() == select_loginaccount_rl.getId()) {
            // A new dialog is built from savedAccounts on every click. Clearing isArrowDown keeps the
            // arrow icon pointing up until dismissListener resets it.
            selectPhoneDialog = new SelectPhoneDialog(getContext(), savedAccounts, itemClickListener, removeUserinfoListner);
            selectPhoneDialog.setOnDismissListener(dismissListener);
            selectPhoneDialog.showAsDropDown(this.mSelectAccounteRl, 0, -10);
            if (isArrowDown) {
                isArrowDown = false;
                mSelectAccountTv.setImageResource(Utils.getIdentifier("hand_v3_account_list_up", "drawable"));
            }
            // Opening the dropdown already sets token login, even before an account is picked.
            loginType = 2;
        } else if (view.getId() == mAccountSelectBtn.getId()) {
            // Leaves saved-account mode for phone entry with code login and shows the back arrow
            // to return.
            mSwitchPhoneRl.setVisibility(View.VISIBLE);
            mSelectAccounteRl.setVisibility(View.GONE);
            mAccountSelectBtn.setVisibility(View.GONE);
            mBackIv.setVisibility(View.VISIBLE);
            loginType = 0;
            isShowWeChatLoginBtn();
        } else if (view.getId() == mLoginRestsTv.getId()) {
            // The other-login-methods link reuses tokenLoginFail to reset the screen to phone code
            // login.
            tokenLoginFail();
        } else if (view.getId() == mPhoneAuthConfig.getId()) {
            // The one-click flow starts only when sGetPhoneInfoSatus is 10. Any other status shows
            // a toast instead.
            if (HandV3AppConfig.sGetPhoneInfoSatus == 10) {
                new HandV3LoginPresenter((HandV3LoginActivity) getActivity(), new HandV3LoginModel()).start();
                hideRootLayout();
            } else {
                Toast.makeText(Utils.getContext(), "抱歉，没有检测到手机号码，请检查是否已开启数据流量。", Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == mCheckPwdSubmitBt.getId()) {
            String psw = mCheckPwdEt.getText().toString().trim();
            if (TextUtils.isEmpty(psw)) {
                Toast.makeText(Utils.getContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // The second argument tells the presenter which check was used: 0 for a verification
            // code, 1 for a password, following isCodeAndPwd.
            if (isCodeAndPwd) {
                mPresenter.userIdLogin(1, 0, psw);
            } else {
                mPresenter.userIdLogin(1, 1, psw);
            }
        } else if (view.getId() == mCheckTypeTv.getId()) {// verification code login
            // Code mode on the check-password panel: the code button and the code hint come back,
            // and the underline moves to this tab.
            isCodeAndPwd = true;
            mCheckPasswordTv.setCompoundDrawables(null, null, null, null);
            mCheckPasswordTv.setTextColor(Utils.getColor(Utils.getIdentifier("hand_v3_select_login_text_color", "color")));

            Drawable leftDrawable = getResources().getDrawable(Utils.getIdentifier("hand_v3_login_underline", "drawable"));
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            mCheckTypeTv.setCompoundDrawables(null, null, null, leftDrawable);
            mCheckTypeTv.setTextColor(Utils.getColor(Utils.getIdentifier("hand_v3_select_login_color", "color")));
            mCheckCodeTv.setVisibility(View.VISIBLE);// show the verification code button
            mCheckPwdEt.setHint(Utils.getString(Utils.getIdentifier("hand_v3_first_login_hint_verification", "string")));
        } else if (view.getId() == mCheckPasswordTv.getId()) {// password login
            // Password mode on the check-password panel hides the code button and swaps the hint.
            isCodeAndPwd = false;
            mCheckTypeTv.setCompoundDrawables(null, null, null, null);
            mCheckTypeTv.setTextColor(Utils.getColor(Utils.getIdentifier("hand_v3_select_login_text_color", "color")));

            Drawable leftDrawable = getResources().getDrawable(Utils.getIdentifier("hand_v3_login_underline", "drawable"));
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            mCheckPasswordTv.setCompoundDrawables(null, null, null, leftDrawable);
            mCheckPasswordTv.setTextColor(Utils.getColor(Utils.getIdentifier("hand_v3_select_login_color", "color")));
            mCheckCodeTv.setVisibility(View.GONE);// hide the verification code button
            mCheckPwdEt.setHint(Utils.getString(Utils.getIdentifier("hand_v3_first_login_hint_pwd", "string")));
        } else if (view.getId() == mCheckCodeTv.getId()) {
            L.e("获取验证码");
            // Code 302 reads the phone number from mCheckAccountEt and counts down on
            // mCheckCodeTv.
            getVificationCode(302);
            loginType = 0;
        }
    }

    /**
     * Submits the new password
     */
    private void submitPwd() {
        // Both fields are trimmed before they are compared, so leading and trailing spaces never
        // cause a mismatch.
        String psw = mSetPwdPasswordEt.getText().toString().trim();
        String confirmPsw = mSetPwdConfirmPwdEt.getText().toString().trim();
        if (TextUtils.isEmpty(psw) && TextUtils.isEmpty(confirmPsw)) {
            Toast.makeText(Utils.getContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!psw.equals(confirmPsw)) {
            Toast.makeText(Utils.getContext(), "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only a matching pair reaches the presenter.
        mPresenter.setLoginPassword(psw);
    }

    /**
     * Throttles clicks to one every two seconds
     */
    private synchronized boolean enableClick() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - mClickTime > 2000) {
            mClickTime = currentTime;
            return true;
        }
        Toast.makeText(getContext(), "当前点击太过频繁了噢", Toast.LENGTH_SHORT).show();
        mClickTime = currentTime;
        return false;
    }

    private void wxLogin() {
        // Logs the step4 event before handing the host activity to the presenter. The activity
        // must be a HandV3LoginActivity for the cast to succeed.
        UserApkVersion.gameLogNew("step4", "点击微信登录按钮");
        mPresenter.selectWxLogin((HandV3LoginActivity) getActivity());
    }

    private void goForgetPasswordFragment() {
        // Adds the fragment to the hand_v3_login_fl container through the child fragment manager,
        // so it lives inside this fragment.
        ForgetPasswordFragment fragment = new ForgetPasswordFragment();
        FragmentUtils.addFragmentToActivity(getChildFragmentManager(), fragment, Utils.getIdentifier("hand_v3_login_fl", "id"));
    }

    /**
     * Requests a verification code
     */
    private void getVificationCode(int codetype) {
        // The phone number source follows codetype: 301 uses the main panel and any other value
        // uses the check-password panel.
        String phone;
        if (codetype == 301) {
            phone = mAccountEt.getText().toString().trim();
        } else {
            phone = mCheckAccountEt.getText().toString().trim();
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(Utils.getContext(), Utils.getString(Utils.getIdentifier("hand_v3_login_phone_not_null", "string")));
            return;
        }
        // The number must be exactly 11 characters after trimming. Other lengths stop here with a
        // toast.
        if (phone.length() != 11) {
            Toast.makeText(getContext(), "当前手机号码不对噢", Toast.LENGTH_SHORT).show();
            return;
        }
        UserApkVersion.gameLogNew("step3", "获取验证码按钮");
        // The countdown starts as soon as this call returns, so the button stays disabled for the
        // whole countdown whatever the request's outcome.
        mPresenter.getVificationCode(phone, "4");
        showCountDown(codetype);
    }

    /**
     * Shows the verification code countdown
     */
    private void showCountDown(int codetype) {
        // Disables the button that asked for the code, so it cannot be tapped again until
        // onFinish.
        if (codetype == 301) {
            mVerificationTv.setEnabled(false);
        } else {
            mCheckCodeTv.setEnabled(false);
        }
        final String time = Utils.getString(Utils.getIdentifier("hand_v3_login_vification_code_count_down", "string"));
        // The length in seconds comes from an integer resource and is multiplied by 1000 for the
        // timer.
        int countDown = Utils.getInt(Utils.getIdentifier("hand_v3_sms_count_down", "integer"));
        String resultStr = countDown + time;
        if (codetype == 301) {
            mVerificationTv.setText(resultStr);
        } else {
            mCheckCodeTv.setText(resultStr);
        }
        new CountDownTimer(countDown * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the remainder, so 59,400 ms left shows as 59 followed by
                // the suffix string.
                String result = (millisUntilFinished / 1000) + time;
                if (codetype == 301) {
                    mVerificationTv.setText(result);
                } else {
                    mCheckCodeTv.setText(result);
                }
            }

            @Override
            public void onFinish() {
                // Re-enables the same button and restores its default label.
                if (codetype == 301) {
                    mVerificationTv.setEnabled(true);
                    mVerificationTv.setText(Utils.getString(Utils.getIdentifier("hand_v3_login_get_vification_code_tv_text", "string")));
                } else {
                    mCheckCodeTv.setEnabled(true);
                    mCheckCodeTv.setText(Utils.getString(Utils.getIdentifier("hand_v3_login_get_vification_code_tv_text", "string")));
                }
            }
        }.start();
    }

    /**
     * Phone login
     */
    private void phoneLogin() {
        // Both values are trimmed. In code mode the password text is the code the user typed.
        String account = mAccountEt.getText().toString().trim();
        String password = mPasswordEt.getText().toString().trim();
        if (TextUtils.isEmpty(account) && TextUtils.isEmpty(password)) {
            ToastUtils.showToast(Utils.getContext(), Utils.getString(Utils.getIdentifier("hand_v3_login_phone_and_password_not_null", "string")));
            return;
        }
        // Length alone decides validity: any 11-character input passes this check.
        if (account.length() != 11) {
            Toast.makeText(getContext(), "当前手机号码不对噢", Toast.LENGTH_SHORT).show();
            return;
        }
        /*
         * Empty password for password login
         */
        if (loginType == 1 && TextUtils.isEmpty(password)) {
            Toast.makeText(getContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        /*
         * Empty code for verification code login
         */
        if (loginType == 0 && TextUtils.isEmpty(password)) {
            Toast.makeText(getContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        UserApkVersion.gameLogNew("step4", "点击手机登录按钮");

        // This method only runs when loginType is not 2, so the presenter receives 0 or 1 here.
        mPresenter.phoneLogin(account, password, loginType);
    }

    /**
     * Token login
     */
    private void tokenlogin() {

        // Stops here with a toast when no saved account token is held.
        if(selectToken ==null||selectToken.equals("")){
            Toast.makeText(getContext(), "请重新选择登录方式", Toast.LENGTH_SHORT).show();
            return;
        }
        mPresenter.tokenLogin(selectToken);
    }

    /**
     * Closes the host activity. Any exception, such as a failed cast, is printed instead of being
     * thrown.
     */
    public void finish() {
        try {
            if (getActivity() != null) {
                ((HandV3LoginActivity) getActivity()).finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void tokenLoginSuccess(ResultTokenLoginBody body) {

    }

    @Override
    public void touristLoginFail(String msg) {

    }

    /**
     * Resets the screen to phone login by verification code. It runs after a failed token login,
     * for the other-login-methods link and when the last stored account is removed.
     */
    @Override
    public void tokenLoginFail() {
        mHandloginPasswordRl.setVisibility(View.GONE);
        mHandloginVerificationRl.setVisibility(View.VISIBLE);
        // Undoes the 50 px bottom padding added in saved-account mode.
        mHandloginVerificationRl.setPadding(0, 0, 0, 0);
        mHintTv.setVisibility(View.VISIBLE);
        mSwitchPhoneRl.setVisibility(View.VISIBLE);
        mSelectAccounteRl.setVisibility(View.GONE);
        mAccountSelectBtn.setVisibility(View.GONE);
        if (HandV3AppConfig.sOpenWechar == 0) {
            mWeChatLoginBtn.setVisibility(View.GONE);
        } else {
            mWeChatLoginBtn.setVisibility(View.VISIBLE);
        }
        mCheckBoxRl.setVisibility(View.VISIBLE);

        // Code login again, so the login button goes through the agreement check and phoneLogin.
        this.loginType = 0;
        isShowWeChatLoginBtn();
        mBackIv.setVisibility(View.VISIBLE);
        mLoginRestsTv.setVisibility(View.GONE);
        // reset to verification code login
        mForgetPasswordTv.setCompoundDrawables(null, null, null, null);
        mForgetPasswordTv.setTextColor(Utils.getColor(Utils.getIdentifier("hand_v3_select_login_text_color", "color")));

        Drawable leftDrawable = getResources().getDrawable(Utils.getIdentifier("hand_v3_login_underline", "drawable"));
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        mSwitchLoginTypeTv.setCompoundDrawables(null, null, null, leftDrawable);
        mSwitchLoginTypeTv.setTextColor(Utils.getColor(Utils.getIdentifier("hand_v3_select_login_color", "color")));

        mVerificationTv.setVisibility(View.VISIBLE);// show the verification code button
        mPasswordIv.setImageResource(Utils.getIdentifier("hand_v3_login_authcode", "drawable"));// icon
        mVerificationTv.setVisibility(View.VISIBLE);
        mPasswordEt.setHint(Utils.getString(Utils.getIdentifier("hand_v3_first_login_hint_verification", "string")));
        return;

    }

    /**
     * A single role whose app id matches this app logs in at once with that role's user id. Any
     * other result lists the roles. Example: one role with a different app id still shows the list
     * with one row.
     */
    @Override
    public void phoneLoginSuccess(ResultNewPhoneLoginBody result) {
        Log.e("=======","phoneLoginSuccess ");
        // mList must hold the result before the adapter is created, because the adapter reads this
        // field.
        mList = result.getUserRoles();
        SelectTrumpet firstRole = mList.get(0);
        if(mList.size() ==1 &&  firstRole.getAppId().equals(AppUtil.getAppid(Utils.getContext()))){
            HandV3AppConfig.sUserId = firstRole.getUserId();
            mPresenter.userIdLogin(1, 0, null);
        }else{
            mRootRl.setVisibility(View.GONE);
            mSetPwdRl.setVisibility(View.GONE);
            mSetUseridLoginRl.setVisibility(View.VISIBLE);
            TrumpetAdapter adapter = new TrumpetAdapter();
            mListView.setAdapter(adapter);
            mListView.setOnItemClickListener(userRolesItemClickListener);
        }


    }

    @Override
    public void phoneLoginFail(String msg) {
        // Failure is only logged here.
        Log.e("=======","phoneLoginFail: "+msg);
    }

    @Override
    public void wxLoginSuccess() {

    }

    /**
     * Hides the login panels, shows the logging-in dialog with the user name, then posts the
     * delayed finish. The delay comes from an integer resource in milliseconds.
     */
    @Override
    public void showDialog(final String userName) {
        mRootRl.setVisibility(View.INVISIBLE);
        mSetUseridLoginRl.setVisibility(View.GONE);
        mDialog = new HandV3LoggingInDialog((HandV3LoginActivity) getActivity());
        mDialog.show();
        mDialog.setListener(new HandV3LoggingInDialog.OnSwitchAccountListener() {
            @Override
            public void onClick(HandV3LoggingInDialog loggingInDialog) {
                Log.e("==============", "logging onClick: 切换账号");
                mDialog.dismiss();
                showRootLayout();
                mRootRl.setVisibility(View.VISIBLE);
                mSetPwdRl.setVisibility(View.GONE);
                mCheckPwdRl.setVisibility(View.GONE);
                // Marks the pending delayed message as cancelled so the handler skips success and
                // finish.
                isCancel = true;
                // switching account also deletes the locally stored account
                AccountDbUtils.deleteAccount("user_name=?", new String[]{HandV3AppConfig.sUserName});
                HealthCenter.getInstance().timerCancel();
            }
        });
        mDialog.setAccount(userName);
        hideRootLayout();
        // Message.obtain reuses a pooled message. Only arg1 is set, and the handler checks it.
        Message msg = Message.obtain();
        msg.arg1 = MESSAGE_CODE;
        mHandler.sendMessageDelayed(msg, Utils.getInt(Utils.getIdentifier("hand_v3_delayed_login_duration", "integer")));
    }

    @Override
    public void showPassword(String phone) {
        // The set-password panel replaces every other panel and shows the phone number it is for.
        mSetPwdRl.setVisibility(View.VISIBLE);
        mRootRl.setVisibility(View.GONE);
        mSetUseridLoginRl.setVisibility(View.GONE);
        mCheckPwdRl.setVisibility(View.GONE);
        mAccountPhoneTv.setText("手机号：" + phone);
    }

    @Override
    public void hideRootLayout() {
        mAllRootLl.setVisibility(View.GONE);
    }

    @Override
    public void showRootLayout() {
        mAllRootLl.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPresenter(HandLogin.Presenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * Removes every pending message so a delayed finish cannot run after destruction, then drops
     * the handler.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Adds CENTER_IN_PARENT to the button's existing layout params. The rule stays until something
     * removes it.
     */
    private void isShowWeChatLoginBtn() {
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mWeChatLoginBtn.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT);// center the WeChat button
        mWeChatLoginBtn.setLayoutParams(params);
    }

    /**
     * Swaps the main panel for the web page panel and sets up the WebView on every call before
     * loading the url.
     */
    private void initView(String url) {
        mRootRl.setVisibility(View.GONE);
        mWebViewRl.setVisibility(View.VISIBLE);
        ImageView hand_web_close_iv = view.findViewById(Utils.getIdentifier("hand_v3_web_close_iv", "id"));

        mWebViewPb = view.findViewById(Utils.getIdentifier("hand_v3_login_webview_pb", "id"));
        mWebView = view.findViewById(Utils.getIdentifier("hand_v3_login_suspension_wb", "id"));

        mWebView.setWebViewClient(new PrivacyWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());

        WebSettings settings = mWebView.getSettings();
        // Pages load without the cache and with JavaScript on. Zoom controls and scroll bars are
        // turned off.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        // no zooming
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);

        // hide the scroll bars
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);

        settings.setBlockNetworkImage(false);
        // On API 21 and above, mixed content is always allowed to load.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView.loadUrl(url);
        // Closing puts back the main panel. The WebView keeps its loaded page until the next
        // initView call.
        hand_web_close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRootRl.setVisibility(View.VISIBLE);
                mWebViewRl.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Adapter for the account role list
     */
    public class TrumpetAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SelectTrumpet role = mList.get(position);
            // The stored mini user id is compared against role ids. An empty stored value never
            // matches.
            String spMiniId = SharedPrefUtils.getMiniUserId(Utils.getContext());
            convertView = LayoutInflater.from(getContext()).inflate(Utils.getIdentifier("hand_v3_select_trumpet_item", "layout"), parent, false);

            ViewHodler hodler = new ViewHodler();
            hodler.rename = convertView.findViewById(Utils.getIdentifier("hand_account_name_item_textview", "id"));
            TextView tvlast = convertView.findViewById(Utils.getIdentifier("hand_account_last_tv", "id"));
            TextView appidLastTV = convertView.findViewById(Utils.getIdentifier("hand_v3_appid_last_tv", "id"));
            tvlast.setText(role.getCreateTime());
            appidLastTV.setText("(" + role.getAppId() + ")");
            hodler.rename.setText(role.getRoleId());
            // A row is highlighted when its role id matches the stored mini user id. Otherwise it
            // is highlighted when its app id matches this app. Both cases use the same styling.
            if (!spMiniId.equals("") && role.getRoleId().equals(spMiniId)) {
                RelativeLayout relativeLayoutFrame = convertView.findViewById(Utils.getIdentifier("hand_v3_account_item_frame", "id"));
                ImageView imageView = convertView.findViewById(Utils.getIdentifier("hand_mini_image", "id"));
                Drawable leftDrawable = getResources().getDrawable(Utils.getIdentifier("hand_mini_btn_bg", "drawable"));
                relativeLayoutFrame.setBackground(leftDrawable);
                hodler.rename.setTextColor(Utils.getColor(Utils.getIdentifier("hand_v3_phone_auth_tv_color", "color")));
                imageView.setImageResource(Utils.getIdentifier("hand_icon_select_trumpet_yes", "drawable"));
            } else if (role.getAppId().equals(AppUtil.getAppid(Utils.getContext()))) {
                RelativeLayout relativeLayoutFrame = convertView.findViewById(Utils.getIdentifier("hand_v3_account_item_frame", "id"));
                ImageView imageView = convertView.findViewById(Utils.getIdentifier("hand_mini_image", "id"));
                Drawable leftDrawable = getResources().getDrawable(Utils.getIdentifier("hand_mini_btn_bg", "drawable"));
                relativeLayoutFrame.setBackground(leftDrawable);
                hodler.rename.setTextColor(Utils.getColor(Utils.getIdentifier("hand_v3_phone_auth_tv_color", "color")));
                imageView.setImageResource(Utils.getIdentifier("hand_icon_select_trumpet_yes", "drawable"));
            }
            return convertView;
        }

        /**
         * Holds only the name view and is created fresh for each row.
         */
        public class ViewHodler {
            TextView rename;
        }
    }

    /**
     * Role list item click
     */
    private final AdapterView.OnItemClickListener userRolesItemClickListener = (parent, view, position, id) -> {
        LogUtil.e("选择账号:" + mList.get(position));
        SelectTrumpet selectTrumpet = mList.get(position);
        HandV3AppConfig.sAppId = selectTrumpet.getAppId();
        HandV3AppConfig.sUserId = selectTrumpet.getUserId();
        HandV3AppConfig.sRoleId = selectTrumpet.getRoleId();
        LogUtil.e("selectTrumpet:" + selectTrumpet.getRoleId());
        // A role of this app logs in directly. A role of another app first asks for a code or
        // password on the check-password panel, with the stored mobile number filled in.
        if(selectTrumpet.getAppId().equals(AppUtil.getAppid(Utils.getContext()))){

            mPresenter.userIdLogin(1, 0, null);
        } else{
            mRootRl.setVisibility(View.GONE);
            mSetPwdRl.setVisibility(View.GONE);
            mSetUseridLoginRl.setVisibility(View.GONE);
            mCheckPwdRl.setVisibility(View.VISIBLE);
            mCheckAccountEt.setText(HandV3AppConfig.sMobile);
        }
    };

    /**
     * Web client for the privacy pages
     */
    class PrivacyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mWebViewPb.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mWebViewPb.setVisibility(View.GONE);
        }

    }
}
