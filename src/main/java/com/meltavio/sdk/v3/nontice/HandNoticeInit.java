/*
 * Fetches the notices once and, if any exist and the Activity is alive, shows them one at a time.
 * Each dialog opens the next when it is closed. The caller's callback hears the count as soon as
 * the response arrives, not when the user has read the notices. A failed request reports 0 with
 * the error message.
 */
package com.meltavio.sdk.v3.nontice;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.meltavio.sdk.v3.api.CommonApi;
import com.meltavio.sdk.v3.bean.result.ResultNoticeParamsBody;
import com.meltavio.sdk.v3.library.network.CommonNetworkApi;
import com.meltavio.sdk.v3.library.network.beans.BaseResponse;
import com.meltavio.sdk.v3.library.network.observer.BaseObserver;
import com.meltavio.sdk.v3.result.ICallBack;
import com.meltavio.sdk.v3.utils.RequestMapUtils;
import com.meltavio.sdk.v3.utils.Utils;

import java.util.List;

/**
 * 公告弹窗：api/Notice/getNotices，有公告则逐条弹出（关闭一条后显示下一条）。
 * onSuccess(公告条数, "") / onFail(0, 错误信息)
 */
public class HandNoticeInit {

    public static void init(final Activity activity, final ICallBack<String> callBack) {
        CommonNetworkApi.getService(CommonApi.class)
                .getNotices(RequestMapUtils.getInstance().queryNotice())
                .compose(CommonNetworkApi.getInstance().applySchedulers(new BaseObserver<BaseResponse<ResultNoticeParamsBody>>() {
                    @Override
                    public void onSuccess(BaseResponse<ResultNoticeParamsBody> response) {
                        // A missing data body or notice list counts as zero notices rather than an
                        // error.
                        List<ResultNoticeParamsBody.Notice> notices = response.data != null ? response.data.getNotices() : null;
                        int count = notices != null ? notices.size() : 0;
                        Log.e("==============", "getNotices onSuccess: " + count);
                        // A finishing Activity gets no dialog, but the count is still reported.
                        if (count > 0 && !activity.isFinishing()) {
                            showNotice(activity, notices, 0);
                        }
                        // Zero notices is still a success, with count 0.
                        callBack.onSuccess(count, "");
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        Log.e("==============", "getNotices onFailure: " + e.getMessage());
                        callBack.onFail(0, e.getMessage());
                    }
                }));
    }

    /**
     * Shows notices[index]; the close button then calls this again with index + 1, so notices are
     * chained rather than stacked.
     */
    private static void showNotice(final Activity activity, final List<ResultNoticeParamsBody.Notice> notices, final int index) {
        ResultNoticeParamsBody.Notice notice = notices.get(index);
        final Dialog dialog = new Dialog(activity, Utils.getIdentifier("MyDialog", "style"));
        dialog.setContentView(Utils.getIdentifier("hand_v3_dialog_notice", "layout"));
        // Only the close button ends a notice, which keeps the chain moving one step at a time.
        dialog.setCanceledOnTouchOutside(false);
        TextView titleTv = dialog.findViewById(Utils.getIdentifier("hand_v3_notice_title_tv", "id"));
        TextView contentTv = dialog.findViewById(Utils.getIdentifier("hand_v3_notice_content_tv", "id"));
        // An empty or null title falls back to 公告.
        titleTv.setText(TextUtils.isEmpty(notice.getTitle()) ? "公告" : notice.getTitle());
        contentTv.setText(notice.getContent());
        dialog.findViewById(Utils.getIdentifier("hand_v3_notice_close_bt", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // With three notices, indexes 0, 1 and 2 are shown; closing index 2 stops, because
                // 3 is not less than 3.
                if (index + 1 < notices.size() && !activity.isFinishing()) {
                    showNotice(activity, notices, index + 1);
                }
            }
        });
        dialog.show();
    }
}
