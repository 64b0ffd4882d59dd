// Stand-in for the maker's common library (com.vellatia.commonlibrary): one background thread that runs posted work in order.
package com.vellatia.commonlibrary.thread;

import java.util.concurrent.LinkedBlockingQueue;

public class WorkerThread extends Thread {
    private final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
    private volatile boolean quit;

    public WorkerThread() {
        super("WorkerThread");
        setDaemon(true);
    }

    @Override
    public void run() {
        while (!quit) {
            try {
                queue.take().run();
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public void post(Runnable r) {
        queue.add(r);
    }

    /** The posted work not yet begun. */
    public int getPendingCount() {
        return queue.size();
    }

    public void quit() {
        quit = true;
        interrupt();
    }
}
