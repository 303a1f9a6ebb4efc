// Stand-in for vivo push (the vivo push service, which no registry serves). Only what VivoSdk calls.
package com.vivo.push.util;

public class VivoPushException extends Exception {
    public VivoPushException(String message) {
        super(message);
    }
}
