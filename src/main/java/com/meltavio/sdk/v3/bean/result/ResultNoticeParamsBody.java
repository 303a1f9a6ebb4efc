/*
 * Wraps the notice list sent by the server; each Notice carries a title, body and link, and has
 * setters so entries can be built or changed locally.
 */
package com.meltavio.sdk.v3.bean.result;

import java.util.List;

/**
 * api/Notice/getNotices 返回的 data：要弹出的公告列表
 */
public class ResultNoticeParamsBody {
    /**
     * Null, not empty, when the reply has no notices key, so check it before iterating.
     */
    private List<Notice> notices;

    public List<Notice> getNotices() {
        return notices;
    }

    public static class Notice {
        private String title;
        private String content;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
