// Stand-in for the Alipay-style billing SDK (its PayTask.payV2 call), which no registry serves.
// There is no payment app here: every call answers cancelled (resultStatus "6001"), the way the
// real SDK reports a user who left the cashier. Whether an order is paid is decided on the server
// only (the server stand-in's test hook marks an order paid), and the SDK reads it from there
// through api/pay/queryOrderChangeStatus. Blocking like the real call: run it off the main thread.
package com.meltavio.stubs.pay;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayServiceStub {
    private static final String TAG = "PayServiceStub";

    /**
     * @param orderInfo the signed order string the server returned from api/getPayParams
     * @return resultStatus "6001", memo, result "" (cancelled)
     */
    public static Map<String, String> payV2(String orderInfo) {
        // Returns at once and shows no cashier, while Alipay's PayTask.payV2 blocks until its
        // cashier closes.
        Log.i(TAG, "payV2 orderInfo=" + orderInfo + " -> 6001 (cancelled)");
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }
}
