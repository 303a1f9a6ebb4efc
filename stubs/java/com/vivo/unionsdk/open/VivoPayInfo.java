// Stand-in for the vivo union SDK (vivo store sign-in, billing and role/real-name services, which no
// registry serves). Only what VivoSdk calls.
// Holds the signed pay parameters that VivoSign builds (read back by tests through getParams()).
package com.vivo.unionsdk.open;

import java.util.HashMap;
import java.util.Map;

public class VivoPayInfo {
    private final Map<String, String> params;

    public VivoPayInfo(Map<String, String> params) {
        this.params = new HashMap<>(params);
    }

    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public String toString() {
        return "VivoPayInfo" + params;
    }
}
