/*
 * On the UI thread after a failed upload, shows a failure toast and hides the loading indicator
 * from uploadImage.
 */
package app.post.pull;

public class UploadFailRunnable implements Runnable{
    private final PhotoUploadCallback callback;
    public UploadFailRunnable(PhotoUploadCallback callback){
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.presenter.getView().showToast("上传失败");
        callback.presenter.getView().hideLoading();
    }
}
