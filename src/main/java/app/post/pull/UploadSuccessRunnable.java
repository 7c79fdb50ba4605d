package app.post.pull;

import android.text.TextUtils;

import com.prinonia.xbd.R;

import i.d.a.d_2;
import i.d.a.r.h_2;

/**
 * Applies an uploaded picture. Codes 19 and 20 fill idAvatarPic and the front view; 21 and 22 fill
 * idNationPic and the back view. endPoint becomes the URL that submit sends.
 */
public class UploadSuccessRunnable implements Runnable{
    private final PhotoUploadCallback callback;
    private final String endPoint;
    public UploadSuccessRunnable(PhotoUploadCallback callback,String endPoint){
        this.callback = callback;
        this.endPoint = endPoint;
    }
    @Override
    public void run() {
        StationEditPresenter presenter = callback.presenter;
        switch (callback.requestCode) {
            case 19://人像面拍照
            case 20://人像面相册
                presenter.idAvatarPic = endPoint;
                // An empty endPoint leaves the field empty, so submit keeps asking for that
                // picture.
                if (!TextUtils.isEmpty(presenter.idAvatarPic)) {
                    d_2.B(presenter.getView().getActivity())
                            .q(presenter.idAvatarPic)
                            .a(new h_2()
                                    .y0(R.drawable.bg_cid_front)
                                    .x(R.drawable.bg_cid_front)
                                    .I0(true)
                                    .r(i.d.a.n.k.h_2.b)
                                    .h()
                            ).U0(presenter.imageLoadListener)
                            .k1(presenter.getView().getFrontImageView());
                }
                break;
            case 21://国徽面拍照
            case 22://国徽面相册
                presenter.idNationPic = endPoint;
                if (!TextUtils.isEmpty(presenter.idNationPic)) {
                    d_2.B(presenter.getView().getActivity())
                            .q(presenter.idNationPic)
                            .a(new h_2()
                                    .y0(R.drawable.bg_cid_back)
                                    .x(R.drawable.bg_cid_back)
                                    .I0(true)
                                    .r(i.d.a.n.k.h_2.b)
                                    .h()
                            ).U0(presenter.imageLoadListener)
                            .k1(presenter.getView().getBackImageView());

                }
                break;
        }
        // Runs for every code, closing the loading shown by uploadImage.
        presenter.getView().hideLoading();
    }
}
