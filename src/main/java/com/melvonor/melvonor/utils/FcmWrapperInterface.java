/*
 * FCM message hooks: the URL messages come from, list caching, and a default that strips
 * non-public messages from the cached list.
 */
package com.melvonor.melvonor.utils;

import android.content.Context;

import com.melvonor.melvonor.endpoint.fcm.FcmObject;
import com.melvonor.melvonor.utils.cache.CacheManager;
import com.melvonor.melvonor.utils.wrapper.FcmWrapper;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public interface FcmWrapperInterface {

    default String getFcmUrl(Context context) {
        // Passes a fixed base URL through NetworkUtils.server and returns its result unchanged.
        return NetworkUtils.server("https://my.melvonor.com/api/mbs");
    }

    void cacheList(Context context, FcmObject fcmObject, boolean isUpdate, boolean isItLog, String cacheKey);

    default void removeCachePrivateFcm(Context context) {
        List<FcmObject> cacheFcmObject = new ArrayList<>();
        List<FcmObject> newFcmObject = new ArrayList<>();

        Type fcmType = new TypeToken<List<FcmObject>>() {}.getType();
        try {
            // Reads the list here and writes it back below under the same FcmWrapper.getCacheKey()
            // key, using a separate CacheManager for each step. Only messages whose getPublic() is
            // true are kept.
            cacheFcmObject = new CacheManager(context, FcmWrapper.getCacheKey(), true).get(FcmWrapper.getCacheKey(), fcmType);

            for (FcmObject fcmObject : cacheFcmObject) {
                if(fcmObject.getPublic()) {
                    newFcmObject.add(fcmObject);
                }
            }

            new CacheManager(context, FcmWrapper.getCacheKey(), true).put(FcmWrapper.getCacheKey(), newFcmObject);
        }catch (NullPointerException | IOException e) {
            e.printStackTrace();
        }
    }
}
