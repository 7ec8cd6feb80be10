/*
 * Turns an M3U8 playlist URL into an M3U8Model whose segments carry byte sizes and running
 * offsets, so the segments can be addressed as one continuous byte stream. parse fetches the
 * playlist into a cache file named after the URL hash, following the first variant of a master
 * playlist, or reuses that file once it holds #EXT-SIZE tags; it then reads the file back with
 * parseCacheFile. When the total size or domain is missing, SizeDetector tasks on a fixed thread
 * pool fill in segment sizes. calculateFileSize waits on sizeLatch, retries, and writes the sizes
 * and total back into the cache. stop halts the detectors through the running flag and saves the
 * sizes found so far, so a later parse only probes the segments that still have no size.
 */
package com.galvivo.download.m3u8;

import android.net.Uri;
import android.text.TextUtils;

import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.encrypt.Md5Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class M3U8DownloadParser {
    /**
     * Shared with the SizeDetector tasks, which write sizes into its Ts entries; stop sets it to
     * null.
     */
    private M3U8Model model;
    /**
     * The URL given to parse, not the variant URL that fetchModel may recurse to; getCachePath
     * hashes it, so a master playlist and its variant share one cache file.
     */
    private String m3u8Url;
    private ExecutorService executor;
    private WeakReference<IM3U8ParserListener> listenerRef;
    /**
     * Size of the pool and the number of SizeDetector tasks started per attempt.
     */
    private int threadCount;
    /**
     * Replaced on each calculateFileSize attempt; SizeDetector reads it in its constructor, so it
     * must be created before the tasks are built.
     */
    CountDownLatch sizeLatch;
    String logTag = "M3u8DownloadInfo";
    private int retryTimes = 4;
    /**
     * Checked by every SizeDetector loop; only stop assigns it, setting it to false, so an
     * instance serves one parse.
     */
    boolean running = true;

    /**
     * Any exception is reported through notifyError instead of being thrown, and whatever model
     * was built so far, possibly null, is still returned; the proxy URL is announced only when
     * every step succeeds.
     */
    public M3U8Model parse(String m3u8Url, int threadCount, int retry, WeakReference<IM3U8ParserListener> listenerRef) {
        try {
            this.threadCount = threadCount;
            this.m3u8Url = m3u8Url;
            this.listenerRef = listenerRef;
            executor = Executors.newFixedThreadPool(threadCount);
            model = fetchModel(m3u8Url);
            this.retryTimes = retry;
            // A cache read back with #EXT-TOTAL-SIZE and #EXT-DOMAIN skips probing; a fresh
            // download, or a cache that stop saved without a total, goes through
            // calculateFileSize.
            if (model.getTotalSize() <= 0 || TextUtils.isEmpty(model.getDomain())) {
                calculateFileSize(model);
            }
            // Offsets need the final sizes, so this runs after probing.
            calculateOffsets();
            notifyProxyUrl();
        } catch (Exception e) {
            e.printStackTrace();
            notifyError(e);
        }
        return model;
    }

    /**
     * Running sum of sizes: sizes 100, 250 and 80 give offsets 0, 100 and 350, so each offset is
     * the stream position of that segment's first byte.
     */
    private void calculateOffsets() {
        long offsetSize = 0;
        for (int i = 0; i < model.getTsList().size(); i++) {
            model.getTsList().get(i).setOffset(offsetSize);
            offsetSize += model.getTsList().get(i).getSize();
        }
    }

    private M3U8Model fetchModel(String fixUrl) throws Exception {
        M3U8Model result = null;
        if (hasCache()) {
            result = parseCacheFile(null, fixUrl);
        } else {
            URL url = new URL(fixUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // For a URL whose path is /a/b/index.m3u8, baseUrl ends in /a/b/ and domain keeps only
            // the scheme and host.
            String baseUrl = fixUrl.substring(0, fixUrl.lastIndexOf("/") + 1);
            Uri uri = Uri.parse(baseUrl);
            String domain = uri.getScheme() + "://" + uri.getHost();
            // Any other status leaves result null.
            if (connection.getResponseCode() == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String lineText = null;
                FileWriter fileWriter = null;
                try {
                    fileWriter = new FileWriter(getCachePath());
                    while ((lineText = reader.readLine()) != null) {
                        // master playlist: follow the first variant stream
                        if (lineText.startsWith("#EXT-X-STREAM-INF")) {
                            // The URI line after the tag is the variant, and only the first
                            // variant is followed; the recursion rewrites the same cache file,
                            // because getCachePath depends on m3u8Url.
                            String nextOneUrl = reader.readLine();
                            reader.close();
                            fileWriter.close();
                            // Root-relative variant URIs resolve against scheme and host; others
                            // resolve against the playlist directory.
                            if (nextOneUrl.startsWith("/")) {
                                result = fetchModel(domain + nextOneUrl);
                            } else {
                                result = fetchModel(baseUrl + nextOneUrl);
                            }
                            return result;
                        } else if (lineText.startsWith("#EXTM3U")) {
                            // The directory URL is stored as #EXT-DOMAIN just before the #EXTM3U
                            // line, so a later cache read can rebuild relative segment URLs
                            // without the network.
                            fileWriter.append("#EXT-DOMAIN:" + baseUrl);
                            fileWriter.append("\n");
                        }
                        fileWriter.append(lineText);
                        fileWriter.append("\n");
                    }
                    reader.close();
                    fileWriter.flush();
                    fileWriter.close();
                } finally {
                    reader.close();
                    if (fileWriter != null) fileWriter.close();
                }
                result = parseCacheFile(baseUrl, fixUrl);
            }
        }
        return result;
    }

    /**
     * Tag lines only update pending state; each following non-tag line becomes a Ts that carries
     * the pending duration and size. Returns null if the cache file cannot be read.
     */
    public M3U8Model parseCacheFile(String domain, String url) {
        M3U8Model m3U8Model = null;
        try {
            m3U8Model = new M3U8Model();
            m3U8Model.setUrl(url);
            m3U8Model.setDomain(domain);
            File cacheFile = new File(getCachePath());
            InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(cacheFile));
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String lineText = null;
            float duration = 0;
            long dataSize = 0;
            M3U8Model.Ts tempTs;
            while ((lineText = reader.readLine()) != null) {
                if (lineText.startsWith("#")) {
                    if (lineText.startsWith("#EXTINF:")) {
                        // For example, #EXTINF:9.5,title leaves 9.5; a value that does not parse
                        // gives duration 0.
                        lineText = lineText.substring("#EXTINF:".length());
                        int index = lineText.indexOf(",");
                        if (index != -1) {
                            lineText = lineText.substring(0, index);
                        }
                        try {
                            duration = Float.parseFloat(lineText);
                        } catch (Exception e) {
                            duration = 0;
                        }
                    }
                    // A later #EXT-DOMAIN line overrides earlier ones and the domain argument.
                    if (lineText.startsWith("#EXT-DOMAIN:")) {
                        lineText = lineText.substring("#EXT-DOMAIN:".length());
                        m3U8Model.setDomain(lineText);
                    }
                    if (lineText.startsWith("#EXT-TOTAL-SIZE:")) {
                        try {
                            lineText = lineText.substring("#EXT-TOTAL-SIZE:".length());
                            m3U8Model.setTotalSize(Long.parseLong(lineText));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (lineText.startsWith("#EXT-SIZE:")) {
                        String size = lineText.substring("#EXT-SIZE:".length());
                        try {
                            dataSize = Long.parseLong(size);
                        } catch (Exception e) {
                            dataSize = 0;
                        }
                    }
                } else {
                    tempTs = new M3U8Model.Ts();
                    tempTs.setUrl(lineText);
                    tempTs.setDuration(duration);
                    tempTs.setSize(dataSize);
                    tempTs.setSize(dataSize);
                    m3U8Model.addTs(tempTs);
                    // duration and size apply to one segment only
                    duration = 0;
                    dataSize = 0;
                }
            }
            reader.close();
            inputStreamReader.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return m3U8Model;
    }


    /**
     * Splits the list into threadCount contiguous index ranges of avgSize each. For example, 10
     * segments over 3 threads give avgSize 4 and ranges [0,4), [4,8) and [8,12); the bounds check
     * in SizeDetector trims the last range.
     */
    private long calculateFileSize(M3U8Model model) throws Exception {
        int start = 0;
        long totalSize = 0;
        String domainUrl = model.getDomain();
        int avgSize = model.getTsList().size() / threadCount + 1;
        if (avgSize == 0) {
            threadCount = model.getTsList().size();
            avgSize = 1;
        }
        DLog.log(logTag, "start calculate file size");
        sizeLatch = new CountDownLatch(threadCount);
        long start_time = System.currentTimeMillis();
        for (int i = 0; i < threadCount; i++) {
            executor.submit(new SizeDetector(this, model, domainUrl, i * avgSize, (i + 1) * avgSize));
        }
        // Blocks until every detector of this attempt has counted down.
        sizeLatch.await();
        totalSize = sumSegmentSizes(model);
        // A negative sum means the list is empty or some segment still has no size. Each retry
        // probes only the unsized segments. With retryTimes 4 the check passes at 4, 3, 2, 1 and
        // 0, so five retries follow the first pass before the exception.
        if (totalSize < 0) {
            if (retryTimes >= 0) {
                retryTimes--;
                DLog.log(logTag, "some file may fetch info failed,retry time=" + retryTimes);
                return calculateFileSize(model);
            } else {
                throw new RuntimeException("fetch file size error ! out of times");
            }
        }
        model.setTotalSize(totalSize);
        // Sizes go in first so that hasCache finds #EXT-SIZE next time; the total and domain
        // header follows.
        writeSegmentSizes(model);
        writeTotalSizeHeader(model);
        DLog.log(logTag, "end calculate file size=" + totalSize + " speed time=" + (System.currentTimeMillis() - start_time) / 1000 + "sec");
        return totalSize;
    }

    /**
     * Rewrites the cache through a .tmp file, inserting #EXT-TOTAL-SIZE and #EXT-DOMAIN right
     * after #EXTM3U, then replaces the original by delete and rename; errors are only printed.
     */
    private void writeTotalSizeHeader(M3U8Model model) {
        try {
            File existFile = new File(getCachePath());
            FileWriter fileWriter = new FileWriter(getCachePath() + ".tmp");
            InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(existFile));
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String lineText = null;
            while ((lineText = reader.readLine()) != null) {
                if (lineText.startsWith("#")) {
                    fileWriter.append(lineText);
                    fileWriter.append("\n");
                    if (lineText.startsWith("#EXTM3U")) {
                        fileWriter.append("#EXT-TOTAL-SIZE:" + model.getTotalSize());
                        fileWriter.append("\n");
                        fileWriter.append("#EXT-DOMAIN:" + model.getDomain());
                        fileWriter.append("\n");
                    }
                } else {
                    fileWriter.append(lineText);
                    fileWriter.append("\n");
                }
            }
            reader.close();
            inputStreamReader.close();
            fileWriter.flush();
            fileWriter.close();
            existFile.delete();
            new File(getCachePath() + ".tmp").renameTo(new File(getCachePath()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts #EXT-SIZE before each segment URI whose size is known. lastLineText holds the last
     * tag line, so a URI already preceded by #EXT-SIZE is not tagged twice when this runs again,
     * as it does after calculateFileSize and in stop.
     */
    private void writeSegmentSizes(M3U8Model m3U8Model) {
        try {
            File existFile = new File(getCachePath());
            FileWriter fileWriter = new FileWriter(getCachePath() + ".tmp");
            InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(existFile));
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String lineText = "";
            String lastLineText = "";
            while ((lineText = reader.readLine()) != null) {
                if (!lineText.startsWith("#")) {
                    long size = findSegmentSize(m3U8Model, lineText);
                    if (size > 0 && !lastLineText.startsWith("#EXT-SIZE")) {
                        fileWriter.append("#EXT-SIZE:" + size);
                        fileWriter.append("\n");
                    }
                    fileWriter.append(lineText);
                    fileWriter.append("\n");
                } else {
                    fileWriter.append(lineText);
                    fileWriter.append("\n");
                    lastLineText = lineText;
                }
            }
            reader.close();
            inputStreamReader.close();
            fileWriter.flush();
            fileWriter.close();
            existFile.delete();
            new File(getCachePath() + ".tmp").renameTo(new File(getCachePath()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exact match on the URI as written in the playlist; the first match wins, and -1 means
     * unknown.
     */
    public long findSegmentSize(M3U8Model model, String relativeUrl) {
        if (model == null) return -1;
        if (model.getTsList() == null) return -1;
        for (M3U8Model.Ts ts : model.getTsList()) {
            if (TextUtils.equals(ts.getUrl(), relativeUrl)) return ts.getSize();
        }
        return -1;
    }

    // the cache is usable once segment sizes have been written into it
    private boolean hasCache() {
        boolean result = false;
        File cacheFile = new File(getCachePath());
        if (cacheFile.exists()) {
            try {
                InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(cacheFile));
                BufferedReader reader = new BufferedReader(inputStreamReader);
                String lineText = null;
                // Only the first #EXT-SIZE line is inspected; a missing file, or a file without
                // one, counts as no cache.
                while ((lineText = reader.readLine()) != null) {
                    if (lineText.startsWith("#EXT-SIZE:")) {
                        String dataSize = lineText.substring("#EXT-SIZE:".length());
                        result = !TextUtils.isEmpty(dataSize);
                        break;
                    }
                }
                reader.close();
                inputStreamReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Depends on m3u8Url, so it is only meaningful between parse and stop; the MD5 of the URL
     * gives one file per playlist in the external cache directory.
     */
    private String getCachePath() {
        String path = GlobalApp.getContext().getExternalCacheDir().getPath() + "/" + Md5Utils.getMd5(m3u8Url) + ".txt";
        return path;
    }

    /**
     * Returns -1 for a null model, an empty list, or any segment without a positive size, which
     * calculateFileSize treats as a reason to retry.
     */
    private synchronized long sumSegmentSizes(M3U8Model model) {
        if (model == null) return -1;
        if (model.getTsList().isEmpty()) return -1;
        long count = 0;
        for (int i = 0; i < model.getTsList().size(); i++) {
            if (model.getTsList().get(i).getSize() > 0)
                count += model.getTsList().get(i).getSize();
            else {
                DLog.logMessage("get file size error,url=" + model.getDomain() + (model.getTsList().get(i).getUrl()));
                return -1;
            }
        }
        return count;
    }


    /**
     * Number of segments with a known size, used as the progress count.
     */
    private int countSizedSegments(M3U8Model model) {
        if (model == null) return 0;
        if (model.getTsList().isEmpty()) return 0;
        int count = 0;
        for (int i = 0; i < model.getTsList().size(); i++) {
            if (model.getTsList().get(i).getSize() > 0)
                count++;
        }
        return count;
    }

    /**
     * shutdownNow interrupts the running detectors, and the cleared flag ends their loops. The
     * sizes found so far are saved before the model is dropped, and only if parse created the
     * executor.
     */
    public void stop() {
        running = false;
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
            writeSegmentSizes(model);
        }
        model = null;
        sizeLatch = null;
        m3u8Url = null;
    }


    /**
     * Both timeouts are 300000 ms, five minutes.
     */
    final int getReadTimeout() {
        return 5 * 60 * 1000;
    }

    final int getConnectTimeout() {
        return 5 * 60 * 1000;
    }

    /**
     * Called from detector threads and synchronized, so progress callbacks do not overlap; reports
     * sized segments against the segment count.
     */
    final synchronized void notifyProgress() {
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onProgress(countSizedSegments(model), model.getTsList().size());
        }
    }

    /**
     * Gives the listener the local proxy address for the original playlist URL.
     */
    private synchronized void notifyProxyUrl() {
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onProxyUrl(M3U8ProxyServer.getInstance().getProxyUrl(m3u8Url));
        }
    }

    private synchronized void notifyError(Exception e) {
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onError(e);
        }
    }

    // fetches the size of the segments in [start, end) with a small range request
    public static class SizeDetector implements Runnable {
        private M3U8Model model;
        final M3U8DownloadParser parser;
        private final CountDownLatch latch;
        private int start;
        private int end;
        private String baseUrl;

        /**
         * Captures parser.sizeLatch at construction, so a latch created by a later attempt does
         * not affect this task.
         */
        public SizeDetector(M3U8DownloadParser parser, M3U8Model model, String baseUrl, int start, int end) {
            this.parser = parser;
            this.latch = parser.sizeLatch;
            this.model = model;
            this.baseUrl = baseUrl;
            this.start = start;
            this.end = end;
        }

        @Override
        public void run() {
            // Stops early once stop clears running; indices past the end of the list are skipped,
            // which trims the last range.
            for (int i = start; ((i < end) && parser.running); i++) {
                if (i <= model.getTsList().size() - 1) {
                    M3U8Model.Ts ts = model.getTsList().get(i);
                    String fixUrl = ts.getUrl();
                    // Segments already sized, from the cache or an earlier attempt, are skipped.
                    boolean needFetch = (ts.getSize() <= 0);
                    if (needFetch) {
                        try {
                            // Absolute http URIs are used as they are; root-relative ones get the
                            // host URL, and others get the playlist directory passed as baseUrl.
                            if (!fixUrl.startsWith("http")) {
                                if (fixUrl.startsWith("/")) {
                                    fixUrl = model.getHostUrl() + fixUrl;
                                } else {
                                    fixUrl = baseUrl + fixUrl;
                                }
                            }
                            URL url = new URL(fixUrl);
                            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                            connection.setConnectTimeout(parser.getConnectTimeout());
                            connection.setReadTimeout(parser.getReadTimeout());
                            // Asking for the first ten bytes avoids downloading the whole segment;
                            // getHeaderField is what sends the request.
                            connection.addRequestProperty("Range", "bytes=0-9");
                            String contentRange = connection.getHeaderField("Content-Range");
                            long length = connection.getContentLength();
                            connection.disconnect();
                            // A Content-Range such as bytes 0-9/123456 gives the full length
                            // 123456. Without it the Content-Length is kept, which is -1 when the
                            // server sends none, and a non-positive size makes calculateFileSize
                            // retry.
                            if (contentRange != null && contentRange.contains("/")) {
                                length = Long.parseLong(contentRange.substring(contentRange.lastIndexOf('/') + 1).trim());
                            }
                            ts.setSize(length);
                            if (DLog.isDebug())
                                DLog.d(parser.logTag, "size=" + ts.getSize() + " " + fixUrl);
                            parser.notifyProgress();
                        } catch (Exception e) {
                            e.printStackTrace();
                            DLog.logMessage(e.getMessage());
                        }
                    } else {
                        if (DLog.isDebug())
                            DLog.d(parser.logTag, "jump----->" + ts.getSize() + " " + fixUrl);
                    }
                }

            }
            // Per-segment exceptions are caught inside the loop, so this count-down is reached and
            // the await in calculateFileSize can return.
            latch.countDown();
        }
    }

}
