package com.melvonor.melvonor.utils

import android.content.Context
import android.net.ConnectivityManager
import com.melvonor.melvonor.R
import com.melvonor.melvonor.jobs.JobSchedule
import com.melvonor.melvonor.login.utils.MelvonorAuthenticator
import com.melvonor.melvonor.utils.config.Config
import okhttp3.Cache
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import java.io.File
import java.util.concurrent.locks.ReentrantLock

object NetworkUtils {

    /**
     * Java system property naming the server that stands for every server the app calls.
     */
    private const val SERVER = "melvonor.server"

    /**
     * Returns url, or, when the melvonor.server property is set (for example to
     * http://127.0.0.1:8089), the same address on that server: https://HOST/PATH?Q becomes
     * <server>/HOST/PATH?Q.
     */
    @JvmStatic
    fun server(url: String): String {
        val server = System.getProperty(SERVER)?.trimEnd('/')
        return if (server.isNullOrEmpty() || url.startsWith(server)) url else server + "/" + url.substringAfter("://")
    }

    /**
     * The host that url is asked of: under the melvonor.server property, the HOST that server()
     * put first in its path.
     */
    @JvmStatic
    fun host(url: HttpUrl): String {
        val server = System.getProperty(SERVER)?.trimEnd('/')
        return if (!server.isNullOrEmpty() && url.toString().startsWith("$server/")) url.pathSegments[0] else url.host
    }

    /**
     * Client for the screens. Its HTTP cache is the directory cacheName in the cache dir, which
     * CacheManager.getFromCache and Tools.checkCacheTime read; answers up to that cache's
     * max-stale old are taken from it.
     */
    @JvmStatic
    fun client(context: Context, cacheName: String?): OkHttpClient =
        build(context, cacheName, Tools.correlationWithCache(context, cacheName ?: DEFAULT_CACHE), true)

    /**
     * Client for the background jobs: it fills the same cache but always asks the network, and a
     * failed token refresh logs out without opening the main screen.
     */
    @JvmStatic
    fun clientJobs(context: Context, cacheName: String?): OkHttpClient =
        build(context, cacheName, Tools.correlation(context), false)

    /**
     * One Cache per directory: two open on the same directory would spoil each other's entries.
     * Each is read in as it is made, on the caller's thread: left to the first call's thread, it
     * would write its journal while CacheManager, on the main thread, makes one of its own there.
     */
    private val caches = HashMap<File, Cache>()

    private val locks = HashMap<File, ReentrantLock>()

    /**
     * The lock of a cache directory. CacheManager.getFromCache reads the directory with its own
     * DiskLruCache, which deletes an entry it finds half written, so it reads under this lock, and
     * a response is stored under it: from when it has come in whole until it is in the cache.
     */
    @JvmStatic
    fun cacheLock(dir: File): ReentrantLock = synchronized(locks) { locks.getOrPut(dir) { ReentrantLock() } }

    private fun build(context: Context, cacheName: String?, correlation: Interceptor, toMain: Boolean): OkHttpClient {
        val dir = File(context.cacheDir, cacheName ?: DEFAULT_CACHE)
        val lock = cacheLock(dir)
        return OkHttpClient.Builder()
            .cache(synchronized(caches) {
                caches.getOrPut(dir) { Cache(dir, ((context.applicationContext as Config).cacheFileSize ?: 0).toLong()).apply { initialize() } }
            })
            // The headers are added before removeEmptyHeaders, which drops those left empty.
            .addInterceptor(correlation)
            .addInterceptor(Tools.removeEmptyHeaders())
            .addInterceptor(Tools.loggingCall())
            // When the network interceptor took the lock, reading the body stores it in the cache.
            .addInterceptor { chain ->
                try {
                    chain.proceed(chain.request()).let { if (lock.isHeldByCurrentThread) buffered(it) else it }
                } finally {
                    if (lock.isHeldByCurrentThread) lock.unlock()
                }
            }
            .addNetworkInterceptor { chain ->
                chain.proceed(chain.request()).let { if (it.isSuccessful || it.code == 304) buffered(it).also { lock.lock() } else it }
            }
            .authenticator(MelvonorAuthenticator.getInstance(context.applicationContext, toMain))
            .build()
    }

    private fun buffered(response: Response): Response =
        response.newBuilder().body(response.body!!.bytes().toResponseBody(response.body!!.contentType())).build()

    @JvmStatic
    fun isOnline(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }

    @JvmStatic
    fun errorMessage(context: Context): String = context.getString(R.string.no_internet)

    /**
     * Cancels the scheduled background jobs.
     */
    @JvmStatic
    fun cancelBackgroundPuller(context: Context) {
        JobSchedule.cancelAllJob(context)
    }

    private const val DEFAULT_CACHE = "network"
}
