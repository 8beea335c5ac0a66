// Stand-in for xUtils 2 HttpUtils (not on Maven Central): real HTTP over HttpURLConnection.
// Requests run on a small thread pool; the callbacks run on the main looper. GET replies are kept
// in memory for the cache expiry (default 60 s). HttpURLConnection honours http.proxyHost/http.proxyPort.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpUtils {

    private static final int DEFAULT_TIMEOUT = 15 * 1000;
    private static final int CACHE_SIZE = 100;
    private static volatile long defaultExpiry = 60 * 1000;

    private static final Map<String, CachedText> CACHE = new LinkedHashMap<String, CachedText>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, CachedText> eldest) {
            return size() > CACHE_SIZE;
        }
    };

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "HttpUtils");
        t.setDaemon(true);
        return t;
    });

    private String responseTextCharset = "UTF-8";
    private Long currentExpiry;
    private int connectTimeout = DEFAULT_TIMEOUT;
    private int soTimeout = DEFAULT_TIMEOUT;

    public HttpUtils configResponseTextCharset(String charset) {
        if (charset != null && charset.length() > 0) {
            responseTextCharset = charset;
        }
        return this;
    }

    public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
        currentExpiry = expiry;
        return this;
    }

    /** Default expiry for every instance that has no expiry of its own. */
    public static void configDefaultHttpCacheExpiry(long expiry) {
        defaultExpiry = expiry;
    }

    public HttpUtils configTimeout(int timeout) {
        connectTimeout = timeout;
        return this;
    }

    public HttpUtils configSoTimeout(int timeout) {
        soTimeout = timeout;
        return this;
    }

    public void send(HttpMethod method, String url, RequestCallBack<String> callBack) {
        send(method, url, null, callBack);
    }

    /**
     * Returns nothing, so a request cannot be cancelled once sent; xUtils's send returns an
     * HttpHandler for that.
     */
    public void send(final HttpMethod method, final String url, final RequestParams params,
                     RequestCallBack<String> callBack) {
        final Delivery<String> delivery = new Delivery<String>(callBack);
        delivery.start();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    delivery.success(requestText(method, url, params, delivery));
                } catch (HttpException e) {
                    delivery.failure(e, e.getMessage());
                } catch (Exception e) {
                    delivery.failure(new HttpException(e), messageOf(e));
                }
            }
        });
    }

    /**
     * As with send, no HttpHandler is returned, so a download cannot be stopped once begun, unlike
     * in xUtils.
     */
    public void download(final String url, final String target, final boolean autoResume,
                         final boolean autoRename, RequestCallBack<File> callBack) {
        final Delivery<File> delivery = new Delivery<File>(callBack);
        delivery.start();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    delivery.success(downloadFile(url, target, autoResume, autoRename, delivery));
                } catch (HttpException e) {
                    delivery.failure(e, e.getMessage());
                } catch (Exception e) {
                    delivery.failure(new HttpException(e), messageOf(e));
                }
            }
        });
    }

    private String requestText(HttpMethod method, String url, RequestParams params, Delivery<String> delivery)
            throws IOException, HttpException {
        boolean get = method == HttpMethod.GET;
        if (get && params != null && !params.getBodyParams().isEmpty()) {
            url = appendQuery(url, encodeForm(params));
        }
        long expiry = currentExpiry != null ? currentExpiry : defaultExpiry;
        if (get && expiry > 0) {
            synchronized (CACHE) {
                CachedText cached = CACHE.get(url);
                if (cached != null && cached.expiresAt > System.currentTimeMillis()) {
                    return cached.text;
                }
                CACHE.remove(url);
            }
        }
        HttpURLConnection conn = open(url, method, params);
        try {
            if (!get) {
                writeBody(conn, params, delivery);
            }
            checkStatus(conn, conn.getResponseCode());
            String text = new String(readAll(conn, delivery), responseTextCharset);
            if (get && expiry > 0) {
                synchronized (CACHE) {
                    CACHE.put(url, new CachedText(text, System.currentTimeMillis() + expiry));
                }
            }
            return text;
        } finally {
            conn.disconnect();
        }
    }

    private File downloadFile(String url, String target, boolean autoResume, boolean autoRename,
                              Delivery<File> delivery) throws IOException, HttpException {
        File file = new File(target);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        long existing = autoResume && file.isFile() ? file.length() : 0;
        HttpURLConnection conn = open(url, HttpMethod.GET, null);
        if (existing > 0) {
            conn.setRequestProperty("Range", "bytes=" + existing + "-");
        }
        try {
            int status = conn.getResponseCode();
            if (status == 416 && existing > 0) {
                return file; // 已下载完整
            }
            checkStatus(conn, status);
            boolean append = existing > 0 && status == HttpURLConnection.HTTP_PARTIAL;
            long offset = append ? existing : 0;
            long length = conn.getContentLengthLong();
            long total = length < 0 ? -1 : offset + length;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buf = new byte[8192];
                long current = offset;
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    current += n;
                    delivery.loading(total, current, false, false);
                }
                delivery.loading(total < 0 ? current : total, current, false, true);
            } finally {
                out.close();
                in.close();
            }
            return autoRename ? rename(file, conn.getHeaderField("Content-Disposition")) : file;
        } finally {
            conn.disconnect();
        }
    }

    private HttpURLConnection open(String url, HttpMethod method, RequestParams params) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(escapeUrl(url)).openConnection();
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(soTimeout);
        conn.setRequestMethod(method.name());
        conn.setUseCaches(false);
        if (params != null) {
            for (Map.Entry<String, String> header : params.getHeaders()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        return conn;
    }

    private static void checkStatus(HttpURLConnection conn, int status) throws IOException, HttpException {
        if (status < 200 || status >= 300) {
            String msg = conn.getResponseMessage();
            InputStream err = conn.getErrorStream();
            if (err != null) {
                err.close();
            }
            throw new HttpException(status, msg != null ? msg : "HTTP " + status);
        }
    }

    /** POST body: url-encoded form, or multipart/form-data when a file is attached. */
    private static void writeBody(HttpURLConnection conn, RequestParams params, Delivery<?> delivery)
            throws IOException {
        conn.setDoOutput(true);
        if (params == null || params.getFileParams().isEmpty()) {
            byte[] body = params == null ? new byte[0] : encodeForm(params).getBytes(StandardCharsets.UTF_8);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            if (body.length > 0) {
                delivery.loading(body.length, body.length, true, true);
            }
            return;
        }
        String boundary = "----xutils" + UUID.randomUUID().toString().replace("-", "");
        ByteArrayOutputStream fields = new ByteArrayOutputStream();
        for (Map.Entry<String, String> p : params.getBodyParams()) {
            fields.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.getKey()
                    + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            fields.write((p.getValue() == null ? "" : p.getValue()).getBytes(StandardCharsets.UTF_8));
            fields.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        byte[][] fileHeads = new byte[params.getFileParams().size()][];
        long total = fields.size();
        for (int i = 0; i < fileHeads.length; i++) {
            Map.Entry<String, File> f = params.getFileParams().get(i);
            fileHeads[i] = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f.getKey()
                    + "\"; filename=\"" + f.getValue().getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8);
            total += fileHeads[i].length + f.getValue().length() + 2;
        }
        byte[] tail = ("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
        total += tail.length;
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        conn.setFixedLengthStreamingMode(total);
        OutputStream out = conn.getOutputStream();
        try {
            long current = fields.size();
            fields.writeTo(out);
            byte[] buf = new byte[8192];
            for (int i = 0; i < fileHeads.length; i++) {
                out.write(fileHeads[i]);
                current += fileHeads[i].length;
                InputStream in = new FileInputStream(params.getFileParams().get(i).getValue());
                try {
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        current += n;
                        delivery.loading(total, current, true, false);
                    }
                } finally {
                    in.close();
                }
                out.write('\r');
                out.write('\n');
                current += 2;
            }
            out.write(tail);
            delivery.loading(total, total, true, true);
        } finally {
            out.close();
        }
    }

    private static byte[] readAll(HttpURLConnection conn, Delivery<?> delivery) throws IOException {
        long total = conn.getContentLengthLong();
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                delivery.loading(total, out.size(), false, false);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    private static String encodeForm(RequestParams params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> p : params.getBodyParams()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=');
            if (p.getValue() != null) {
                sb.append(URLEncoder.encode(p.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static String appendQuery(String url, String query) {
        if (url.indexOf('?') < 0) {
            return url + "?" + query;
        }
        return url.endsWith("?") || url.endsWith("&") ? url + query : url + "&" + query;
    }

    /** The app builds URLs by hand; percent-encode spaces and non-ASCII characters. */
    private static String escapeUrl(String url) {
        StringBuilder sb = new StringBuilder();
        for (byte b : url.trim().getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            if (c <= 0x20 || c >= 0x7f || c == '"' || c == '<' || c == '>' || c == '|' || c == '^' || c == '`'
                    || c == '{' || c == '}' || c == '\\') {
                sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
                        .append(Character.toUpperCase(Character.forDigit(c & 0xf, 16)));
            } else {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }

    private static File rename(File file, String disposition) {
        if (disposition == null) {
            return file;
        }
        Matcher m = Pattern.compile("filename\\s*=\\s*\"?([^\";]+)\"?").matcher(disposition);
        if (!m.find()) {
            return file;
        }
        File dest = new File(file.getParentFile(), new File(m.group(1).trim()).getName());
        if (!dest.equals(file) && !dest.exists() && file.renameTo(dest)) {
            return dest;
        }
        return file;
    }

    private static String messageOf(Exception e) {
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }

    private static final class CachedText {
        final String text;
        final long expiresAt;

        CachedText(String text, long expiresAt) {
            this.text = text;
            this.expiresAt = expiresAt;
        }
    }

    /** Hands the callbacks to the main looper, in order. */
    private static final class Delivery<T> {
        private final RequestCallBack<T> callBack;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private long lastProgress;

        Delivery(RequestCallBack<T> callBack) {
            this.callBack = callBack;
        }

        void start() {
            if (callBack == null) {
                return;
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                callBack.onStart();
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onStart();
                    }
                });
            }
        }

        void loading(final long total, final long current, final boolean uploading, boolean force) {
            long now = System.currentTimeMillis();
            if (callBack == null || (!force && now - lastProgress < 200)) {
                return;
            }
            lastProgress = now;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onLoading(total, current, uploading);
                }
            });
        }

        void success(final T result) {
            if (callBack != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(new ResponseInfo<T>(result));
                    }
                });
            }
        }

        void failure(final HttpException error, final String msg) {
            if (callBack != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(error, msg);
                    }
                });
            }
        }
    }
}
