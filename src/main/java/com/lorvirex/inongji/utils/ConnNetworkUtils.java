/*
 * Wraps OkHttpUtils for the app's server calls. request() stamps a request object with a
 * timestamp, an MD5 signature over that timestamp and a protocol version, serializes it with Gson,
 * and posts it as JSON. upLoadFiles() sends existing local files as a multipart form, and
 * downLoadFile() issues a plain GET. SubCallback turns the response body back into the callback's
 * type argument with Gson and only logs failures.
 */
package com.lorvirex.inongji.utils;

import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * 网络连接工具类
 */

public class ConnNetworkUtils {
    private static final String LOG_NAME = "test_json";
    /* 协议版本号 */
    private static final String VERSION = "1.0.0.0";

    private static String getTimeStamp() {
        // Always uses the dash style yyyy-MM-dd HH:mm:ss, never the Chinese form, so the server
        // sees a fixed, parsable layout.
        return DateFormatter.getCurrentTime(DateFormatter.DateType.yMdhms, false);
    }

    /**
     * The signature is the MD5 of fixed labels, key and secret, then the timestamp and the
     * version. The server must rebuild the same string, so the timestamp passed here has to be the
     * exact one sent in the body.
     */
    private static String getSign(String timeStamp) {
        /* sign签名算法为md5计算：
                md5("AppKey"+AppKey+"Secret"+Secret+"TimeStamp"+TimeStamp+Version)
          */
        String stringReady = "AppKey" + "YOUR_APP_KEY" + "Secret" + "YOUR_APP_SECRET" +
                "TimeStamp" + timeStamp + VERSION;
        return Md5Utils.getMD5(stringReady);
    }

    private static String getRequestContent(AbsRequestContent absObj) {

        // One timestamp feeds both the field and the signature; reading the clock twice could
        // cross a second boundary and make the two disagree.
        String timeStamp = getTimeStamp();
        absObj.setTimeStamp(timeStamp);
        absObj.setSign(getSign(timeStamp));
        absObj.setVersion(VERSION);

        // Serialization happens after the three setters, because it mutates the caller's object;
        // the JSON then carries those header fields with the payload.
        Gson gson = new Gson();
        String json = gson.toJson(absObj);
        Log.d(LOG_NAME, "json请求内容：" + json);
        return json;
    }

    /**
     * 网络连接请求
     *
     * @param url      服务器地址
     * @param obj      继承AbsRequestContent的请求内容数据类
     * @param callback 返回结果回调接口
     */
    public static void request(String url, AbsRequestContent obj,
                               @Nullable Callback<?> callback) {
        // Runs asynchronously; the result or error arrives through the callback, and SubCallback
        // instances parse the body into their type argument.
        String content = getRequestContent(obj);
        OkHttpUtils.postString()
                .url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(content)
                .build()
                .execute(callback);
    }

    public static void upLoadFiles(String url, List<String> filePaths,
                                   @Nullable Callback<?> callBack) {
        Map<String, File> files = new HashMap<>();

        // Paths that do not exist or that point to directories are silently skipped, so an empty
        // or all-invalid list still posts a form with no files.
        for (String filePath : filePaths) {
            File file = new File(filePath);
            if (file.exists() && file.isFile()) {
                // Keyed by bare file name: two paths with the same name in different folders
                // collapse to one entry, and the later path wins.
                files.put(file.getName(), file);
            }
        }
        // Every file goes under the single form field "upload".
        OkHttpUtils.post().url(url).files("upload", files).build().execute
                (callBack);
    }

    public static void downLoadFile(String url, Callback<?> callback) {
        OkHttpUtils.get().url(url)
                .build()
                .execute(callback);
    }

    /**
     * Must be instantiated as a direct subclass with a concrete class argument, e.g. new
     * SubCallback<Foo>() {}. The constructor reads the type from the runtime class's generic
     * superclass. A deeper subclass, a raw type, or an argument like List<Foo>, which is not a
     * Class, fails with ClassCastException at construction.
     */
    public static abstract class SubCallback<T> extends Callback<T> {

        private Class<T> classOfT;

        public SubCallback() {
            ParameterizedType genericSuperclass =
                    (ParameterizedType) getClass().getGenericSuperclass();
            classOfT = (Class<T>) (genericSuperclass.getActualTypeArguments()[0]);
        }

        @Override
        public T parseNetworkResponse(Response response, int id) throws Exception {
            // The body can be consumed once; the string is kept for both the log and the parse.
            String string = response.body().string();
            Log.d(LOG_NAME, "json请求结果：" + string);
            Gson gson = new Gson();
            return gson.fromJson(string, classOfT);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // Logs a fixed message without the exception; subclasses override this to react to
            // network or parse failures.
            Log.d(LOG_NAME, "网络访问异常或解析失败");
        }
    }
}
