// Stand-in for Fetch2's Fetch implementation: HttpURLConnection on one background thread, callbacks posted to the main Looper.
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch2core.Func;
import com.tonyodev.fetch2core.Func2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class HttpFetch implements Fetch {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<FetchListener> listeners = new CopyOnWriteArraySet<>();
    private final Map<Integer, Download> downloads = new ConcurrentHashMap<>();
    private volatile boolean closed;

    private interface Event {
        void send(FetchListener listener, Download snapshot);
    }

    private void notifyListeners(Download download, Event event) {
        Download snapshot = download.copy();
        mainHandler.post(() -> {
            for (FetchListener listener : listeners) {
                event.send(listener, snapshot);
            }
        });
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This fetch instance has been closed.");
        }
    }

    @Override
    public Fetch enqueue(Request request, Func<Request> onEnqueued, Func<Error> onError) {
        checkOpen();
        Download download = new Download(request);
        downloads.put(request.getId(), download);
        if (onEnqueued != null) {
            mainHandler.post(() -> onEnqueued.call(request));
        }
        download.status = Status.ADDED;
        notifyListeners(download, FetchListener::onAdded);
        download.status = Status.QUEUED;
        notifyListeners(download, (l, d) -> l.onQueued(d, false));
        executor.execute(() -> run(download));
        return this;
    }

    private boolean stopped(Download download) {
        return closed || downloads.get(download.getId()) != download;
    }

    private void run(Download download) {
        if (stopped(download)) {
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(download.getUrl()).openConnection();
            for (Map.Entry<String, String> header : download.request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                fail(download, code == HttpURLConnection.HTTP_NOT_FOUND ? Error.HTTP_NOT_FOUND : Error.REQUEST_NOT_SUCCESSFUL, null);
                return;
            }
            download.total = connection.getContentLengthLong();
            download.status = Status.DOWNLOADING;
            notifyListeners(download, (l, d) -> l.onStarted(d, Collections.emptyList(), 1));
            File file = new File(download.getFile());
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            long start = System.currentTimeMillis();
            long lastReport = start;
            // Each run writes from byte zero and truncates the file, where the library can resume
            // a partial download.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (stopped(download)) {
                        return;
                    }
                    out.write(buffer, 0, read);
                    download.downloaded += read;
                    long now = System.currentTimeMillis();
                    // Progress comes at a fixed 500 ms step here; in the library the interval is
                    // set in its configuration.
                    if (now - lastReport >= 500) {
                        lastReport = now;
                        long bytesPerSecond = download.downloaded * 1000 / Math.max(1, now - start);
                        long eta = download.total > 0 && bytesPerSecond > 0
                                ? (download.total - download.downloaded) * 1000 / bytesPerSecond : -1;
                        notifyListeners(download, (l, d) -> l.onProgress(d, eta, bytesPerSecond));
                    }
                }
            }
            if (stopped(download)) {
                return;
            }
            download.total = download.downloaded;
            download.status = Status.COMPLETED;
            notifyListeners(download, (l, d) -> l.onProgress(d, 0, 0));
            notifyListeners(download, FetchListener::onCompleted);
        } catch (UnknownHostException e) {
            fail(download, Error.UNKNOWN_HOST, e);
        } catch (SocketTimeoutException e) {
            fail(download, Error.CONNECTION_TIMED_OUT, e);
        } catch (IOException e) {
            fail(download, Error.UNKNOWN_IO_ERROR, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void fail(Download download, Error error, Throwable throwable) {
        if (stopped(download)) {
            return;
        }
        download.status = Status.FAILED;
        download.error = error;
        notifyListeners(download, (l, d) -> l.onError(d, error, throwable));
    }

    @Override
    public Fetch getDownload(int id, Func2<Download> callback) {
        checkOpen();
        Download download = downloads.get(id);
        Download snapshot = download == null ? null : download.copy();
        mainHandler.post(() -> callback.call(snapshot));
        return this;
    }

    /** Forgets the download and stops it if it is running; the file written so far stays. */
    @Override
    public Fetch remove(int id) {
        checkOpen();
        Download download = downloads.remove(id);
        if (download != null) {
            download.status = Status.REMOVED;
            notifyListeners(download, FetchListener::onRemoved);
        }
        return this;
    }

    @Override
    public Fetch addListener(FetchListener listener) {
        checkOpen();
        listeners.add(listener);
        return this;
    }

    @Override
    public Fetch removeListener(FetchListener listener) {
        checkOpen();
        listeners.remove(listener);
        return this;
    }

    @Override
    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        closed = true;
        listeners.clear();
        executor.shutdown();
    }
}
