/*
 * Runs one HTTP GET, or a form POST with an empty body, on a new background thread. It hands the
 * decoded page text, or a failure, to a LoadCallback through a Handler on the main looper. load
 * calls onStart on the caller's thread, then fetch does the blocking I/O off that thread, and the
 * posted Runnable picks onSuccess or onFailure by whether fetch returned null. fetch reads
 * userAgent and useCaches on the worker thread when it opens the connection. enableCookies
 * installs a process-wide CookieManager, which every HttpURLConnection in the process then shares.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads one page over HTTP off the main thread and reports back on it. It goes through
 * HttpURLConnection, so the JVM's http.proxyHost and http.proxyPort apply.
 */
public final class PageLoader {

    /**
     * Captures the token after "charset=", skipping an opening quote and stopping at a quote,
     * semicolon or whitespace, case-insensitively; for example "text/html; Charset=\"utf-8\""
     * yields utf-8.
     */
    private static final Pattern CHARSET = Pattern.compile("charset=\"?([^\";\\s]+)", Pattern.CASE_INSENSITIVE);

    /**
     * Bound to the main looper, so onSuccess and onFailure run on the UI thread whichever thread
     * called load.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null means no User-Agent header is set, leaving HttpURLConnection's default.
     */
    private String userAgent;
    /**
     * Applied to each connection in fetch; this class offers no way to turn caching back on once
     * it is off.
     */
    private boolean useCaches = true;

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void disableCache() {
        useCaches = false;
    }

    /**
     * Cookies that a site sets go with the later requests to it.
     */
    public void enableCookies() {
        // Locking on the class makes the check-then-set atomic among callers of this method, so
        // two loaders can't each install a manager; a handler already installed is kept.
        synchronized (CookieHandler.class) {
            if (CookieHandler.getDefault() == null) {
                CookieHandler.setDefault(new CookieManager());
            }
        }
    }

    /**
     * GET when body is null, else a POST of the form.
     */
    public void load(final String url, final FormBody body, final LoadCallback callback) {
        // onStart runs synchronously on the caller's thread, before the worker thread starts.
        callback.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // fetch blocks until the whole body is read or the request fails; page is final so
                // the posted Runnable can capture it.
                final String page = fetch(url, body);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Null stands for every failure fetch reports: a bad address, an I/O error
                        // or a status outside 2xx.
                        if (page == null) {
                            callback.onFailure();
                        } else {
                            callback.onSuccess(page);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The page's text, or null when it can't be had or its status is not 2xx.
     */
    private String fetch(String url, FormBody body) {
        HttpURLConnection connection = null;
        try {
            // A malformed address throws MalformedURLException, an IOException, which the catch
            // turns into null.
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setUseCaches(useCaches);
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            if (body != null) {
                // Method, output flag and headers must be set before getOutputStream, because the
                // request goes out from that point.
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // The form has no fields, so the declared length is zero and Content-Length: 0 is
                // sent.
                connection.setFixedLengthStreamingMode(0);
                OutputStream out = connection.getOutputStream();
                // Closing the empty stream finishes the request body before the response code is
                // asked for.
                out.close();
            }
            int status = connection.getResponseCode();
            // For example 404 or 500 returns null at once, without reading the body.
            if (status < 200 || status > 299) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1, so the whole body is held in memory.
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            // The bytes are decoded with the charset named in Content-Type, or UTF-8 when none is
            // usable.
            return new String(bytes.toByteArray(), charsetOf(connection.getContentType()));
        } catch (IOException e) {
            return null;
        } finally {
            // connection is still null when new URL or openConnection threw, so disconnect is
            // skipped.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static Charset charsetOf(String contentType) {
        // A missing Content-Type is matched as an empty string; find then fails and UTF-8 is used.
        Matcher matcher = CHARSET.matcher(contentType == null ? "" : contentType);
        try {
            if (matcher.find()) {
                // Charset.forName throws IllegalCharsetNameException or
                // UnsupportedCharsetException, both subclasses of IllegalArgumentException.
                return Charset.forName(matcher.group(1));
            }
        } catch (IllegalArgumentException e) {
            // an unknown charset name falls back to UTF-8
        }
        return StandardCharsets.UTF_8;
    }
}
