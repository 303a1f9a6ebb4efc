// Stand-in for the vivo union SDK (vivo store sign-in, billing and role/real-name services, which no
// registry serves). Only what VivoSdk calls.
package com.vivo.unionsdk.open;

import java.util.List;

public interface MissOrderEventHandler {
    void process(List<OrderResultInfo> orderResultInfos);
}
