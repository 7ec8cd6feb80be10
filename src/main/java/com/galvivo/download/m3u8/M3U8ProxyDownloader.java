/*
 * Answers one proxied HTTP request by writing a raw HTTP response straight to the client socket,
 * presenting all segments of an M3U8 playlist as one continuous file. download builds the model
 * with sizes and offsets through M3U8DownloadParser and parses the client's Range header. It then
 * writes the status and headers, fetches each overlapping segment with its own Range request and
 * copies the bytes through. The socket is closed when the loop ends, whether at the end of the
 * range, on a closed socket, on a bad status or on an error. cancel stops the parser's size
 * probing.
 */
package com.galvivo.download.m3u8;

import android.text.TextUtils;

import com.galvivo.download.http.HttpRequest;
import com.galvivo.download.http.HttpResponse;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.encrypt.Md5Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class M3U8ProxyDownloader {
    private HttpResponse response;
    private HttpRequest request;
    private String downloadTag = "downloadToFile";
    private M3U8DownloadParser parser;
    private String url;
    /**
     * Set from the first segment that answers and reset at each download.
     */
    private int contentLength;

    public M3U8ProxyDownloader(String url, HttpRequest request, HttpResponse response) {
        this.request = request;
        this.response = response;
        this.url = url;
    }

    public static M3U8ProxyDownloader create(String url, HttpRequest request, HttpResponse response) {
        return new M3U8ProxyDownloader(url, request, response);
    }

    public void download(String downloadUrl) throws Exception {
        logDownload(downloadTag, "*****************************downloadToFile**********************************" + downloadUrl);
        contentLength = 0;
        parser = new M3U8DownloadParser();
        // Three probing threads, 30 size retries and no listener; the method blocks until sizes
        // and offsets are known.
        M3U8Model model = parser.parse(downloadUrl, 3, 30, null);
        Long[] requestRange = parseRange(request.getHeaders().get("Range"));
        //write response headers
        writeResponseHeaders(model, requestRange);

        logDownload(downloadTag, "request block: requestRang=" + (requestRange[1] - requestRange[0]) + "(" + requestRange[0] + "-" + requestRange[1] + ")");

        for (int i = 0; i < model.getTsList().size(); i++) {
            M3U8Model.Ts ts = model.getTsList().get(i);
            // Skips segments that end before the requested start. For example, with three
            // 1000-byte segments and bytes=1500-, segment 0 is skipped, segment 1 gets bytes=500-,
            // and segment 2 gets bytes=0- because its negative relative start is clamped to 0.
            if (ts.getOffset() + ts.getSize() >= requestRange[0]) {
                InputStream inputStream = null;
                HttpURLConnection connection = null;
                // Stops once a segment begins after an explicit range end.
                if ((requestRange[1] > 0 && ts.getOffset() > requestRange[1])) {
                    break;
                }
                // A client that hung up ends the loop.
                if (response.getSocket().isClosed()) {
                    break;
                }
                long responselen = 0;
                String fixUrl = ts.getUrl();
                // Root-relative URIs resolve against the host; others resolve against the playlist
                // directory stored as the model's domain.
                if (!fixUrl.startsWith("http")) {
                    if (fixUrl.startsWith("/")) {
                        fixUrl = model.getHostUrl() + fixUrl;
                    } else {
                        fixUrl = model.getDomain() + fixUrl;
                    }
                }
                try {
                    URL url = new URL(fixUrl);
                    connection = (HttpURLConnection) url.openConnection();
                    // Translates the request range into positions relative to this segment; a
                    // negative end, from a request without an end, or one reaching offset plus
                    // size leaves the range open-ended.
                    long offsetRealStart = requestRange[0] - ts.getOffset();
                    long offsetRealEnd = requestRange[1] - ts.getOffset();
                    if (offsetRealEnd >= ts.getOffset() + ts.getSize()) {
                        offsetRealEnd = -1;
                    }
                    connection.addRequestProperty("Range", String.format("bytes=%s-%s", offsetRealStart < 0 ? 0 : offsetRealStart, offsetRealEnd >= 0 ? offsetRealEnd : ""));
                    connection.addRequestProperty("Connection", "Keep-alive");
                    connection.setConnectTimeout(getConnectTimeout());
                    connection.setReadTimeout(getReadTimeout());
                    int code = connection.getResponseCode();
                    logDownload(downloadTag, "downloading:" + fixUrl);
                    // Any other status sends nothing for this segment and ends the response.
                    if (code == 200 || code == 206) {
                        inputStream = connection.getInputStream();
                        if (contentLength == 0) {
                            contentLength = connection.getContentLength();
                        }
                        long startTime = System.currentTimeMillis();
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        // Bytes are copied through in 1 KB chunks as they arrive, without holding
                        // a whole segment in memory.
                        while ((len = inputStream.read(buffer)) != -1) {
                            responselen += len;
                            response.getSocket().getOutputStream().write(buffer, 0, len);
                        }
                        response.getSocket().getOutputStream().flush();
                        logDownload(downloadTag, "response block: index=" + i + " responseLength=" + responselen + "  totalLength:" + model.getTotalSize() + "   fileLength:" + model.getTsList().get(i).getSize() + " code=" + code + " useTime:" + (System.currentTimeMillis() - startTime));
                    } else {
                        break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // a failed segment ends the response
                    break;
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }
        // Closing the socket marks the end of the body for the client.
        response.getSocket().getOutputStream().close();
        response.getSocket().close();
    }

    /**
     * Sends 206 with Content-Range when the request named a non-zero start or end, and 200 with
     * the total size otherwise. For example, with total 5000 and bytes=1000-, the headers are
     * Content-Range bytes 1000-4999/5000 and Content-Length 4000. Each line ends in a newline, a
     * blank line ends the block, and write errors are only printed.
     */
    private void writeResponseHeaders(M3U8Model model, Long[] requestRange) {
        List<String> headers = new ArrayList<String>();
        try {
            if (requestRange[0] > 0 || requestRange[1] > 0) {
                headers.add("HTTP/1.1 206 Partial Content");
                headers.add(String.format("Content-Range:bytes %s-%s/%s", requestRange[0], requestRange[1] > 0 ? requestRange[1] : model.getTotalSize() - 1, model.getTotalSize()));
                headers.add("Content-Length: " + (requestRange[1] > 0 ? (requestRange[1] - requestRange[0] + 1) : (model.getTotalSize() - requestRange[0])));
            } else {
                headers.add("HTTP/1.1 200 OK");
                headers.add("Content-Length: " + model.getTotalSize());
            }
            headers.add("Accept-Ranges: bytes");
            headers.add("Content-Type:application/octet-stream");
            headers.add("Proxy-Connection: Keep-alive");
            headers.add("Content-Disposition:attachment;filename=" + Md5Utils.getMd5(model.getUrl()) + ".ts");

            for (int i = 0; i < headers.size(); i++) {
                logHeader("response header=" + headers.get(i));
                response.getSocket().getOutputStream().write(headers.get(i).getBytes());
                response.getSocket().getOutputStream().write("\n".getBytes());
            }
            response.getSocket().getOutputStream().write("\n".getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // returns {start, end, total}; missing values stay 0, -1, -1
    private Long[] parseRange(String rangStr) {
        Long[] result = new Long[]{0L, -1L, -1L};
        if (TextUtils.isEmpty(rangStr)) {
            return result;
        }
        // For example, bytes=100-199 gives {100, 199, -1} and bytes=100- gives {100, -1, -1}; an
        // optional /total fills the third slot.
        Pattern pattern = Pattern.compile("bytes=(\\d+)-?(\\d+)?/?(\\d+)?");
        Matcher matcher = pattern.matcher(rangStr);
        if (matcher.find()) {
            if (!TextUtils.isEmpty(matcher.group(1))) {
                result[0] = Long.parseLong(matcher.group(1));
            }
            if (!TextUtils.isEmpty(matcher.group(2))) {
                result[1] = Long.parseLong(matcher.group(2));
            }
            if (!TextUtils.isEmpty(matcher.group(3))) {
                result[2] = Long.parseLong(matcher.group(3));
            }
        }
        return result;
    }


    /**
     * Logs every header whether or not debug mode is on, unlike logDownload.
     */
    private void logHeader(String headerStr) {
        DLog.e(downloadTag, url + "=" + headerStr);
    }

    private void logDownload(String tag, String msg) {
        if (DLog.isDebug()) {
            DLog.e(tag, url + "=" + msg);
        }
    }


    /**
     * Only stops the parser's probing; a transfer loop already running in download keeps going
     * until one of its own exit checks.
     */
    public void cancel() {
        if (parser != null) {
            parser.stop();
        }
    }

    /**
     * Both timeouts are 300000 ms, five minutes.
     */
    private int getReadTimeout() {
        return 5 * 60 * 1000;
    }

    private int getConnectTimeout() {
        return 5 * 60 * 1000;
    }
}
