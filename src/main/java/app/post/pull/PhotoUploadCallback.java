/*
 * Takes the result of one image upload and passes it to the UI thread, where UploadSuccessRunnable
 * or UploadFailRunnable updates the presenter that started the upload.
 */
package app.post.pull;

import com.prinonia.xbd.upload.bean.OssBean;
import com.prinonia.xbd.upload.internal.OssClient;

/**
 * 上传结果的回调
 */
public class PhotoUploadCallback implements OssClient.UploadCallback {
    public final StationEditPresenter presenter;
    /**
     * The code uploadImage received; UploadSuccessRunnable reads it to pick which card side gets
     * the returned address.
     */
    public final int requestCode;

    public PhotoUploadCallback(StationEditPresenter presenter, int requestCode) {
        this.presenter = presenter;
        this.requestCode = requestCode;
    }

    @Override
    public void onSuccess2(String endPoint, OssBean ossBean) {
        presenter.getView().getActivity().runOnUiThread(new UploadSuccessRunnable(this,endPoint));
    }

    @Override
    public void onFailure2(int errorCode, String errorMessage, OssBean ossBean) {
        presenter.getView().getActivity().runOnUiThread(new UploadFailRunnable(this));
    }
}
