// Stand-in for the aacdecoder library's player. Audio output is a device, so nothing is decoded or
// played: the stream is read from its URL on a thread of its own, and the callback hears, on the
// main thread, when data arrives, when the stream stops or ends, and of a failure.
package com.spoledge.aacdecoder;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class MultiPlayer {
    private final PlayerCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean stopped;
    private volatile InputStream stream;

    public MultiPlayer(PlayerCallback callback) {
        this.callback = callback;
    }

    public void playAsync(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                play(url);
            }
        }, "MultiPlayer").start();
    }

    public void stop() {
        stopped = true;
        InputStream current = stream;
        if (current != null) {
            try {
                current.close();
            } catch (IOException e) {
                // the reading thread ends either way
            }
        }
    }

    private void play(String url) {
        final long start = System.currentTimeMillis();
        try {
            stream = new URL(url).openStream();
            byte[] buffer = new byte[4096];
            boolean started = false;
            while (!stopped && stream.read(buffer) > 0) {
                if (!started) {
                    started = true;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.playerStarted();
                        }
                    });
                }
            }
            stream.close();
        } catch (final IOException e) {
            if (!stopped) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.playerException(e);
                    }
                });
                return;
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.playerStopped((int) (System.currentTimeMillis() - start));
            }
        });
    }
}
