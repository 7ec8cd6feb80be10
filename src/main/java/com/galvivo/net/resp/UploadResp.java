package com.galvivo.net.resp;

import java.util.List;

/**
 * Upload reply: {code, msg, data:[{url}]}, one item a file.
 */
public class UploadResp {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
