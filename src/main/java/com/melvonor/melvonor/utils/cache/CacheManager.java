/*
 * Saves objects as Gson JSON text in a DiskLruCache directory under the app's cache directory, and
 * reads them back. Each clear, put and get opens the cache with the current app version, value
 * count and the size limit from the Config application context, does one operation, then closes
 * it. The with... setters return this and must be called before those operations, because they
 * change how the cache is opened and which value slot is read or written. The static helpers
 * delete whole directories by name, or read an entry that OkHttp stored.
 */
package com.melvonor.melvonor.utils.cache;

import android.content.Context;

import com.melvonor.melvonor.utils.NetworkUtils;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.config.Config;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Cache;
import okhttp3.HttpUrl;

public class CacheManager {

    private static final String TAG = "CacheManager";

    /**
     * Added when addPrefix is true, so that clearAll(context), which filters on this text, removes
     * these directories.
     */
    private static final String PREFIX = "/lruCache_";
    private transient int appVersion = 1;
    private transient int valueCount = 1;
    /**
     * When true, get flushes the cache journal before it reads.
     */
    private transient boolean flushBefore;
    private final transient Context context;
    private final transient File cacheDir;
    private final transient Gson gson;

    public CacheManager(final Context context, final String nameDir, boolean addPrefix) {
        this(context, nameDir, addPrefix, new Gson());
    }

    public CacheManager(final Context context, final String nameDir, boolean addPrefix,
                        final Gson gson) {
        this.context = context;
        String nameDirTemp = (addPrefix ? PREFIX : "") + nameDir;
        // Names longer than 120 characters are cut to their first 119; for example, a
        // 130-character name keeps characters 0 to 118.
        cacheDir = new File(context.getCacheDir(),
                nameDirTemp.length() > 120 ? nameDirTemp.substring(0, 119) : nameDirTemp);
        this.gson = gson;
    }

    public static void clearAll(Context context) {
        clearAll(context, PREFIX);
    }

    public static void clearAll(Context context, String filterName) {
        File dir = context.getCacheDir();
        // Uses contains, not startsWith, so a name that has the filter anywhere in it matches.
        // listFiles returns null if the directory can't be listed, hence the check.
        File[] files = dir.listFiles(file -> file.getName().contains(filterName));
        if (files != null) {
            for (File file : files) {
                logFileManaged(file.getName(), Tools.deleteDir(file));
            }
        }
    }

    private static void logFileManaged(String userCache, boolean deletedCache) {
    }

    /**
     * Get cache from url and nameCache
     *
     * @param url       url of the cached request
     * @param nameCache name of cache directory
     * @return String Cache
     */
    public static String getFromCache(Context context, HttpUrl url, String nameCache) {
        CacheManager cacheManager = new CacheManager(context, nameCache, false);
        // A response that OkHttp is storing here would be deleted half written by this read.
        ReentrantLock lock = NetworkUtils.cacheLock(cacheManager.cacheDir);
        lock.lock();
        try {
            // The value count of 2 makes get read slot 1. If there is no entry, get returns null,
            // toString throws a NullPointerException, and the catch below turns it into a null
            // result.
            return cacheManager
                    .withAppVersion(201105)
                    .withValueCount(2, true)
                    .get(Cache.key(url), JsonElement.class).toString();
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
            return null;
        } finally {
            lock.unlock();
        }
    }

    /**
     * DiskLruCache compares this version with the one in the directory's journal when it opens, so
     * it has to match the version the entries were written with.
     */
    public CacheManager withAppVersion(int appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public CacheManager withValueCount(int valueCount) {
        return withValueCount(valueCount, false);
    }

    public CacheManager withValueCount(int valueCount, boolean flushBefore) {
        this.valueCount = valueCount;
        this.flushBefore = flushBefore;
        return this;
    }

    /**
     * Casts the application context to Config, as put and get do.
     */
    public void clear() throws IOException {
        // DiskLruCache.delete closes the cache and removes everything in cacheDir, not just the
        // entries.
        DiskLruCache.open(cacheDir, appVersion, valueCount,
                ((Config) context.getApplicationContext()).getCacheFileSize().intValue()).delete();
    }

    public void clear(String key) throws IOException {
        DiskLruCache diskLruCache = DiskLruCache.open(cacheDir, appVersion, valueCount,
                ((Config) context.getApplicationContext()).getCacheFileSize().intValue());
        // Removing a key that isn't present is not an error.
        diskLruCache.remove(key);
        diskLruCache.close();
    }

    public void put(final String key, final Object object) throws IOException {
        put(key, object, null, false);
    }

    public void put(final String key, final Object object, Type type, boolean isJsonTree)
            throws IOException {
        String data;

        DiskLruCache diskLruCache = DiskLruCache.open(cacheDir, appVersion, valueCount,
                ((Config) context.getApplicationContext()).getCacheFileSize().intValue());
        // Keys are lowercased with the default locale, and get does the same, so "Foo" and "foo"
        // refer to one entry.
        DiskLruCache.Editor edit = diskLruCache.edit(key.toLowerCase(Locale.getDefault()));
        if (isJsonTree) {
            JsonElement json;
            // A Type is needed for generic objects such as lists, whose element type Gson can't
            // recover from the object itself.
            json = type != null ? gson.toJsonTree(object, type) : gson.toJsonTree(object);
            data = json.toString();
        } else {
            data = type != null ? gson.toJson(object, type) : gson.toJson(object);
        }
        // Only the last slot, valueCount - 1, is written, and get reads that same slot.
        edit.set(valueCount - 1, data);
        edit.commit();

        diskLruCache.close();
    }

    public <T> T get(final String key, final Class<T> classOfT) throws IOException {
        T ret = null;
        DiskLruCache diskLruCache = DiskLruCache.open(cacheDir, appVersion, valueCount,
                ((Config) context.getApplicationContext()).getCacheFileSize().intValue());
        if (flushBefore) {
            diskLruCache.flush();
        }
        String value;
        DiskLruCache.Snapshot snapshot = diskLruCache.get(
                key.toLowerCase(Locale.getDefault()));
        // A missing entry gives "", and Gson parses "" as null, so get returns null instead of
        // throwing.
        value = (snapshot != null ? snapshot.getString(valueCount - 1) : "");
        if (snapshot != null) {
            snapshot.close();
        }
        try {
            ret = gson.fromJson(value, classOfT);
        } catch (JsonSyntaxException | JsonIOException e) {
            e.printStackTrace();
        }
        diskLruCache.close();
        return ret;
    }

    /**
     * Same as the Class overload, but it accepts a full Type, such as one built with TypeToken,
     * for generic results.
     */
    public <T> T get(final String key, final Type typeOfT) throws IOException {
        T ret = null;
        DiskLruCache diskLruCache = DiskLruCache.open(cacheDir, appVersion, valueCount,
                ((Config) context.getApplicationContext()).getCacheFileSize().intValue());
        if (flushBefore) {
            diskLruCache.flush();
        }

        String value;
        DiskLruCache.Snapshot snapshot = diskLruCache.get(
                key.toLowerCase(Locale.getDefault()));
        value = (snapshot != null ? snapshot.getString(valueCount - 1) : "");
        if (snapshot != null) {
            snapshot.close();
        }
        try {
            ret = gson.fromJson(value, typeOfT);
        } catch (JsonSyntaxException | JsonIOException e) {
            e.printStackTrace();
        }
        diskLruCache.close();
        return ret;
    }
}
