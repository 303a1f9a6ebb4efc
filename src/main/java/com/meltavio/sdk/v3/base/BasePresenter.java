/*
 * Presenter contract with a single entry point, start, that begins its work.
 */
package com.meltavio.sdk.v3.base;

public interface BasePresenter {
    void start();
}
