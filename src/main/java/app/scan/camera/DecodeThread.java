/*
 * Runs a Looper thread that hosts the BarcodeHandler decoding preview frames. A one-count latch
 * makes getHandler wait until run has created that handler.
 */
package app.scan.camera;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

public class DecodeThread extends Thread
{
    private CameraScanHandler owner;
    private BarcodeHandler handler;
    private final CountDownLatch readyLatch = new CountDownLatch(1);

    public DecodeThread(CameraScanHandler handler)
    {
        this.owner = handler;
    }

    /**
     * If the wait is interrupted, the handler may still be null; quit checks for that.
     */
    public Handler getHandler()
    {
        try
        {
            this.readyLatch.await();
        }
        catch (InterruptedException localInterruptedException)
        {
        }
        return this.handler;
    }

    @Override
    public void run()
    {
        super.run();
        Looper.prepare();
        // Created after Looper.prepare so it binds to this thread's looper, and before countDown
        // so waiters see it assigned.
        this.handler = new BarcodeHandler(this.owner);
        this.readyLatch.countDown();
        Looper.loop();
    }
}
