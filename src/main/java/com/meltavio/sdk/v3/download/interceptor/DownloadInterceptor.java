/*
 * Wraps each successful download response so that every read from its body adds to a running byte
 * count and reports whole-number percentages to the listener. A value is reported only when the
 * percentage changes. The end of the stream always yields a final 100 unless 100 was already sent.
 */
package com.meltavio.sdk.v3.download.interceptor;

import com.meltavio.sdk.v3.download.HandV3DownloadUtils;
import com.sx.http.okhttp3.Interceptor;
import com.sx.http.okhttp3.MediaType;
import com.sx.http.okhttp3.Response;
import com.sx.http.okhttp3.ResponseBody;
import com.sx.http.okio.Buffer;
import com.sx.http.okio.BufferedSource;
import com.sx.http.okio.ForwardingSource;
import com.sx.http.okio.Okio;

import java.io.IOException;

/**
 * 下载进度：包装响应体，读取时按百分比回调 listener.onProgress
 */
public class DownloadInterceptor implements Interceptor {
    private final HandV3DownloadUtils.UpdateListener mListener;

    public DownloadInterceptor(HandV3DownloadUtils.UpdateListener listener) {
        mListener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (!response.isSuccessful()) {
            return response; // 错误页不是安装包，不报进度
        }
        // Only the body is replaced; the status and headers of the network response are kept.
        return response.newBuilder()
                .body(new ProgressResponseBody(response.body(), mListener))
                .build();
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody responseBody;
        private final HandV3DownloadUtils.UpdateListener listener;
        /**
         * Built once, so repeated source() calls share one byte count and one buffer.
         */
        private BufferedSource bufferedSource;

        ProgressResponseBody(ResponseBody responseBody, HandV3DownloadUtils.UpdateListener listener) {
            this.responseBody = responseBody;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(new ForwardingSource(responseBody.source()) {
                    long totalRead = 0L;
                    // Starts at -1 so that the first computed value, even 0, is reported.
                    int lastProgress = -1;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long read = super.read(sink, byteCount);
                        if (read != -1) {
                            totalRead += read;
                        }
                        // Example: 512 of 2048 bytes read gives 25; a length of -1 (unknown) keeps
                        // the last value until the end of the stream.
                        long total = contentLength();
                        // 长度未知时只在读完时报 100
                        int progress = read == -1 ? 100 : (total > 0 ? (int) (totalRead * 100 / total) : lastProgress);
                        // Because only changes are reported, a 10 MB body read in 8 KB chunks
                        // makes at most 101 calls instead of one per chunk.
                        if (progress != lastProgress && listener != null) {
                            lastProgress = progress;
                            listener.onProgress(progress);
                        }
                        return read;
                    }
                });
            }
            return bufferedSource;
        }
    }
}
