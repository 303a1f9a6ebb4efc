/*
 * View contract that receives its presenter, of type T, through setPresenter.
 */
package com.meltavio.sdk.v3.base;

public interface BaseView<T> {
    void setPresenter(T presenter);
}
