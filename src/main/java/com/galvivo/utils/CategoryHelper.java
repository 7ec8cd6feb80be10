/*
 * Keeps the category list in SPTools as JSON and answers lookups from it. requestCategories
 * fetches the list from the server, drops entries with status 2 and saves the JSON. It posts a
 * TabEvent(1) on EventBus when the new JSON differs from what was saved before. The getters parse
 * the saved JSON on every call, so they only see data after a successful fetch.
 */
package com.galvivo.utils;

import android.text.TextUtils;

import com.galvivo.event.TabEvent;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.RespCategory;
import com.galvivo.utils.utils.GsonHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CategoryHelper {
    private static CategoryHelper instance;

    /**
     * Lazily created on first call and reused afterwards.
     */
    public static CategoryHelper getInstance() {
        if (instance == null) {
            instance = new CategoryHelper();
        }
        return instance;
    }

    public void requestCategories() {
        BirdApiService.getDataApi()
                .getCategories(BirdFormatUtils.buildCacheHeaders())
                .compose(RxTransformer.unwrapBaseResult())
                .subscribe(new OnHttpStateListener<List<RespCategory>>() {
                    @Override
                    public void onSuccess(List<RespCategory> data) throws Throwable {
                        if (data != null) {
                            // Removal goes through the iterator so the list can shrink while it is
                            // walked.
                            Iterator<RespCategory> iterator = data.iterator();
                            while (iterator.hasNext()) {
                                RespCategory cateResp = iterator.next();
                                if (cateResp.getStatus().equals((short) 2))
                                    iterator.remove();
                            }
                            // Must run before putString below, since it compares against the
                            // previously saved JSON. On the first fetch nothing is saved, so no
                            // event is posted.
                            boolean isRefresh = hasCategoryChanged(data);
                            String json = GsonHelper.getInstance().toJson(data);
                            SPTools.getInstance().putString(SPConst.KEY_CATEGORIES, json);
                            if (isRefresh) {
                                EventBus.getDefault().post(new TabEvent(1));
                            }
                        }
                    }
                });
    }

    /**
     * Serializes the new list and compares it with the saved JSON. Passing the new JSON as the
     * default makes a missing cache count as unchanged.
     */
    private boolean hasCategoryChanged(List<RespCategory> categories) {
        String dstStr = GsonHelper.getInstance().toJson(categories);
        String cacheJson = SPTools.getInstance().getString(SPConst.KEY_CATEGORIES, dstStr);
        return !dstStr.equals(cacheJson);
    }

    /**
     * Returns null when nothing, or an empty string, is saved; otherwise returns a list parsed
     * anew from the saved JSON.
     */
    public List<RespCategory> getCachedCategories() {
        String cacheJson = SPTools.getInstance().getString(SPConst.KEY_CATEGORIES, null);
        if (TextUtils.isEmpty(cacheJson)) {
            return null;
        }
        List<RespCategory> categories = GsonHelper.getInstance().fromJsonList(cacheJson, RespCategory.class);
        return categories;
    }

    /**
     * With type 0 and shortDrama, this returns every category whose type is non-zero. Otherwise it
     * needs an exact type match. Null is returned when there is no cache.
     */
    public List<RespCategory> getCategoriesByType(int type, boolean shortDrama) {
        List<RespCategory> categories = getCachedCategories();
        if (categories == null) {
            return null;
        }
        List<RespCategory> respCategories = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            if (type == 0 && shortDrama) {
                if (categories.get(i).getType() != 0) {
                    respCategories.add(categories.get(i));
                }
            } else {
                if (categories.get(i).getType() == type) {
                    respCategories.add(categories.get(i));
                }
            }
        }
        return respCategories;
    }

    /**
     * Returns the first category, in saved order, whose name contains keyword (case-sensitive
     * String.contains); returns null when there is no cache or no match.
     */
    public RespCategory findCategoryByKeyword(String keyword) {
        List<RespCategory> categories = getCachedCategories();
        if (categories == null)
            return null;
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getName().contains(keyword))
                return categories.get(i);
        }
        return null;
    }

    /**
     * Returns null when no categories are cached, and an empty string when the cache has no
     * category with this id.
     */
    public String getCategoryName(int cateId) {
        List<RespCategory> categories = getCachedCategories();
        if (categories == null)
            return null;
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getId() == cateId)
                return categories.get(i).getName();
        }
        return "";
    }
}
