// Stand-in for the obfuscated HTTP library (a volley fork): the request queue (obfuscated
// RequestQueue). Requests run on worker threads through the HTTP stack; the listeners hear of the
// start, the progress and the outcome on the main thread, in that order.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.toolbox.h;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class l {

    private final h stack;

    private final ExecutorService workers;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Set<Request<?>> current = new HashSet<Request<?>>();

    public l(h stack, int threadCount) {
        this.stack = stack;
        this.workers = Executors.newFixedThreadPool(threadCount, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "volley-worker");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Queues a request.
     */
    public <T> Request<T> a(final Request<T> request) {
        request.queue = this;
        synchronized (current) {
            current.add(request);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (!request.isCanceled()) {
                    request.deliverStart();
                }
            }
        });
        workers.execute(new Runnable() {
            @Override
            public void run() {
                perform(request);
            }
        });
        return request;
    }

    /**
     * Cancels every queued request carrying the tag.
     */
    public void a(String tag) {
        synchronized (current) {
            for (Request<?> request : current) {
                if (tag != null && tag.equals(request.getTag())) {
                    request.cancel();
                }
            }
        }
    }

    private <T> void perform(final Request<T> request) {
        if (request.isCanceled()) {
            finish(request);
            return;
        }
        n<T> response;
        try {
            j networkResponse = stack.performRequest(request);
            response = request.a(networkResponse);
        } catch (VolleyError error) {
            response = n.a(request.a(error));
        } catch (Exception e) {
            response = n.a(request.a(new VolleyError(e)));
        }
        final n<T> result = response;
        post(new Runnable() {
            @Override
            public void run() {
                finish(request);
                if (request.isCanceled()) {
                    return;
                }
                if (result.isSuccess()) {
                    request.a(result.result);
                } else {
                    request.deliverError(result.error);
                }
            }
        });
    }

    private void finish(Request<?> request) {
        synchronized (current) {
            current.remove(request);
        }
    }
}
