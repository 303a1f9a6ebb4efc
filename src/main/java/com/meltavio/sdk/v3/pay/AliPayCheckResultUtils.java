/*
 * Maps the payment result map to one of three messages, shows it as a toast and passes it to
 * HandV3PayActivity.finishPay, which ends the current pay screen.
 */
package com.meltavio.sdk.v3.pay;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.meltavio.sdk.v3.utils.Utils;

import java.util.Map;

/**
 * Reads the payment service's result (resultStatus "9000" paid, "6001" cancelled, anything else
 * failed), tells the user and ends the pay screen. The game hears the outcome when the pay screen
 * ends: the SDK order is then checked with the server (api/pay/queryOrderChangeStatus).
 */
public class AliPayCheckResultUtils {

    public static void checkAliPayResult(Map<String, String> result) {
        // A null map or a missing key leaves resultStatus null, which falls through to the failure
        // message.
        String resultStatus = result != null ? result.get("resultStatus") : null;
        Log.e("==============", "checkAliPayResult: " + result);
        String msg;
        if (TextUtils.equals(resultStatus, "9000")) {
            msg = "支付成功";
        } else if (TextUtils.equals(resultStatus, "6001")) {
            msg = "取消支付";
        } else {
            msg = "支付失败";
        }
        Toast.makeText(Utils.getContext(), msg, Toast.LENGTH_SHORT).show();
        // Does nothing when no pay screen is open.
        HandV3PayActivity.finishPay(msg);
    }
}
