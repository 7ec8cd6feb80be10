package com.galvivo.utils;

import com.galvivo.utils.debug.DLog;

/**
 * Every callback only logs by default, so subclasses override just the ones they need.
 */
public abstract class CommonVideoParser$OnParserListener {
    public void onParseStart(String playUrl) {
        DLog.log("开始解析：" + playUrl);
    }

    public void onParseError(String playUrl, String msg) {
        DLog.log("解析失败：" + playUrl);
    }

    /**
     * 是否处理了，false:走播放逻辑，true:其它逻辑
     */
    public boolean onPlayableCheck(String localPath) {
        DLog.log("解析成功：" + localPath);
        return false;
    }

    public void onParseSuccess(String playUrl) {
        DLog.log("解析成功：" + playUrl);
    }
}
