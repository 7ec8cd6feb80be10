/*
 * Keeps the live room category list as JSON in SPTools and reads it back on demand. The first
 * getInstance call builds the single instance, and its constructor starts the server request, so
 * the refresh runs once per process. A reply replaces the stored JSON. getCachedRoomCategories
 * reads whatever was last stored, which may come from an earlier run.
 */
package com.galvivo.utils;

import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.RespRoomCategory;
import com.galvivo.utils.utils.GsonHelper;

import java.util.List;

/**
 * The live room categories: the last list the server gave, kept in preferences, and refreshed
 * from the server once per process.
 */
public class RoomCategoryHelper {
    private static final String KEY_ROOM_CATEGORIES = "sp_room_categories";
    private static RoomCategoryHelper instance;

    private RoomCategoryHelper() {
        // The request is asynchronous, so the cache may still hold the old list, or none, when
        // getInstance returns.
        requestRoomCategories();
    }

    public static synchronized RoomCategoryHelper getInstance() {
        if (instance == null) {
            instance = new RoomCategoryHelper();
        }
        return instance;
    }

    /**
     * null until a list was loaded once.
     */
    public List<RespRoomCategory> getCachedRoomCategories() {
        String json = SPTools.getInstance().getString(KEY_ROOM_CATEGORIES, "");
        // When nothing has been stored yet, the default comes back, and the method returns null
        // rather than an empty list.
        return json.isEmpty() ? null : GsonHelper.getInstance().fromJsonList(json, RespRoomCategory.class);
    }

    private void requestRoomCategories() {
        BirdApiService.getDataApi().getLiveCategories(BirdFormatUtils.buildCacheHeaders())
                .compose(RxTransformer.unwrapBaseResult())
                .subscribe(new OnHttpStateListener<List<RespRoomCategory>>() {
                    @Override
                    public void onResult(List<RespRoomCategory> categories) {
                        // A null reply leaves the earlier stored list in place.
                        if (categories != null) {
                            SPTools.getInstance().putString(KEY_ROOM_CATEGORIES, GsonHelper.getInstance().toJson(categories));
                        }
                    }
                });
    }
}
