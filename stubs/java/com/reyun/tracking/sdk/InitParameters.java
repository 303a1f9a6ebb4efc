// Stand-in for the Reyun tracking SDK (TrackingIO): the init parameters DataRecordWorker fills in
// before Tracking.initWithKeyAndChannelId. Plain holder, nothing more.
package com.reyun.tracking.sdk;

public class InitParameters {
    public String appKey;
    public String channelId;
    public String oaid;

    public InitParameters() {
    }
}
