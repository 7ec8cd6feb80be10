/*
 * Small HTTP file server for cast renderers: run binds the port and hands each accepted socket to
 * a pooled worker, which parses one request line and its headers, checks the path, answers with
 * headers and then the whole file or a byte range, and closes the connection. stop closes the
 * listening socket from another thread, which ends the accept loop, and shuts the worker pool
 * down.
 */
package com.galvivo.cast.dms;

import android.webkit.MimeTypeMap;

import com.galvivo.cast.Utils.FileUtil;
import com.galvivo.utils.BaseConst;
import com.galvivo.utils.debug.DLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves the downloaded files over HTTP so a renderer can fetch them: GET or HEAD of
 * /<absolute path> (as Utils.getPlayUrl writes it), with byte ranges for seeking. run() accepts
 * connections until stop().
 */
public class JettyResourceServer implements Runnable {
    private final int port;
    private final ExecutorService workers = Executors.newCachedThreadPool();
    /**
     * Volatile because run sets it on the server thread and stop reads it on the caller's.
     */
    private volatile ServerSocket serverSocket;

    public JettyResourceServer(int port) {
        this.port = port;
    }

    @Override
    public void run() {
        try (ServerSocket socket = new ServerSocket(port)) {
            serverSocket = socket;
            while (!socket.isClosed()) {
                // accept blocks; when stop closes the socket it throws, which leaves the loop
                // through the catch below.
                final Socket client = socket.accept();
                workers.execute(() -> serve(client));
            }
        } catch (IOException e) {
            DLog.d("resource server on port " + port + " stopped: " + e);
        }
    }

    public void stop() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException ignored) {
        }
        workers.shutdown();
    }

    private void serve(Socket client) {
        try (Socket socket = client) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            // A missing request line becomes the text "null", one token long, which ends in a 404
            // below.
            String[] request = String.valueOf(in.readLine()).split(" ");
            String range = null;
            // Headers are read up to the blank line; only Range is kept, matched without regard to
            // case.
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                if (line.toLowerCase(Locale.ROOT).startsWith("range:")) {
                    range = line.substring(6).trim();
                }
            }
            OutputStream out = socket.getOutputStream();
            // The query string is dropped and the path percent-decoded before the file lookup.
            File file = request.length < 2 ? null : new File(URLDecoder.decode(request[1].split("\\?")[0], "UTF-8"));
            // Only the download folder's files are served: any device on the network can ask.
            if (file == null || !file.isFile() || !file.getCanonicalPath()
                    .startsWith(new File(BaseConst.getDownloadDir()).getCanonicalPath() + File.separator)) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("UTF-8"));
                return;
            }
            long length = file.length();
            long start = 0;
            long end = length - 1;
            if (range != null && range.startsWith("bytes=")) {
                String[] bounds = range.substring(6).split("-", -1);
                // A suffix range like bytes=-500 on a 1000-byte file serves bytes 500 to 999;
                // bytes=200- serves 200 to 999, and an end past the file is cut to 999.
                if (bounds[0].isEmpty()) {
                    start = Math.max(0, length - Long.parseLong(bounds[1]));
                } else {
                    start = Long.parseLong(bounds[0]);
                    end = bounds[1].isEmpty() ? end : Math.min(end, Long.parseLong(bounds[1]));
                }
                // A start past the end, such as bytes=1200- on that file, is answered 416;
                // malformed numbers or several ranges throw and are caught below, closing with no
                // response.
                if (start > end) {
                    out.write(("HTTP/1.1 416 Range Not Satisfiable\r\nContent-Range: bytes */" + length
                            + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
                    return;
                }
            }
            String ext = FileUtil.getFileExtension(file.getName()).replace(".", "").toLowerCase(Locale.ROOT);
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            out.write(((range == null ? "HTTP/1.1 200 OK" : "HTTP/1.1 206 Partial Content")
                    + "\r\nContent-Type: " + (type == null ? "application/octet-stream" : type)
                    + "\r\nAccept-Ranges: bytes\r\nContent-Length: " + (end - start + 1)
                    + (range == null ? "" : "\r\nContent-Range: bytes " + start + "-" + end + "/" + length)
                    + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
            // HEAD gets the same headers as GET, including the length, but no body.
            if ("HEAD".equals(request[0])) {
                return;
            }
            try (InputStream data = new FileInputStream(file)) {
                data.skip(start);
                byte[] buffer = new byte[64 * 1024];
                // Copies in chunks of at most 64 KiB until the requested count is sent, and stops
                // early if the file ends first.
                for (long left = end - start + 1; left > 0; ) {
                    int read = data.read(buffer, 0, (int) Math.min(buffer.length, left));
                    if (read < 0) {
                        break;
                    }
                    out.write(buffer, 0, read);
                    left -= read;
                }
            }
            out.flush();
        } catch (IOException | RuntimeException e) {
            DLog.d("resource request failed: " + e);
        }
    }
}
