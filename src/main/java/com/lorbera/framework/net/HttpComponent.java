/*
 * Sends form-encoded POST requests, multipart uploads and file downloads through one shared OkHttp
 * client. Results come back either asynchronously through a Handler or synchronously as a
 * SynchronousData. Static switches shape every call: DEBUG_SHOW_LOG turns on logging, flagAES
 * encrypts the string form of postSynchronous, and an optional ResponseCommonCallback sees each
 * POST response first and can swallow it. Tags given to post, postSynchronous or download let
 * cancel stop those calls later.
 */
package com.lorbera.framework.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.lorbera.framework.net.encrypt.AES256Encryption;
import com.lorbera.framework.net.encrypt.Base64Util;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述：http请求组件
 */
public class HttpComponent {

    public static final String TAG            = "HttpComponent_net";

    /**
     * 是否调试模式，显示log
     */
    public static boolean DEBUG_SHOW_LOG = true;

    /**
     * One client serves every request in this class, so cancel(tag) can reach calls started by any
     * method that set that tag.
     */
    private static OkHttpClient mOkHttpClient=new OkHttpClient();

    // data是否加密
    public static boolean flagAES = false;

    /**
     * All three methods are posted through the Handler made in download, so they run on the thread
     * that called download; progress is a whole percent.
     */
    public interface DownloadCallback {
        void onProgress(int progress, long downloaded, long length);
        void onSuccess(File file);
        void onFail(String errInfo);
    }

    public interface  ResponseCommonCallback {
        /**
         * 处理 error
         * @return true：response 已经被处理，外面就不需要捕获事件
         */
        boolean onResponse(int code, String body);
    }

    /**
     * Held statically, so one hook set through setResponseCommonCallback applies to all later post
     * and postSynchronous calls; upload and download never consult it, and null turns it off.
     */
    private static ResponseCommonCallback responseCommonCallback;

    public static void setResponseCommonCallback(ResponseCommonCallback responseCallback) {
        responseCommonCallback = responseCallback;
    }


    /**
     * post请求 同步 获取数据
     * @param url
     * @param data
     * @param userAgent
     * @return
     */
    public static SynchronousData postSynchronous(final String url, String data, String userAgent) {

        if(DEBUG_SHOW_LOG) {
            Log.d("net", url + "?data=" + data);
        }

        Map<String, Object> params = new HashMap<>();
        // With flagAES on, the bytes are AES-encrypted and then Base64-encoded; if that throws,
        // the stack trace is printed, data keeps its plain value, and that plain value is sent.
        if (flagAES) {
            try {
                data = Base64Util.encode(AES256Encryption.encrypt(data.getBytes()));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Either way, the result travels as the single form field named data.
        params.put("data", data);
        return postSynchronous(url, params, userAgent);
    }

    /**
     * post请求
     *
     * @param url           地址
     * @param params        参数
     * @param httpResponse  反馈接收对象
     */
    public static void post(String url, final Map<String, Object> params, String userAgent, final HttpResponseHandler httpResponse) {
        post(null, url, params,userAgent, httpResponse);
    }

    /**
     * post 带tag
     *
     * @param tag
     * @param url
     * @param params
     * @param httpResponse
     */
    public static void post(Object tag, final String url, final Map<String, Object> params, String userAgent, final HttpResponseHandler httpResponse) {

        // Entries with null values are skipped and the rest are added as toString() values, so
        // {a:1, b:null} is sent as a=1 alone.
        FormEncodingBuilder build1 = new FormEncodingBuilder();
        for (String key : params.keySet()) {
            if(params.get(key) != null) {
                build1.add(key,  params.get(key).toString());
            }
        }

        Request.Builder builder = new Request.Builder();
        builder.url(url);

        // A null or empty userAgent leaves OkHttp's default User-Agent in place.
        if(userAgent != null && userAgent.length() > 0) {
            // 添加 User-Agent
            builder.removeHeader("User-Agent").addHeader("User-Agent", userAgent);
        }

        builder.post(build1.build());
        if (tag != null) {
            builder.tag(tag);
        }
        Request request =builder.build();

        Call call=mOkHttpClient.newCall(request);
        // OkHttp delivers callbacks on its worker threads; each result is re-posted to the main
        // looper so HttpResponseHandler methods run on the UI thread.
        final Handler handler=new Handler(Looper.getMainLooper());
        call.enqueue(new Callback(){
            @Override
            public void onFailure(final Request request, final IOException e) {

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(DEBUG_SHOW_LOG) {
                            Log.d(TAG, url);
                            Log.d(TAG, new Gson().toJson(params));
                            Log.d(TAG, "response exception : " + e.getMessage());
                        }
                        // Transport errors are reported as STATUS_CODE_NETWORK_ERROR, -1, with no
                        // HTTP code.
                        httpResponse.onFailure(HttpResponseHandler.STATUS_CODE_NETWORK_ERROR);
                    }
                });
            }
            @Override
            public void onResponse(final Response response) {

                String tempContent = null;
                // The body is read here on the worker thread because string() does blocking I/O; a
                // read error leaves tempContent null.
                try {
                    tempContent = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                final String finalContent = tempContent;
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        if(DEBUG_SHOW_LOG) {
                            Log.d(TAG, url);
                            Log.d(TAG, new Gson().toJson(params));
                            Log.d(TAG, "code: " + response.code() + " response: " + finalContent);
                        }

                        // When the common hook returns true, httpResponse gets neither onSuccess
                        // nor onFailure, so the caller must not wait on it for that response.
                        if (responseCommonCallback != null && responseCommonCallback.onResponse(response.code(), finalContent)) return ;

                        if(response.isSuccessful()){
                            // A 2xx reply whose body could not be read fails with
                            // STATUS_CODE_NETWORK_ERROR-99, that is -1 - 99 = -100, which keeps it
                            // apart from a transport error.
                            if (finalContent == null) {
                                if(DEBUG_SHOW_LOG) {
                                    Log.d("net", "response is null !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                                }

                                httpResponse.onFailure(HttpResponseHandler.STATUS_CODE_NETWORK_ERROR-99);
                            } else {
                                httpResponse.onSuccess(finalContent);
                            }
                        }
                        else{
                            // A non-2xx reply passes the HTTP status itself, such as 404 or 500,
                            // and its body is not handed on.
                            httpResponse.onFailure(response.code());
                        }
                    }
                });
            }
        });
    }

    /**
     * 同步请求
     * @param url           地址
     * @param params        参数
     * @return
     */
    public static SynchronousData postSynchronous(String url, final Map<String, Object> params, String userAgent) {
        return postSynchronous(null, url, params, userAgent);
    }

    /**
     * 同步 带tag
     * @param tag
     * @param url
     * @param params
     * @return
     */
    public static SynchronousData postSynchronous(Object tag, final String url, final Map<String, Object> params, String userAgent){
        // Starts with isSuccessful false, responseCode 0 and resultData null; each branch below
        // sets the fields the caller should read.
        final SynchronousData data = new SynchronousData();
        FormEncodingBuilder build1 = new FormEncodingBuilder();
        for (String key : params.keySet()) {
            if(params.get(key) != null) {
                build1.add(key,  params.get(key).toString());
            }
        }
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        if(userAgent != null && userAgent.length() > 0) {
            // 添加 User-Agent
            builder.removeHeader("User-Agent").addHeader("User-Agent", userAgent);
        }
        builder.post(build1.build());
        if (tag != null) {
            builder.tag(tag);
        }
        Request request =builder.build();

        Call call=mOkHttpClient.newCall(request);
        try {
            // execute() blocks the calling thread until the reply arrives or fails, so this method
            // belongs off the main thread.
            Response response = call.execute();

            // The body is read before the status is checked, so an error body is logged as well,
            // but it is stored only on success.
            final String temRsp = response.body().string();
            if(DEBUG_SHOW_LOG) {
                Log.d("net", "response : " + temRsp);
            }

            // A claimed response is marked failed here, and the status check below is skipped.
            if (responseCommonCallback != null && responseCommonCallback.onResponse(response.code(), temRsp)) {
                data.setSuccessful(false);
                data.setResponseCode(HttpResponseHandler.STATUS_CODE_NETWORK_ERROR);
            } else if (!response.isSuccessful()) {
                data.setSuccessful(false);
                data.setResponseCode(response.code());
            } else {
                data.setSuccessful(true);
                data.setResultData(temRsp);
            }
        } catch (Exception e) {
            e.printStackTrace();
            data.setSuccessful(false);
            data.setResponseCode(HttpResponseHandler.STATUS_CODE_NETWORK_ERROR);
        }
        return data;
    }

    /**
     * 上传文件
     * @param url           接口地址
     * @param params        参数
     * @param file          上传的文件
     * @param httpResponse  反馈接收对象
     */
    public static void upload(final String url, Map<String, Object> params, File file, final HttpResponseHandler httpResponse) {

        // The file is streamed from disk as application/octet-stream when the request is written,
        // not loaded into memory up front.
        final RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBuilder builder = new MultipartBuilder()

                .type(MultipartBuilder.FORM);

        // Form fields come before the file part; params may be null, and null values are skipped.
        if (params != null) {
            for (String key : params.keySet()) {
                if(params.get(key) != null) {
                    builder.addFormDataPart(key, params.get(key).toString());
                }
            }
        }

        // The file part is always named file and carries the file's own name as its filename.
        builder.addFormDataPart("file", file.getName(), body);
        RequestBody requestBody = builder.build();

        // No User-Agent and no tag are set here, so cancel(tag) cannot stop an upload.
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        Call call = mOkHttpClient.newCall(request);
        final Handler handler=new Handler(Looper.getMainLooper());
        call.enqueue(new Callback(){
            @Override
            public void onFailure(final Request request, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(DEBUG_SHOW_LOG) {
                            Log.d("net", "response exception : " + e.getMessage());
                        }
                        httpResponse.onFailure(HttpResponseHandler.STATUS_CODE_NETWORK_ERROR);
                    }
                });
            }
            @Override
            public void onResponse(final Response response) {
                String tempContent = null;
                try {
                    tempContent = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                final String finalContent = tempContent;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Results follow post's rules: -1 for transport errors, -100 for an
                        // unreadable 2xx body, otherwise the HTTP code. Unlike post, the common
                        // hook is never consulted.
                        if(response.isSuccessful()){
                            if (finalContent == null) {
                                httpResponse.onFailure(HttpResponseHandler.STATUS_CODE_NETWORK_ERROR-99);
                            } else {
                                httpResponse.onSuccess(finalContent);
                            }
                        }
                        else{
                            httpResponse.onFailure(response.code());
                        }
                    }
                });
            }
        });
    }

    /**
     * 下载
     * @param tag           tag
     * @param url           地址
     * @param saveFile      文件保存到本地的地址
     * @param downloadCallback
     */
    public static void download(final Object tag, final String url, final File saveFile, final DownloadCallback downloadCallback) {
        // The tag is attached so that cancel(tag) can stop the download; the request is a GET with
        // no body.
        Request request = new Request.Builder().tag(tag).url(url).build();
        Call call = mOkHttpClient.newCall(request);
        // This Handler binds to the calling thread's Looper, so download must be called from a
        // thread that has one, and all callbacks run there.
        final Handler handler=new Handler();
        call.enqueue(new Callback(){
            @Override
            public void onFailure(final Request request, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(DEBUG_SHOW_LOG){
                            Log.d("net", "response exception : " + e.getMessage());
                        }
                        downloadCallback.onFail(e.getMessage());
                    }
                });
            }
            @Override
            public void onResponse(final Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                // 储存下载文件的目录
                File parentFile = saveFile.getParentFile();
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
                try {
                    is = response.body().byteStream();
                    // A non-2xx status becomes an IOException whose message is HTTP plus the code,
                    // so it reaches onFail as, for example, HTTP 404, before any output file is
                    // opened.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final long tempTotal = response.body().contentLength();
                    fos = new FileOutputStream(saveFile);
                    long sum = 0;
                    // Copies up to 2048 bytes per read and posts one progress update per read; if
                    // contentLength is 4096 and a read returns 2048 bytes, it reports progress 50,
                    // downloaded 2048, length 4096.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        final long temp = sum;
                        // Progress is computed in float as sum / total * 100 and then truncated,
                        // so 1000 of 3000 bytes gives 33.
                        final int progress = (int) (sum * 1.0f / tempTotal * 100);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                downloadCallback.onProgress(progress, temp, tempTotal);
                            }
                        });
                    }
                    // onSuccess is posted only after the whole stream is written and flushed; both
                    // streams are closed in finally.
                    fos.flush();
                    // 下载完成
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadCallback.onSuccess(saveFile);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadCallback.onFail(e.getMessage());
                        }
                    });
                } finally {
                    // Close errors are ignored so that closing the output file is still attempted
                    // after the input stream fails to close.
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    /**
     * Cancels every queued or running call in the shared client that carries this tag.
     */
    public static void cancel(Object tag) {
        mOkHttpClient.cancel(tag);
    }

    /**
     * Result of a synchronous call: read resultData only when isSuccessful is true; otherwise
     * responseCode holds the HTTP status or -1.
     */
    public static class SynchronousData implements Serializable{
        private int responseCode;  // 响应码
        private String resultData; // 返回数据
        private boolean isSuccessful; // 是调请求是否成功

        public boolean isSuccessful() {
            return isSuccessful;
        }

        public void setSuccessful(boolean successful) {
            isSuccessful = successful;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public void setResponseCode(int responseCode) {
            this.responseCode = responseCode;
        }

        public String getResultData() {
            return resultData;
        }

        public void setResultData(String resultData) {
            this.resultData = resultData;
        }
    }
}
