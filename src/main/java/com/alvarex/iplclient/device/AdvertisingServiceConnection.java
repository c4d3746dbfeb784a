/*
 * Hands the service binder from Android's connection callback to the thread waiting in takeBinder,
 * with a blocking queue as the meeting point. Each instance supports one take: a second call
 * throws, so a fresh connection is needed per bind.
 */
package com.alvarex.iplclient.device;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

class AdvertisingServiceConnection implements ServiceConnection {
    boolean consumed = false;
    private final BlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>();

    public AdvertisingServiceConnection() {
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            this.binderQueue.put(service);
        } catch (InterruptedException error) {
            // Swallow the error. We treat taking from the queue as blocking indefinitely,
            // so this should never occur.
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    /**
     * Blocks with no timeout until the binder arrives; consumed is set before the wait starts.
     */
    public IBinder takeBinder() throws InterruptedException {
        if (this.consumed) {
            throw new IllegalStateException("Binder already consumed");
        } else {
            this.consumed = true;
            return this.binderQueue.take();
        }
    }
}
