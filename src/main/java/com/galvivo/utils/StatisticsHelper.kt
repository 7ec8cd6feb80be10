/*
 * Sends analytics events. Each method fills a fresh string map with the given values under fixed
 * keys and passes it to the Statistics instance along with an event name. trackSplash,
 * trackDownload, trackApiCode, trackApiBusiness, trackCast, trackTab and trackShare catch and drop
 * any Exception. trackHomePageClick, trackSearch, trackPlay and trackSubtitle have no try block,
 * so an exception thrown while building or sending their event reaches the caller.
 */
package com.galvivo.utils

import com.galvivo.statistic.Statistics

/**
 * Kotlin callers use the object directly, while Java callers reach the same single instance
 * through the instance field.
 */
object StatisticsHelper {
    /** The object under the name Java callers use. */
    @JvmField
    val instance: StatisticsHelper = this

    /**
     * splash事件
     */
    fun trackSplash(type: String) {
        // An exception at any step here is caught and ignored, so the event is lost silently and
        // the caller carries on.
        try {
            val hashMap = HashMap<String, String>()
            hashMap["type"] = type
            Statistics.getInstance().onEvent("splash_event", hashMap)
        } catch (e: Exception) {
        }
    }

    /**
     * 下载事件
     */
    fun trackDownload(type: String, name: String) {
        try {
            val hashMap = HashMap<String, String>()
            hashMap["type"] = type
            hashMap["name"] = name
            Statistics.getInstance().onEvent("download_event", hashMap)
        } catch (e: Exception) {
        }
    }

    /**
     * home页面click集合
     */
    fun trackHomePageClick(name: String) {
        // With no try block here, a failure in Statistics propagates to the caller.
        val hashMap = HashMap<String, String>()
        hashMap["page_click"] = name
        Statistics.getInstance().onEvent("home_event", hashMap)
    }

    /**
     * search事件
     */
    fun trackSearch(keyword: String) {
        val hashMap = HashMap<String, String>()
        hashMap["keyword"] = keyword
        Statistics.getInstance().onEvent("search_event", hashMap)
    }

    /**
     * api请求事件
     */
    fun trackApiCode(code: Int, url: String) {
        try {
            val hashMap = HashMap<String, String>()
            // The status code goes into the key and the URL becomes the value. For example, code
            // 404 with "/list" sends the map {"code-404": "/list"}.
            hashMap["code-$code"] = url
            Statistics.getInstance().onEvent("api_event", hashMap)
        } catch (e: Exception) {
        }
    }

    /**
     * api请求事件
     */
    fun trackApiBusiness(business: Int, url: String) {
        try {
            val hashMap = HashMap<String, String>()
            hashMap["business-$business"] = url
            // This uses the same "api_event" name as trackApiCode; the two are told apart only by
            // the "business-" or "code-" key prefix.
            Statistics.getInstance().onEvent("api_event", hashMap)
        } catch (e: Exception) {
        }
    }

    /**
     * play影片事件
     */
    fun trackPlay(type: String, name: String) {
        val hashMap = HashMap<String, String>()
        hashMap["type"] = type
        hashMap["name"] = name
        Statistics.getInstance().onEvent("play_event", hashMap)
    }

    /**
     * subtitle事件
     */
    fun trackSubtitle(name: String) {
        // The event name "subs_event" differs from the method's word "subtitle".
        val hashMap = HashMap<String, String>()
        hashMap["name"] = name
        Statistics.getInstance().onEvent("subs_event", hashMap)
    }

    /**
     * cast事件
     */
    fun trackCast(type: String, name: String) {
        try {
            val hashMap = HashMap<String, String>()
            hashMap["type"] = type
            hashMap["name"] = name
            Statistics.getInstance().onEvent("cast_event", hashMap)
        } catch (e: Exception) {
        }
    }

    /**
     * tab事件
     */
    fun trackTab(name: String) {
        try {
            val hashMap = HashMap<String, String>()
            hashMap["tab_name"] = name
            Statistics.getInstance().onEvent("tab_event", hashMap)
        } catch (e: Exception) {
        }
    }

    /**
     * share事件
     */
    fun trackShare(type: String, share_way: String) {
        try {
            val hashMap = HashMap<String, String>()
            hashMap["type"] = type
            hashMap["share_way"] = share_way
            Statistics.getInstance().onEvent("share_event", hashMap)
        } catch (e: Exception) {
        }
    }
}
