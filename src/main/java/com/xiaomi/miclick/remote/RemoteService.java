/*
 * Groups four Retrofit 1 clients: upgrade check, click rank, analytics upload and crash log
 * upload. Each nested class builds its service lazily in a synchronized getter and caches it in a
 * static field. Each public static method fills a query map and makes an asynchronous call whose
 * outcome reaches the given Callback. Version, Analyze and CrashLog add a millisecond timestamp
 * and then a signature under key s from SignUtil over the other entries; Rank sends its values
 * unsigned.
 */
package com.xiaomi.miclick.remote;

import android.os.Build;

import com.xiaomi.miclick.application.MiClickApp;
import com.xiaomi.miclick.util.SignUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

public class RemoteService {

    /**
     * Gets the latest version from the upgrade server.
     */
    public static final class Version {
        public static final String SERVER = "http://update-server.example";

        private static VersionService mVersionService;

        /**
         * Synchronized so that concurrent first callers build only one adapter; later calls return
         * the cached service.
         */
        private static synchronized VersionService getVersionService() {
            if (mVersionService == null) {
                RestAdapter restAdapter = new RestAdapter.Builder()
                        .setLogLevel(RestAdapter.LogLevel.BASIC)
                        .setEndpoint(new ServerEndpoint(SERVER))
                        .build();
                mVersionService = restAdapter.create(VersionService.class);
            }
            return mVersionService;
        }

        public static void checkVersion(String version, Callback<VersionResponse> callback) {
            HashMap<String, String> values = new HashMap<String, String>();
            values.put("version", version);
            values.put("channel", "miui");
            values.put("filterID", "");
            values.put("time", String.valueOf(System.currentTimeMillis()));
            // sign receives the map before s exists, so s covers version, channel, filterID and
            // time. Any key added after this line would not be part of what sign sees.
            values.put("s", SignUtil.sign(values));
            getVersionService().checkVersion(values, callback);
        }

        /**
         * A method whose last parameter is a Callback runs asynchronously in Retrofit 1. It
         * returns at once and delivers the parsed VersionResponse or the error to the callback.
         */
        public interface VersionService {
            @GET("/rs/grayupgrade/mibuttonbaidu")
            @Headers({"User-Agent:MI-CLICK-BAIDU-HTTP-Client"})
            void checkVersion(@QueryMap Map<String, String> para, Callback<VersionResponse> callback);

            /**
             * Overload taking the three query values separately; it sends no time or signature.
             */
            @GET("/rs/grayupgrade/mibuttonbaidu")
            void checkVersion(@Query("version") String version, @Query("channel") String channel, @Query("filterID") String filterID, Callback<VersionResponse> callback);
        }
    }

    public static final class Rank {
        public static final String SERVER = "http://update-server.example";

        private static RankService mRankService;

        /**
         * Same lazy, synchronized creation as the version client, cached in mRankService.
         */
        private static synchronized RankService getRankService() {
            if (mRankService == null) {
                RestAdapter restAdapter = new RestAdapter.Builder()
                        .setLogLevel(RestAdapter.LogLevel.BASIC)
                        .setEndpoint(new ServerEndpoint(SERVER))
                        .build();
                mRankService = restAdapter.create(RankService.class);
            }
            return mRankService;
        }

        /**
         * count is sent as decimal text, for example 15 becomes "15". No time or signature is
         * added here.
         */
        public static void getRank(String userId, long count, Callback<RankResponse> callback) {
            HashMap<String, String> values = new HashMap<String, String>();
            values.put("userId", userId);
            values.put("count", String.valueOf(count));
            getRankService().getRank(values, callback);
        }

        public interface RankService {
            /**
             * The map entries go into the URL query string of the POST.
             */
            @POST("/mibutton/click")
            @Headers({"User-Agent:MI-CLICK-HTTP-Client"})
            void getRank(@QueryMap Map<String, String> para, Callback<RankResponse> callback);

            @POST("/mibutton/click")
            Response getRank(@Path("userId") String userId, @Path("count") int count);
        }
    }

    public static final class Analyze {
        public static final String SERVER = "http://log-server.example";

        private static AnalyzeService mAnalyzeService;

        /**
         * Same lazy, synchronized creation, cached in mAnalyzeService.
         */
        private static synchronized AnalyzeService getAnalyzeService() {
            if (mAnalyzeService == null) {
                RestAdapter restAdapter = new RestAdapter.Builder()
                        .setLogLevel(RestAdapter.LogLevel.BASIC)
                        .setEndpoint(new ServerEndpoint(SERVER))
                        .build();
                mAnalyzeService = restAdapter.create(AnalyzeService.class);
            }
            return mAnalyzeService;
        }

        /**
         * The reply is parsed as VersionResponse. The map holds t for the type, value and uuid,
         * then time and the signature s over those four entries.
         */
        public static void uploadData(String uuid, String type, String value, Callback<VersionResponse> callback) {
            HashMap<String, String> values = new HashMap<String, String>();
            values.put("t", type);
            values.put("value", value);
            values.put("uuid", uuid);
            values.put("time", String.valueOf(System.currentTimeMillis()));
            values.put("s", SignUtil.sign(values));

            getAnalyzeService().uploadData(values, callback);
        }

        public interface AnalyzeService {
            /**
             * A GET, so the uploaded values travel in the URL query string.
             */
            @GET("/v2/user/0/log")
            @Headers({"User-Agent:MI-CLICK-HTTP-Client"})
            void uploadData(@QueryMap Map<String, String> para, Callback<VersionResponse> callback);
        }
    }

    public static final class CrashLog {
        private static final String SERVER = "http://log-server.example";
        private static final String APP_ID = "7";
        private static final String FLAG_OS = "1";

        private static CrashLogService mCrashLogService;

        /**
         * Same lazy, synchronized creation, cached in mCrashLogService.
         */
        private static synchronized CrashLogService getLogService() {
            if (mCrashLogService == null) {
                RestAdapter restAdapter = new RestAdapter.Builder()
                        .setLogLevel(RestAdapter.LogLevel.BASIC)
                        .setEndpoint(new ServerEndpoint(SERVER))
                        .build();
                mCrashLogService = restAdapter.create(CrashLogService.class);
            }
            return mCrashLogService;
        }

        /**
         * Sends the same userId as both deviceId and uuid. meta, channel and logFile go out as
         * empty strings.
         */
        public static void uploadLog(String userId, String miVersion, String errorLog, Throwable exception, Callback<Response> callback) {
            HashMap<String, String> values = new HashMap<String, String>();
            values.put("appid", APP_ID);
            values.put("meta", "");
            values.put("deviceId", userId);
            values.put("uuid", userId);
            values.put("content", errorLog);
            values.put("os", FLAG_OS);
            // osVersion is the numeric API level, for example 23 becomes "23".
            values.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
            values.put("channel", "");
            values.put("logFile", "");
            // Only the top stack frame is reported, as its class name here and its method name
            // below. A null exception sends empty strings for both.
            values.put("exception", exception == null ? "" : exception.getStackTrace()[0].getClassName());
            values.put("exceptionMethod", exception == null ? "" : exception.getStackTrace()[0].getMethodName());
            // Reads the package name from the application singleton, so the app must have created
            // it before an upload.
            values.put("packageName", MiClickApp.getInstance().getPackageName());
            values.put("miVersion", miVersion);
            values.put("model", Build.MODEL == null ? "" : Build.MODEL);
            values.put("time", String.valueOf(System.currentTimeMillis()));
            // Signed after all fifteen other entries are in the map, time included.
            values.put("s", SignUtil.sign(values));

            getLogService().uploadLog(values, callback);
        }

        /**
         * The asynchronous method hands the raw Retrofit Response to the callback without parsing
         * it into a model.
         */
        public interface CrashLogService {
            @POST("/backyard/v2/user/0/exception/app")
            @Headers({"User-Agent:MI-CLICK-HTTP-Client"})
            void uploadLog(@QueryMap Map<String, String> para, Callback<Response> callback);

            @POST("/backyard/v2/user/0/exception/app")
            Response uploadLog(@Path("userId") String userId, @Path("count") int count);
        }
    }

}
