/*
 * Subclasses build ordered name-value pairs with params and call post. send runs request, may fall
 * back to cached bytes on IOException, and then either wraps an error_code answer in ErrorObject
 * or parses the answer through the subclass's parse. post hands whatever send returns to onFailure
 * or onSuccess according to its type. The cache policy belongs to each request object and is read
 * only inside send.
 */
package com.weibo.game.eversdk.http;

import com.weibo.game.cache.CacheManager;
import com.weibo.game.network.HttpCachePolicy;
import com.weibo.game.network.other.ErrorObject;
import com.weibo.game.network.other.HttpError;
import com.weibo.game.network.other.HttpListener;
import com.weibo.game.resource.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Description: SDK服务器请求的基类。参数以表单POST到host_url + path，带公共请求头；
 * 应答是结果的JSON，或带error_code的错误JSON
 */
public abstract class SinaGameHttpRequest<T> {

    /**
     * Left null unless setmHttpCachePolicy is called, and null is not the fallback policy, so a
     * failed connection then always becomes a local error.
     */
    protected HttpCachePolicy mHttpCachePolicy;

    public void setmHttpCachePolicy(HttpCachePolicy httpCachePolicy) {
        this.mHttpCachePolicy = httpCachePolicy;
    }

    protected abstract T parse(JSONObject json) throws JSONException;

    /**
     * Arguments must come as name, value pairs, and an odd count throws
     * ArrayIndexOutOfBoundsException; LinkedHashMap keeps call order, so params("uid", "7",
     * "token", null) is sent as uid=7&token=.
     */
    protected static Map<String, String> params(String... namesAndValues) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            params.put(namesAndValues[i], namesAndValues[i + 1] == null ? "" : namesAndValues[i + 1]);
        }
        return params;
    }

    /**
     * onStart runs at once; the request runs on a worker thread and the result reaches the
     * listener on the main thread. With a cacheKey the answer is kept under it, and under
     * Cache_Policy_UseCacheWhenFailed the kept answer stands in when the server can't be reached.
     */
    protected void post(final String path, final Map<String, String> params, final String cacheKey, final HttpListener<T> listener) {
        listener.onStart();
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... nothing) {
                return send(path, params, cacheKey);
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void onPostExecute(Object result) {
                // Every failure path in send returns an ErrorObject, so its type alone separates a
                // failure from a parsed T.
                if (result instanceof ErrorObject) {
                    listener.onFailure((ErrorObject) result);
                } else {
                    listener.onSuccess((T) result);
                }
            }
        }.execute();
    }

    private Object send(String path, Map<String, String> params, String cacheKey) {
        String answer;
        try {
            answer = request(path, params);
        } catch (IOException e) {
            // The cache is read only on this network-failure path, and only when a key was given.
            byte[] cached = cacheKey == null ? null : CacheManager.getInstance().getCache(cacheKey);
            if (mHttpCachePolicy != HttpCachePolicy.Cache_Policy_UseCacheWhenFailed || cached == null) {
                // no answer at all: 60002
                return localError(HttpError.error_2);
            }
            answer = new String(cached, StandardCharsets.UTF_8);
        }
        try {
            JSONObject json = new JSONObject(answer);
            // A server error answer goes straight to the listener and is never cached, so the last
            // good answer stays stored.
            if (json.has("error_code")) {
                return new ErrorObject(json);
            }
            T result = parse(json);
            // Storing happens only after parse succeeds, so an answer that cannot be parsed never
            // replaces the one already kept.
            if (cacheKey != null) {
                CacheManager.getInstance().putCache(cacheKey, answer.getBytes(StandardCharsets.UTF_8));
            }
            return result;
        } catch (JSONException e) {
            // an answer that is not what was asked for: 60001
            return localError(HttpError.error_1);
        }
    }

    private static ErrorObject localError(int code) {
        try {
            // A dictionary entry that is not valid JSON becomes an IllegalStateException on the
            // worker instead of a reported failure.
            return new ErrorObject(new JSONObject(HttpError.errorDict.get(code)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the body of a 200 answer, or "" for any other status.
     */
    private static String request(String path, Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Fields are URL-encoded in map order and joined with &; for example, uid "a b" and
            // type "1000" become uid=a+b&type=1000.
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(SinaGameHttpParam.host_url + path).openConnection();
        try {
            // A timeout throws SocketTimeoutException, which is an IOException, so send handles it
            // the same way as no connection.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            for (Map.Entry<String, String> header : SinaGameHttpParam.getHeader().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // The empty string fails JSON parsing in send, so a non-200 status is reported through
            // HttpError.error_1 and never falls back to the cache.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            return new String(CacheManager.readAll(connection.getInputStream()), StandardCharsets.UTF_8);
        } finally {
            // Runs on every exit, including the early empty return and any thrown IOException.
            connection.disconnect();
        }
    }
}
