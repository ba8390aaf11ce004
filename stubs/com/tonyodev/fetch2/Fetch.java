// Stand-in for Fetch2's Fetch: downloads over HTTP one request at a time and reports to its listeners.
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.Func;
import com.tonyodev.fetch2core.Func2;

public interface Fetch {
    Fetch enqueue(Request request, Func<Request> onEnqueued, Func<Error> onError);

    Fetch getDownload(int id, Func2<Download> callback);

    Fetch remove(int id);

    Fetch addListener(FetchListener listener);

    Fetch removeListener(FetchListener listener);

    boolean isClosed();

    void close();

    final class Impl {
        private static Fetch defaultInstance;

        private Impl() {
        }

        /** The library needs a default configuration first; the stand-in needs none. */
        public static synchronized Fetch getDefaultInstance() {
            if (defaultInstance == null || defaultInstance.isClosed()) {
                defaultInstance = new HttpFetch();
            }
            return defaultInstance;
        }
    }
}
