/*
 * Turns an Observer into two callbacks that subclasses implement, onSuccess and onFailure. onNext
 * reads errCode and msg from any of the three response wrappers and picks the callback from them.
 * Stream errors are passed through ExceptionHandle.handleException before they reach onFailure.
 */
package com.meltavio.sdk.v3.library.network.observer;

import com.meltavio.sdk.v3.base.BaseLogApiResponse;
import com.meltavio.sdk.v3.library.network.beans.BaseLogResponse;
import com.meltavio.sdk.v3.library.network.beans.BaseResponse;
import com.meltavio.sdk.v3.library.network.errorhandler.ExceptionHandle;
import com.sx.rxjava.Observer;
import com.sx.rxjava.disposables.Disposable;

/**
 * 请求结果：errCode 为 1（或不是外层结构）走 onSuccess，
 * errCode 不为 1 走 onFailure(ServerException)，网络异常走 onFailure(可读信息)
 */
public abstract class BaseObserver<T> implements Observer<T> {

    public abstract void onSuccess(T t);

    public abstract void onFailure(Throwable e);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        int code = 1;
        String msg = null;
        if (t instanceof BaseResponse) {
            code = ((BaseResponse) t).errCode;
            msg = ((BaseResponse) t).msg;
        } else if (t instanceof BaseLogResponse) {
            code = ((BaseLogResponse) t).errCode;
            msg = ((BaseLogResponse) t).msg;
        } else if (t instanceof BaseLogApiResponse) {
            code = ((BaseLogApiResponse) t).errCode;
            msg = ((BaseLogApiResponse) t).msg;
        }
        if (code != 1) {
            // With no msg, the text is built from the code: errCode 1003 gives 服务器错误(1003).
            onFailure(new ExceptionHandle.ServerException(code, msg != null ? msg : "服务器错误(" + code + ")"));
        } else {
            onSuccess(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        // Subclasses always get the converted throwable rather than e itself, so their getMessage
        // shows ExceptionHandle's text.
        onFailure(ExceptionHandle.handleException(e));
    }

    @Override
    public void onComplete() {
    }
}
