/*
 * Runs the SDK's account, startup and payment flows. Each flow sends a request through the Model,
 * writes the results into static fields of HandV3AppConfig, and reports the outcome through
 * HandV3Sdk.sCallback or a passed ICallBack. A token login stores the returned identity in
 * HandV3AppConfig, and showDialog then posts a delayed message to the main-thread PayHandler. When
 * that message arrives and the user has not switched account, callbackLoginSuccess builds the
 * result bundle from those same static fields, so they must be set before the dialog is shown.
 * Payment fetches order parameters, runs the blocking pay call on a worker thread and hands the
 * result map back to PayHandler.
 */
package com.meltavio.sdk.v3.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.meltavio.mutisdk.library.game.SdkGameParam;
import com.meltavio.sdk.library.app.GameApplication;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.v3.api.CommonApi;
import com.meltavio.sdk.v3.bean.db.AccountInfo;
import com.meltavio.sdk.v3.bean.pay.HandPayInfo;
import com.meltavio.sdk.v3.bean.result.ResultBindStatusBody;
import com.meltavio.sdk.v3.bean.result.ResultGetPayParamsBody;
import com.meltavio.sdk.v3.bean.result.ResultInGameBody;
import com.meltavio.sdk.v3.bean.result.ResultIsRealNameBody;
import com.meltavio.sdk.v3.bean.result.ResultTokenLoginBody;
import com.meltavio.sdk.v3.bean.result.ResultWxLoginBody;
import com.meltavio.sdk.v3.config.HandV3AppConfig;
import com.meltavio.sdk.v3.db.AccountDbUtils;
import com.meltavio.sdk.v3.hotfix.HotfixDownloadFile;
import com.meltavio.sdk.v3.hotfix.HotfixDownloadFileListener;
import com.meltavio.sdk.v3.library.network.CommonNetworkApi;
import com.meltavio.sdk.v3.library.network.beans.BaseResponse;
import com.meltavio.sdk.v3.library.network.errorhandler.ExceptionHandle;
import com.meltavio.sdk.v3.library.network.observer.BaseObserver;
import com.meltavio.sdk.v3.pay.AliPayCheckResultUtils;
import com.meltavio.sdk.v3.pay.HandV3PayActivity;
import com.meltavio.sdk.v3.result.ICallBack;
import com.meltavio.sdk.v3.utils.RequestMapUtils;
import com.meltavio.sdk.v3.utils.SharedPrefUtils;
import com.meltavio.sdk.v3.utils.ThinkingAnalyticsUtils;
import com.meltavio.sdk.v3.utils.Utils;
import com.meltavio.sdk.v3.view.HandV3LoggingInDialog;
import com.meltavio.sdk.v3.view.UpdateDialog;
import com.meltavio.stubs.pay.PayServiceStub;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class HandV3SdkPresenter implements HandV3SdkHandler.Presenter {

    /**
     * mView is also cast to HandV3Sdk in tokenLogin, so the view passed in must be that class for
     * the login paths to work.
     */
    private HandV3SdkHandler.View mView;
    private HandV3SdkHandler.Model mModel;
    /**
     * Holds the most recent logging-in dialog. Each showDialog call replaces it, and PayHandler
     * dismisses whichever dialog is current when the delayed message fires.
     */
    private HandV3LoggingInDialog mDialog;
    /**
     * Set true when the user taps switch account in the dialog, and reset to false by every
     * showDialog. PayHandler reads it to drop the pending success message, so a cancelled login
     * never also reports success.
     */
    private boolean isCancel = false;

    /**
     * The handler is bound to the main looper, so dialog dismissal and pay-result checks run on
     * the UI thread whichever thread posts the message.
     */
    public HandV3SdkPresenter(HandV3SdkHandler.View view, HandV3SdkHandler.Model model) {
        this.mView = view;
        this.mModel = model;
        view.setPresenter(this);
        mHandler = new PayHandler(Looper.getMainLooper());
    }

    @Override
    public void start() {
    }

    @Override
    public void isRealName(final ICallBack<ResultIsRealNameBody> callBack) {

            // Sends the user id stored in HandV3AppConfig.sUserId, so call this after a login has
            // set it. A network failure goes to callBack.onFail with code 0 and the exception
            // message, and every other outcome is decided by checkRealNameResult.
            mModel.isRealName(HandV3AppConfig.sUserId, new BaseObserver<BaseResponse<ResultIsRealNameBody>>() {
                @Override
                public void onSuccess(BaseResponse<ResultIsRealNameBody> response) {
                    ResultIsRealNameBody resultIsRealNameBody = response.data;
                    Log.e("==============", "isRealName onSuccess: " + resultIsRealNameBody.toString());
                    checkRealNameResult(resultIsRealNameBody,callBack);
                }

                @Override
                public void onFailure(Throwable e) {
                    Log.e("==============", "onFailure: " + e.getMessage());
                    callBack.onFail(0,e.getMessage());
                }
            });
    }

    @Override
    public void submitRoleInfo(HashMap<String, Object> map) {
        // The outcome is only logged and nothing is reported back to the caller, so a failed
        // submission goes unnoticed by the game.
        mModel.submitRoleInfo(map, new BaseObserver<BaseResponse<String>>() {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                Log.e("==============", "onSuccess: " + response.data);

            }

            @Override
            public void onFailure(Throwable e) {
                Log.e("==============", "onFailure: " + e.getMessage());
            }
        });
    }


 /**
  * Shared by payment and silent login: a message with what 1 carries the pay result map, and a
  * message with MESSAGE_CODE ends the logging-in dialog.
  */
 private PayHandler mHandler;
    private final int MESSAGE_CODE = 0x206;

    /**
     * Equals 1, the same value handleMessage tests to recognise a pay result.
     */
    private final int SDK_PAY_FLAG = 1;

    @Override
    public void getPayParamsBody(final Activity activity, final HandPayInfo moneyInfo) {
        // On success the change id is saved in HandV3AppConfig.handPayOrder before paying, and
        // orderInfo is passed to PayServiceStub.payV2. On failure a toast shows the message and
        // HandV3PayActivity.finishPay receives the same message.
        CommonNetworkApi.getService(CommonApi.class).getPayParams(RequestMapUtils.getInstance().getPayParams(moneyInfo))
                .compose(CommonNetworkApi.getInstance().applySchedulers(new BaseObserver<BaseResponse<ResultGetPayParamsBody>>() {
                    @Override
                    public void onSuccess(BaseResponse<ResultGetPayParamsBody> response) {
                        final ResultGetPayParamsBody payParams = response.data;
                        Log.e("==============", "getPayParams onSuccess: " + payParams.getChangeId());
                        HandV3AppConfig.handPayOrder = payParams.getChangeId();
                        // 支付调用会阻塞，放在子线程，结果交给 PayHandler
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Map<String, String> result = PayServiceStub.payV2(payParams.getOrderInfo());
                                // The handler's looper is main, so the result map is checked on
                                // the UI thread rather than on this worker thread.
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        }).start();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        Log.e("==============", "getPayParams onFailure: " + e.getMessage());
                        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                        HandV3PayActivity.finishPay(e.getMessage());
                    }
                }));
    }


    @Override
    public void inGame(final Activity activity) {
        // Analytics gets "success" before any setting is applied, so the event is sent even if a
        // later step throws.
        mModel.inGame(new BaseObserver<BaseResponse<ResultInGameBody>>() {
            @Override
            public void onSuccess(BaseResponse<ResultInGameBody> response) {
                Log.e("==============", "onSuccess: " + response.data);
                HandV3AppConfig.isWhetherRechargeActive = response.data.getWhetherRechargeActive();
                HandV3AppConfig.sIsShowFloat = response.data.getSfw();
                ResultInGameBody.Info versionInfo = response.data.getVinfo();
               int  currentCode = Utils.getVersionCode();
                Log.e("====", "currentVersionCode: "+currentCode);
                ThinkingAnalyticsUtils.getInstance().sdk_ingame("success");
                //是否拦截微信登录
                if(!response.data.getFirstkind().equals("")&&!response.data.getFirstkind().contains("3")){
                    Log.e("====", "无微信登录: "+response.data.getFirstkind().contains("3") );
                    HandV3AppConfig.sOpenWechar = 0;
                    SharedPrefUtils.put("isInterceptWechat", true);
                }
                ResultInGameBody.IncrementalUpdate update = response.data.getIncrementalUpdate();
                // Runs before the version check. A successful download ends in restartGame, which
                // exits the process.
                if (update != null){
                    hotfixUpdata(activity,update.getUrl(),update.getOldVersionCode());
                }
                ResultInGameBody.SwitchInfo switchInfo = response.data.getSimple_switch();
                //客服QQ、电话、一键登录开关
                if(switchInfo != null){
                    Log.e("====", "switchInfo: "+switchInfo.toString() );
                    if(switchInfo.getOneClickLoginSwitch() != null){
                        HandV3AppConfig.sOneClickLoginSwitch = switchInfo.getOneClickLoginSwitch();
                    }
                    if(switchInfo.getCustomerServiceQQ() != null && switchInfo.getCustomerServiceQQ().length() > 0){
                        HandV3AppConfig.sQQContent = switchInfo.getCustomerServiceQQ();
                    }
                    if(switchInfo.getCustomerServiceTel() != null && switchInfo.getCustomerServiceTel().length() > 0){
                        HandV3AppConfig.sPhoneContent = switchInfo.getCustomerServiceTel();
                    }

                }
                //检查更新
                if (versionInfo != null) {
                    // Example: lastVer 120 against an installed 118 sets
                    // HandV3AppConfig.forcedUpdate to true and shows the dialog, whose forced flag
                    // is true only when the server sends forcedUpdate 1. The return skips only the
                    // final log line.
                    if (versionInfo.getLastVer() > currentCode) {
                        HandV3AppConfig.forcedUpdate = true;
                        showUpdateDialog(activity, versionInfo.getDownUrl(), versionInfo.getForcedUpdate() == 1, 0, versionInfo.getUpdateContent(), versionInfo.getLastVer());
                        return;
                    }
                }
                Log.e("====", "init end");
            }

            @Override
            public void onFailure(Throwable e) {
                Log.e("==============", "onFailure: " + e.getMessage());
                ThinkingAnalyticsUtils.getInstance().sdk_ingame("fail");
            }
        });

    }

    private void showUpdateDialog(Activity activity, String downUrl, boolean forcedUpdate, int currVersionCode, String updateContent, int lastVer) {
        // Passes every argument straight to UpdateDialog. inGame always supplies 0 for
        // currVersionCode.
        new UpdateDialog(activity,downUrl, forcedUpdate , currVersionCode, updateContent, lastVer).show();
    }

    public void installApk(Activity activity, File file) {
        Log.e("====", "installApk: " + file.toString());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // setFlags replaces all existing flags, so the newer branch carries only the read-URI
        // grant and the older branch only NEW_TASK. On N and above a raw file URI cannot be
        // shared, so a content URI is built from the authority package name plus ".fileprovider".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
            //第二个参数需要清单文件添加provider权限
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        activity.startActivity(intent);
    }
    private void hotfixUpdata(final Activity activity, String url, int updataCode) {
        int newVersionCode = AppUtil.getVersionCode(Utils.getContext());
        Log.e("====", "新版本号:" + newVersionCode);
        // Downloads only when the installed version code is at most updataCode and a url is given.
        // For example, installed 118 with oldVersionCode 118 downloads, while installed 119 skips.
        // onPrepare and onFailed are empty, so a failed download is silent and the game carries
        // on.
        if (newVersionCode <= updataCode && url != null) {
            Log.e("====", "开始热更新");
            new HotfixDownloadFile(activity, url).setListener(new HotfixDownloadFileListener() {
                @Override
                public void onPrepare(int fileSize) {

                }

                @Override
                public void onSuccess(String path) {
                    Log.e("======", "onSuccess >>>>下载完成");
                    restartGame(activity);
                }

                @Override
                public void onFailed(Throwable e) {

                }
            }).download();
        } else {
            Log.e("====", "已经修复过了");
        }
    }

    private void restartGame(Activity activity) {
        Intent launchIntent = activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
        // CLEAR_TOP with CLEAR_TASK starts the launcher activity in a fresh task. System.exit(0)
        // then ends the current process at once, so nothing queued after this call runs.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(launchIntent);
        System.exit(0);
    }

    @Override
    public void queryBindStatus(Activity activity, int bindingType) {
            // Reports with code 5: onSuccess with an empty bundle when isBind is non-zero, and
            // onFail with the message on error. When isBind is 0, no callback fires at all.
            mModel.queryBindStatus(new BaseObserver<BaseResponse<ResultBindStatusBody>>() {
                @Override
                public void onSuccess(BaseResponse<ResultBindStatusBody> response) {
                    ResultBindStatusBody bindStatusBody = response.data;
                    if(bindStatusBody.getIsBind() !=0 ){
                        Bundle bundle = new Bundle();
                        HandV3Sdk.sCallback.onSuccess(5,bundle);
                    }

                }

                @Override
                public void onFailure(Throwable e) {

                HandV3Sdk.sCallback.onFail(5,e.getMessage());
                }
            });

    }

    @Override
    public void touristLogin(final Activity activity) {

    }

    @Override
    public void wxLogin(Activity activity) {

    }

    @Override
    public void tokenLogin(Activity activity, int loginType) {

        // Auto-login happens only when the last stored account matches the requested type: "6" for
        // LOGIN_PHONE and "4" for LOGIN_WX. Otherwise the login UI opens at SHOW_LOGIN_INDEX. Any
        // other loginType does neither.
        AccountInfo accountInfo = mModel.getLastLoginAccount();

        if (loginType == SdkGameParam.LOGIN_PHONE.intValue()) { //手机号登录处理逻辑
            if (accountInfo != null && accountInfo.getLogin_type().equals("6")) {
                login(activity, accountInfo.getToken());
            } else {
                ((HandV3Sdk) mView).startLogin(activity, HandV3Sdk.SHOW_LOGIN_INDEX);
            }
        } else if (loginType == SdkGameParam.LOGIN_WX.intValue()) { //微信登录处理逻辑
            if (accountInfo != null && accountInfo.getLogin_type().equals("4")) {
                login(activity, accountInfo.getToken());
            } else {
                ((HandV3Sdk) mView).startLogin(activity, HandV3Sdk.SHOW_LOGIN_INDEX);
            }
        }

        // Records the chosen type right away, before the asynchronous login has finished or
        // failed.
        AppUtil.setLastSelectLoginType(GameApplication.getContext(), loginType);

    }

    private void login(final Activity activity, final String token) {
        // The appid is read from the application context and sent together with the stored token.
        // Success is only reported later, through showDialog and PayHandler.
        mModel.tokenLogin(RequestMapUtils.getInstance().tokenLoginParams(AppUtil.getAppid(GameApplication.getContext()), token), new BaseObserver<BaseResponse<ResultTokenLoginBody>>() {
            @Override
            public void onSuccess(BaseResponse<ResultTokenLoginBody> response) {
                ResultTokenLoginBody resultTokenLoginBody = response.data;

                HandV3AppConfig.sAppId = AppUtil.getAppid(Utils.getContext());
                HandV3AppConfig.sUserId = resultTokenLoginBody.getUserId();
                // Keeps the token that was sent, because the response body's token is not read
                // here.
                HandV3AppConfig.sToken = token;
                HandV3AppConfig.sUserName = resultTokenLoginBody.getUsername();
                HandV3AppConfig.sHasBindMobile = String.valueOf(resultTokenLoginBody.getIsBindMobile());
                HandV3AppConfig.sThirdName = resultTokenLoginBody.getNickName();
                HandV3AppConfig.sThirdHeadUrl = resultTokenLoginBody.getWxHeadUrl();
                showDialog(activity, resultTokenLoginBody.getUsername());
            }

            @Override
            public void onFailure(Throwable e) {
                if (e instanceof ExceptionHandle.ServerException) {
                    ExceptionHandle.ServerException error = (ExceptionHandle.ServerException) e;
                    Log.e("okhttp========", "token onFailure: " + error.code + "," + error.message);
                    // Server error code 215 or 214 calls deleteDbUser with a null selection and
                    // null arguments. Either way, the failure is then reported with code 1.
                    if (error.code == 215 || error.code == 214) {
                        mModel.deleteDbUser(null, null);
                    }
                }
                Log.e("okhttp========", "onFailure: " + e.getMessage());
                callbackLoginFail(e.getMessage());
            }
        });
    }

    private void wxLogin(final Activity activity, final String wxId, final String wxSecret, final String code, final String refToken) {

        mModel.wxLogin(RequestMapUtils.getInstance().wxLoginParams(wxId, wxSecret, code, refToken), new BaseObserver<BaseResponse<ResultWxLoginBody>>() {

            @Override
            public void onSuccess(BaseResponse<ResultWxLoginBody> response) {
                ResultWxLoginBody wxLoginBody = response.data;
                // The account is stored under the key wxId + "&&" + wxSecret with login type "4",
                // the same key the failure path uses to delete it.
                mModel.insertAccoutToDb("", wxId + "&&" + wxSecret, wxLoginBody.getRefToken(), "", code, wxLoginBody.getAppid(), wxLoginBody.getToken(), wxLoginBody.getUsername(), "4", "wx_app_id", new String[]{wxId + "&&" + wxSecret});
                Log.e("==============", "wx onSuccess: ");
                HandV3AppConfig.sUserName = wxLoginBody.getUsername();
                HandV3AppConfig.sToken = wxLoginBody.getToken();
                HandV3AppConfig.sUserId = wxLoginBody.getUserid();
                HandV3AppConfig.sSVersion = AppUtil.getSdkVersion(Utils.getContext());
                HandV3AppConfig.sAppId = AppUtil.getAppid(Utils.getContext());
                HandV3AppConfig.sThirdName = wxLoginBody.getNickName();
                HandV3AppConfig.sThirdHeadUrl = wxLoginBody.getWxHeadUrl();
                // Cleared so that callbackLoginSuccess leaves hasBindMobile out of the bundle for
                // this path.
                HandV3AppConfig.sHasBindMobile = "";
                callbackRegister(wxLoginBody.getHasRegistered());
                showDialog(activity, wxLoginBody.getUsername());
                AppUtil.setLastSelectLoginType(Utils.getContext(), HandV3AppConfig.GAME_LOGIN_TYPE_WECHAT);
            }

            @Override
            public void onFailure(Throwable e) {
                // Only a failure whose message contains this marker text removes the stored
                // account, and any other failure keeps it for a later retry.
                if (e.getMessage().contains("过期")) {
                    AccountDbUtils.deleteAccount("wx_app_id", new String[]{wxId + "&&" + wxSecret});
                }
                Log.e("==============", "onFailure: " + e.getMessage());
                callbackLoginFail(e.getMessage());
            }
        });
    }

    @Override
    public AccountInfo getLastLoginAccount() {
        return mModel.getLastLoginAccount();
    }

    @Override
    public AccountInfo getAccountInfo(String username) {
        return mModel.getAccountInfo(username);
    }

    @Override
    public void clearAccount() {
        // The rows must be deleted while sUserName still holds the current name. Blanking the
        // fields first would match the empty name instead.
        mModel.deleteDbUser("user_name=?", new String[]{HandV3AppConfig.sUserName});
        HandV3AppConfig.sToken = "";
        HandV3AppConfig.sRefToken = "";
        HandV3AppConfig.sUserName = "";
        HandV3AppConfig.sUserId = "";
    }


    /**
     * As an inner class it reads the presenter's isCancel and mDialog directly, so both must be
     * current when a message is handled.
     */
    private class PayHandler extends Handler {
        public PayHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Map<String, String> result = (Map<String, String>) msg.obj;
                AliPayCheckResultUtils.checkAliPayResult(result);
            }
            if (msg.what == MESSAGE_CODE) {
                // After a cancel, the dialog is already dismissed and a failure already reported,
                // so the delayed message is ignored.
                if (!isCancel) {
                    mDialog.dismiss();
                    callbackLoginSuccess();
                }
            }
            super.handleMessage(msg);
        }
    }

    private void checkRealNameResult(ResultIsRealNameBody resultIsRealNameBody,ICallBack<ResultIsRealNameBody> callBack) {

        String isRealName = resultIsRealNameBody.getRealNameAuth();
        // Outcomes: "1" gives onSuccess code 0; "0" with age above 0 gives onSuccess code 1; "0"
        // with age 0 or less gives onFail code 0; any other value gives onFail code 0. For
        // example, "0" with age 18 succeeds with code 1.
        if(isRealName.equals("1")){
            callBack.onSuccess(0,resultIsRealNameBody);
        }else if(isRealName.equals("0")){ //不弹窗，0-不需要弹窗，1-弹窗
            if(resultIsRealNameBody.getAge() > 0){
                callBack.onSuccess(1,resultIsRealNameBody);
            }else{
                callBack.onFail(0,"服务端控制不弹出，但是没有实名");
            }
        }else{
            callBack.onFail(0,"服务端控制不弹出");
        }
    }
    public void showDialog(final Activity activity, String username) {
        mDialog = new HandV3LoggingInDialog(activity);
        // Reset before showing, so a cancel on an earlier dialog cannot block this login's success
        // message.
        isCancel = false;
        mDialog.show();
        mDialog.setListener(new HandV3LoggingInDialog.OnSwitchAccountListener() {
            @Override
            public void onClick(HandV3LoggingInDialog dialog) {
                Log.e("==============", "无登录页功能 onClick: " + "切换账号");
                callbackLoginFail("取消登录");
                mDialog.dismiss();
                isCancel = true;
                // Removes only the rows for the current sUserName, so the next tokenLogin finds no
                // saved account for this user and shows the login page.
                mModel.deleteDbUser("user_name=?", new String[]{HandV3AppConfig.sUserName});
            }
        });
        mDialog.setAccount(username);
        // 静默登录
        Message msg = Message.obtain();
        msg.what = MESSAGE_CODE;
        // 传入静默登录最大时长
        mHandler.sendMessageDelayed(msg, Utils.getInt(Utils.getIdentifier("hand_v3_delayed_login_duration", "integer")));
    }

    /**
     * Builds the bundle entirely from HandV3AppConfig, so a login path must fill those fields
     * before its delayed message fires. The result is reported with code 1.
     */
    public void callbackLoginSuccess() {

        Bundle bundle = new Bundle();
        bundle.putString("token",HandV3AppConfig.sToken);
        bundle.putString("userid", HandV3AppConfig.sUserId);
        bundle.putString("appid", HandV3AppConfig.sAppId);
        bundle.putString("token", HandV3AppConfig.sToken);
        bundle.putString("username", HandV3AppConfig.sUserName);
        bundle.putString("thirdName", HandV3AppConfig.sThirdName);
        bundle.putString("thirdHeadUrl", HandV3AppConfig.sThirdHeadUrl);
        bundle.putInt("loginWay", HandV3AppConfig.GAME_LOGIN_TYPE_PRESENT);
        // Added only when non-empty, which means the wx path, which clears it, never sends this
        // key.
        if(!TextUtils.isEmpty(HandV3AppConfig.sHasBindMobile)){
            bundle.putString("hasBindMobile", HandV3AppConfig.sHasBindMobile);
        }
        HandV3Sdk.sCallback.onSuccess(1, bundle);

    }

    public void callbackRegister(String hasRegistered) {
        // Putting the literal first makes a null value simply skip the call. Only "0" reports code
        // 6, and it passes a null bundle.
        if ("0".equals(hasRegistered)) {
            HandV3Sdk.sCallback.onSuccess(6, null);
        }
    }

    private void callbackLoginFail(String err) {
        // Every login failure, including a user cancel, is reported with code 1 and the given
        // text.
        HandV3Sdk.sCallback.onFail(1, err);
    }
}
