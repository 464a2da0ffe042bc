/*
 * Performs blocking HTTP calls with HttpURLConnection and wraps each result in an HttpResp. doPost
 * sends the parameter map as a JSON body, while doGet first turns the map into a URL-encoded query
 * string through realGetUrl. Both open the connection through connect, which sets the timeouts
 * and, for POST, the JSON and gzip headers. A 2xx status reads the normal stream, gunzipped when
 * the server reports gzip encoding, and any other status reads the error stream. Exceptions are
 * caught and turned into a negative status, -10 for POST and -1 for GET, so callers must check the
 * code instead of catching.
 */
package com.q1.sdk.abroad.http;

import com.q1.sdk.abroad.util.ObjectUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public final class HttpExecutor {

    public static HttpResp doPost(String urlValue, Map<String, Object> params) {
        BufferedReader bufferedReader = null;
        HttpURLConnection connection = null;
        OutputStreamWriter osw = null;
        int responseCode = -10;
        StringBuilder body = new StringBuilder();
        try {
            connection = connect(urlValue, false);
            osw = new OutputStreamWriter(connection.getOutputStream());
            osw.write(new JSONObject(params).toString());
            osw.flush();
            responseCode = connection.getResponseCode();
            // Integer division groups statuses by their first digit: 200 to 299 give 2 and read
            // the success stream, while 404 gives 4 and reads the error stream.
            if (responseCode / 100 == 2) {
                bufferedReader = gzip(connection)
                        ? new BufferedReader(new InputStreamReader(new GZIPInputStream(connection.getInputStream())))
                        : new BufferedReader(new InputStreamReader(connection.getInputStream()));
            } else {
                // getErrorStream returns null when the server sent no error body; the reader then
                // throws, and the catch reports -10 even though a real status was received.
                bufferedReader = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
            }
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Lines are joined without separators, so a multi-line body comes back as a single
                // line.
                body.append(line);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // any failure is reported with this code
            responseCode = -10;
        } finally {
            ObjectUtils.closeQuietly(osw);
            ObjectUtils.closeQuietly(bufferedReader);
        }
        // The same URL fills both url and realUrl, because a POST carries its data in the body.
        return new HttpResp(responseCode, body.toString(), params, urlValue, urlValue, "post");
    }

    public static HttpResp doGet(String urlValue, Map<String, Object> params) {
        BufferedReader bufferedReader = null;
        int responseCode = -1;
        StringBuilder sb = new StringBuilder();
        String realUrl = urlValue;
        try {
            realUrl = realGetUrl(urlValue, params);
            HttpURLConnection connection = connect(realUrl, true);
            responseCode = connection.getResponseCode();
            if (responseCode / 100 == 2) {
                bufferedReader = gzip(connection)
                        ? new BufferedReader(new InputStreamReader(new GZIPInputStream(connection.getInputStream())))
                        : new BufferedReader(new InputStreamReader(connection.getInputStream()));
            } else {
                bufferedReader = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
            }
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            // Any body text read before the failure stays in sb, and the fixed error text is
            // appended after it.
            responseCode = -1;
            sb.append("服务器错误");
        } finally {
            ObjectUtils.closeQuietly(bufferedReader);
        }
        // realUrl stays the base URL if building the query string threw.
        return new HttpResp(responseCode, sb.toString(), params, urlValue, realUrl, "get");

    }

    private static boolean gzip(HttpURLConnection connection) {
        return "gzip".equalsIgnoreCase(connection.getContentEncoding());
    }

    private static String realGetUrl(String urlValue, Map<String, Object> params) throws IOException {
        String url = urlValue.endsWith("?") ? urlValue : urlValue + "?";
        StringBuilder sb = new StringBuilder(url);
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                String key = e.getKey();
                Object value = e.getValue();
                // Entries with a null value are skipped entirely; keys are appended without
                // encoding.
                if (value != null) {
                    sb.append(key).append("=").append(URLEncoder.encode(String.valueOf(value), "UTF-8")).append("&");
                }
            }
        }
        // drop the trailing '&' (or the '?' when nothing was appended)
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    private static HttpURLConnection connect(String urlValue, boolean isGet) throws IOException {
        HttpURLConnection connection;
        // Any URL that does not start with "https" takes the plain branch.
        if (isPlainHttp(urlValue)) {
            connection = (HttpURLConnection) new URL(urlValue).openConnection();
        } else {
            connection = (HttpsURLConnection) new URL(urlValue).openConnection();
        }
        // GET gets only the method and 10-second connect and read timeouts, with no gzip request
        // header, though doGet still decodes a gzip reply.
        if (isGet) {
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            return connection;
        }
        connection.setRequestMethod("POST");
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        // doOutput must be true before doPost calls getOutputStream; otherwise writing the JSON
        // body fails.
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setUseCaches(false);
        // This header is why doPost checks the response for gzip encoding.
        connection.setRequestProperty("Accept-Encoding", "gzip");
        connection.setRequestProperty("connection", "Keep-Alive");
        connection.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
        connection.setRequestProperty("Charsert", "UTF-8");
        connection.setRequestProperty("Content-Type", "application/json");
        return connection;
    }

    private static boolean isPlainHttp(String urlValue) {
        return !urlValue.startsWith("https");
    }
}
