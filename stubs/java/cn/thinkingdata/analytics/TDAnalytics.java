/*
 * Stand-in for the ThinkingData analytics SDK (cn.thinkingdata.analytics), which no registry serves.
 * TDAnalytics here is the static entry point: init(config) picks the default instance, login(id)
 * sets its account id (sent as "#account_id" with later events).
 */
package cn.thinkingdata.analytics;

public class TDAnalytics {
    private static ThinkingAnalyticsSDK sDefault;

    public static void init(TDConfig config) {
        sDefault = ThinkingAnalyticsSDK.sharedInstance(config);
    }

    public static void login(String accountId) {
        if (sDefault != null) {
            sDefault.login(accountId);
        }
    }
}
