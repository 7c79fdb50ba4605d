/*
 * Adds progress reporting to HttpSubscriber: each ProgressListener update is forwarded unchanged
 * to the abstract onProgress, which subclasses implement alongside the usual result callbacks.
 */
package app.net.callback;

import android.content.Context;

import app.core.common.view.network.http.progress.listener.ProgressListener;

import java.io.File;

public abstract class ProgressSubscriber<T> extends HttpSubscriber<T> implements ProgressListener {

    public ProgressSubscriber(Context context) {
        super(context);
    }

    @Override
    public void update(File file,long contentLength, long bytesRead, float progress, int id,int total) {
        onProgress(file,contentLength, bytesRead, progress, id,total);
    }

    public abstract void onProgress(File file,long contentLength, long bytesRead, float progress, int id,int total);

}
