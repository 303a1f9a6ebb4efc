/*
 * Runs the SDK's login flows (saved token, phone code, WeChat, user id). Each one builds a request
 * map with RequestMapUtils and hands it to the model with a BaseObserver. On success, the handler
 * copies the returned identity into static HandV3AppConfig fields, saves the account through the
 * model and tells the view what to show next. Results reach the game through HandV3Sdk.sCallback:
 * code 1 for login success or failure, and code 6 when the server reports hasRegistered "0".
 * callbackLoginSuccess only reads those static fields, so it gives useful data only after a
 * success handler has filled them.
 */
package com.meltavio.sdk.v3.login.first_login;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.meltavio.mutisdk.library.game.SdkGameParam;
import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.library.app.GameApplication;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.v3.bean.db.AccountInfo;
import com.meltavio.sdk.v3.bean.result.ResultMiniAccountBody;
import com.meltavio.sdk.v3.bean.result.ResultNewPhoneLoginBody;
import com.meltavio.sdk.v3.bean.result.ResultTokenLoginBody;
import com.meltavio.sdk.v3.bean.result.ResultWxLoginBody;
import com.meltavio.sdk.v3.common.HandV3Sdk;
import com.meltavio.sdk.v3.config.HandV3AppConfig;
import com.meltavio.sdk.v3.db.AccountDbUtils;
import com.meltavio.sdk.v3.library.network.beans.BaseResponse;
import com.meltavio.sdk.v3.library.network.observer.BaseObserver;
import com.meltavio.sdk.v3.login.HandV3LoginActivity;
import com.meltavio.sdk.v3.upvsersion.UserApkVersion;
import com.meltavio.sdk.v3.utils.L;
import com.meltavio.sdk.v3.utils.RequestMapUtils;
import com.meltavio.sdk.v3.utils.SharedPrefUtils;
import com.meltavio.sdk.v3.utils.Utils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * Holds no login state of its own: every result is written to HandV3AppConfig statics, so other
 * code sees the last login through that class.
 */
public class HandLoginPresenter implements HandLogin.Presenter {
    private HandLogin.View mView;
    private HandLogin.Model mModel;

    /**
     * Registers itself on the view, so the view must already exist and be able to call back into
     * this presenter before any login starts.
     */
    public HandLoginPresenter(HandLogin.View view, HandLogin.Model model) {
        mView = view;
        mModel = model;
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    /**
     * token登录
     */
    @Override
    public void tokenLogin(final String token) {
        // The request takes the app id from GameApplication's context, while the success handler
        // reads it again through Utils.getContext().
        mModel.tokenLogin(RequestMapUtils.getInstance().tokenLoginParams(AppUtil.getAppid(GameApplication.getContext()), token), new BaseObserver<BaseResponse<ResultTokenLoginBody>>() {
            @Override
            public void onSuccess(BaseResponse<ResultTokenLoginBody> response) {
                ResultTokenLoginBody body = response.data;
                // These statics are what callbackLoginSuccess later packs into the bundle for the
                // game, so they must be set before the view can trigger that callback.
                HandV3AppConfig.sAppId = AppUtil.getAppid(Utils.getContext());
                HandV3AppConfig.sUserId = body.getUserId();
                HandV3AppConfig.sToken = token;

                HandV3AppConfig.sThirdName = body.getNickName();
                HandV3AppConfig.sThirdHeadUrl = body.getWxHeadUrl();
                HandV3AppConfig.sUserName = body.getUsername();
                HandV3AppConfig.sHasBindMobile = String.valueOf(body.getIsBindMobile());
                // Stores the server's login way in GAME_LOGIN_TYPE_PRESENT, which is sent to the
                // game as "loginWay".
                loginWay(body.getLoginWay());
                mView.showDialog(body.getUsername());
                mView.tokenLoginSuccess(body);
                // A LOGIN_PHONE result saves the account with type "6" and remembers phone as the
                // last login type. Any other value saves it with type "4" and remembers WeChat.
                if (body.getLoginWay() == SdkGameParam.LOGIN_PHONE) {
                    mModel.insertAccoutToDb(body.getUserId(), "", "", "", "", AppUtil.getAppid(Utils.getContext()), token, body.getUsername(), "6", "mobile", new String[]{""});
                    MultiLogUtil.e("==============", "GAME_LOGIN_TYPE_PHONE");
                    AppUtil.setLastSelectLoginType(Utils.getContext(),HandV3AppConfig.GAME_LOGIN_TYPE_PHONE);
                } else {
                    mModel.insertAccoutToDb(body.getUserId(), "", "", "", "", AppUtil.getAppid(Utils.getContext()), token, body.getUsername(), "4", "mobile", new String[]{""});
                    MultiLogUtil.e("==============", "GAME_LOGIN_TYPE_WECHAT");
                    AppUtil.setLastSelectLoginType(Utils.getContext(),HandV3AppConfig.GAME_LOGIN_TYPE_WECHAT);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // Every failure, network errors included, is reported to the game as an
                // expired-login message before the view is told.
                callbackLoginFail("登录信息过期，请重新登陆!");
                mView.tokenLoginFail();
            }
        });
    }

    /**
     * 手机登录
     */
    @Override
    public void phoneLogin(final String mobile, final String code, final int type) {

        mModel.phoneLogin(RequestMapUtils.getInstance().phoneLoginParams(mobile, code, type), new BaseObserver<BaseResponse<ResultNewPhoneLoginBody>>() {
            @Override
            public void onSuccess(BaseResponse<ResultNewPhoneLoginBody> resultPhoneLoginBodyBaseResponse) {
                ResultNewPhoneLoginBody body = resultPhoneLoginBodyBaseResponse.data;

                HandV3AppConfig.sAppId = AppUtil.getAppid(Utils.getContext());
                HandV3AppConfig.sUserId = body.getUserid();
                HandV3AppConfig.sToken = body.getToken();
                HandV3AppConfig.sUserName = body.getUsername();
                HandV3AppConfig.sMobile = body.getMobile();
                HandV3AppConfig.sHasBindMobile = "";
                // A non-null role list takes a different path. If the account was registered under
                // this app (sCurAppIdRegister 1), the view receives the body. Otherwise
                // userIdLogin(0, 0, null) follows; its success handler saves the account under
                // HandV3AppConfig.sMobile, which was set just above.
                if (body.getUserRoles() != null) {
                    HandV3AppConfig.sCurAppIdRegister = body.getCurAppIdRegister();
                    if (body.getCurAppIdRegister() == 1) {
                        mView.phoneLoginSuccess(body);
                    } else {
                        userIdLogin(0, 0, null);
                    }
                } else {
                    // No role list means a single account: it is saved together with the mobile
                    // number and code. hasRegistered "0" sends the user to password setup instead
                    // of the welcome dialog.
                    loginWay(body.getLoginWay());
                    mModel.insertAccoutToDb(body.getUserid(), "", "", mobile, code, AppUtil.getAppid(Utils.getContext()), body.getToken(), body.getUsername(), "6", "mobile", new String[]{mobile});
                    if (body.getHasRegistered().equals("0")) {
                        mView.showPassword(mobile);
                    } else {
                        mView.showDialog(body.getUsername());
                    }
                    UserApkVersion.gameLogNew("step4", "点击手机登录成功");
                    // Fires callback code 6 only when hasRegistered is "0".
                    callbackRegister(body.getHasRegistered());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // The same failure message goes to the view, to the step log and to the game
                // callback.
                mView.phoneLoginFail(e.getMessage());
                UserApkVersion.gameLogNew("step4", "点击手机登录失败:" + e.getMessage());

                callbackLoginFail(e.getMessage());
            }
        });
    }

    @Override
    public void wxLogin(final String wxAppId, final String wxAppSecret, final String code, final String refToken) {
        // Serves both a first WeChat login (code filled, refToken empty) and a repeat one from
        // selectWxLogin (code empty, stored refresh token).
        mModel.wxLogin(RequestMapUtils.getInstance().wxLoginParams(wxAppId, wxAppSecret, code, refToken), new BaseObserver<BaseResponse<ResultWxLoginBody>>() {
            @Override
            public void onSuccess(BaseResponse<ResultWxLoginBody> response) {
                ResultWxLoginBody body = response.data;
                // App id and secret are joined with "&&" into one stored value; selectWxLogin
                // splits on "&&" to recover them. For example, "wxa" and "sec" are stored as
                // "wxa&&sec" and split back into ["wxa", "sec"]. The row is saved before the
                // statics are set.
                mModel.insertAccoutToDb("", wxAppId + "&&" + wxAppSecret, body.getRefToken(), "", code, body.getAppid(), body.getToken(), body.getUsername(), "4", "wx_app_id", new String[]{wxAppId + "&&" + wxAppSecret});
                Log.e("==============", "wx onSuccess");
                UserApkVersion.gameLogNew("step4", "点击微信登录成功");
                HandV3AppConfig.sUserName = body.getUsername();
                HandV3AppConfig.sToken = body.getToken();
                HandV3AppConfig.sUserId = body.getUserid();
                HandV3AppConfig.sSVersion = AppUtil.getSdkVersion(Utils.getContext());
                HandV3AppConfig.sAppId = AppUtil.getAppid(Utils.getContext());
                HandV3AppConfig.sThirdName = body.getNickName();
                HandV3AppConfig.sThirdHeadUrl = body.getWxHeadUrl();
                HandV3AppConfig.sHasBindMobile = "";
                loginWay(body.getLoginWay());
                callbackRegister(body.getHasRegistered());
                mView.showDialog(body.getUsername());
                mView.wxLoginSuccess();
            }

            @Override
            public void onFailure(Throwable e) {
                // On a message containing "过期", the stored WeChat row is deleted using the same
                // joined key. The next selectWxLogin then finds no row and starts a fresh WeChat
                // authorization.
                if (e.getMessage().contains("过期")) {
                    AccountDbUtils.deleteAccount("wx_app_id", new String[]{wxAppId + "&&" + wxAppSecret});
                }
                Log.e("==============", "onFailure: "+e.getMessage() );
                UserApkVersion.gameLogNew("step4", "点击微信登录失败：" + e.getMessage());
                callbackLoginFail(e.getMessage());
            }
        });

    }

    /**
     * 获取验证码
     */
    @Override
    public void getVificationCode(String mobile, String type) {
        // The result is only logged; the view gets no success or failure notice.
        HashMap<String, String> map = RequestMapUtils.getInstance().getVificationParams(mobile, type);
        L.e(map.toString());
        mModel.getVerificationCode(map, new BaseObserver<BaseResponse<String>>() {
            @Override
            public void onSuccess(BaseResponse<String> stringBaseResponse) {
                L.e("发送成功");
                UserApkVersion.gameLogNew("step3", "获取验证码发送成功");
            }

            @Override
            public void onFailure(Throwable e) {
                L.e("发送失败");
                UserApkVersion.gameLogNew("step3", "获取验证码发送失败：" + e.getMessage());
            }
        });
    }

    @Override
    public void selectWxLogin(HandV3LoginActivity activity) {
        // A stored WeChat row means a repeat login with its refresh token; no row starts WeChat
        // authorization.
        AccountInfo info = mModel.getDbWxInfo();
        if (info != null && info.getWx_app_id() != null) {
            Log.e("==============", "第二次微信登陆");
            // Index 1 needs the stored value to contain "&&", as written by wxLogin.
            String wxinfo[] = info.getWx_app_id().split("&&");
            String wxAppid = wxinfo[0];
            String wxAppKey = wxinfo[1];
            wxLogin(wxAppid, wxAppKey, "", info.getRef_token());
        } else {
            Log.e("==============", "第一次微信登陆");
            // If WeChat is not installed, the game receives failure code 1 and no request is sent.
            IWXAPI api = WXAPIFactory.createWXAPI(activity, AppUtil.getWxid(Utils.getContext()), false);
            if (!api.isWXAppInstalled()) {
                callbackLoginFail("请安装微信或者升级新版微信");
            } else {
                // Sends a WeChat auth request with the userinfo scope. The reply does not come
                // back to this class, and the login fragment is closed right after sending. The
                // cast needs mView to be a HandV3LoginFragment.
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                api.sendReq(req);
                ((HandV3LoginFragment) mView).finish();
            }
        }
    }

    /**
     * 设置登录密码
     */
    @Override
    public void setLoginPassword(String password) {
        // On success, the welcome dialog uses the user name already stored by the preceding phone
        // or user-id login. Failures are only shown as a toast.
        mModel.setLoginPassword(RequestMapUtils.getInstance().setLoginPasswrod(password), new BaseObserver<BaseResponse<String>>() {
            @Override
            public void onSuccess(BaseResponse<String> stringBaseResponse) {
                mView.showDialog(HandV3AppConfig.sUserName);
        }

            @Override
            public void onFailure(Throwable e) {
                Toast.makeText(Utils.getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * userid登录接口
     */
    @Override
    public void userIdLogin(int loginType, int checkType, String authCode) {
        // Overwrites the user id, token and name from the response. It then saves sAppId through
        // AppUtil and sRoleId as the mini user id, and marks the current login type as phone.
        Log.e("====", "HandV3AppConfig.userIdLogin: "+HandV3AppConfig.sUserId );
        mModel.userIdLogin(RequestMapUtils.getInstance().userIdLogin(loginType, checkType, authCode), new BaseObserver<BaseResponse<ResultMiniAccountBody>>() {
            @Override
            public void onSuccess(BaseResponse<ResultMiniAccountBody> result) {
                Log.e("==============", "userId login onSuccess");
                ResultMiniAccountBody body = result.data;
                HandV3AppConfig.sUserId = body.getUserid();
                HandV3AppConfig.sToken = body.getToken();
                HandV3AppConfig.sUserName = body.getUsername();
                AppUtil.setAppid(Utils.getContext(), HandV3AppConfig.sAppId);
                SharedPrefUtils.setMiniUserId(Utils.getContext(), HandV3AppConfig.sRoleId);
                HandV3AppConfig.sHasBindMobile = "";
                HandV3AppConfig.GAME_LOGIN_TYPE_PRESENT = HandV3AppConfig.GAME_LOGIN_TYPE_PHONE;
                // Saves the account under the mobile number kept from the phone login that led
                // here.
                mModel.insertAccoutToDb(body.getUserid(), "", "", HandV3AppConfig.sMobile, "", AppUtil.getAppid(Utils.getContext()), body.getToken(), body.getUsername(), "6", "mobile", new String[]{HandV3AppConfig.sMobile});
                if (body.getHasRegistered().equals("0")) {
                    mView.showPassword(HandV3AppConfig.sMobile);
                } else {
                    mView.showDialog(body.getUsername());
                }
                callbackRegister(body.getHasRegistered());
            }

            @Override
            public void onFailure(Throwable e) {
                Log.e("==============", "userId login onFailure"+e.getMessage() );
                callbackLoginFail(e.getMessage());
            }
        });
    }


    /**
     * 直接登录成功
     */
    public void callbackLoginSuccess() {
        // Reads only static config, so it reports whatever login last filled those fields.
        Bundle bundle = new Bundle();
        bundle.putString("token", HandV3AppConfig.sToken);
        bundle.putString("userid", HandV3AppConfig.sUserId);
        bundle.putString("appid", HandV3AppConfig.sAppId);
        bundle.putString("username", HandV3AppConfig.sUserName);
        bundle.putString("thirdName", HandV3AppConfig.sThirdName);
        bundle.putString("thirdHeadUrl", HandV3AppConfig.sThirdHeadUrl);
        bundle.putInt("loginWay", HandV3AppConfig.GAME_LOGIN_TYPE_PRESENT);  //绑定手机号时需要的参数
        // The phone, WeChat and user-id paths reset sHasBindMobile to "", so only a token login
        // adds this key.
        if (!TextUtils.isEmpty(HandV3AppConfig.sHasBindMobile)) {
            bundle.putString("hasBindMobile", HandV3AppConfig.sHasBindMobile);//绑定手机号时需要的参数
        }

        // Code 1 is used for both success and failure here; code 6 comes from callbackRegister.
        HandV3Sdk.sCallback.onSuccess(1, bundle);
    }

    /**
     * 失败回调
     */
    private void callbackLoginFail(String msg) {
        // Sends failure code 1 with the given message, which may be a server error text or a fixed
        // prompt.
        HandV3Sdk.sCallback.onFail(1, msg);
    }

    /**
     * userid 存储
     */

    public void saveUserId(String userId){
        // Writes the id into Meltavio/touristId.txt under external storage, creating the folder
        // and file if needed; readUserId reads the same path.
        String folderName = "Meltavio";

        try {

            File sdCardDir = new File(Environment.getExternalStorageDirectory(), folderName);
            if (!sdCardDir.exists()) {

                if (!sdCardDir.mkdirs()) {
                    sdCardDir.createNewFile();
                }
            }

            File saveFile = new File(sdCardDir, "touristId.txt");
            if (!saveFile.exists()){
                saveFile.createNewFile();
            }

            // A FileOutputStream opened without append truncates the file, so each call replaces
            // the previous id.
            FileOutputStream outputStream = new FileOutputStream(saveFile);
            try {
                // Encodes with the platform default charset, which readUserId's new String also
                // uses, so the two match.
                outputStream.write(userId.getBytes());
            } finally {
                outputStream.close();
            }
        } catch (IOException e) {
            // IO errors are only printed; the caller gets no sign that saving failed.
            e.printStackTrace();
        }
    }

    /**
     * readUserId
     */

    public String readUserId(){
        // Stays "" when the file is missing or reading fails, so callers must treat "" as no
        // stored id.
        String userId = "";
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"Meltavio"+File.separator+"touristId.txt";
        File file = new File(path);
        if (!file.exists()){
            return userId;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // The buffer is sized from available() and filled by a single read.
            byte availableFileContent[] = new byte[fis.available()];
            fis.read(availableFileContent);
            userId = new String(availableFileContent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return userId;
    }

    /**
     * 登录返回的方式
     */
    private void loginWay(int loginWay) {
        Log.e("=======", "登录成功返回的登录方式loginWay:" + loginWay);
        // This value is what callbackLoginSuccess sends to the game as "loginWay".
        HandV3AppConfig.GAME_LOGIN_TYPE_PRESENT = loginWay;
    }

    /**
     * 注册回调
     */
    public void callbackRegister(String hasRegistered) {
        // The constant-first equals means a null hasRegistered sends no callback instead of
        // throwing.
        if ("0".equals(hasRegistered)) {
            HandV3Sdk.sCallback.onSuccess(6, null);
        }
    }

}
