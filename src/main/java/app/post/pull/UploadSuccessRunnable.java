/*
 * Runs on the UI thread after a successful upload. It stores the returned address in the presenter
 * field for the matching card side, shows the image in that side's view, and then hides the
 * loading indicator.
 */
package app.post.pull;

import android.text.TextUtils;

import com.prinonia.xbd.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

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
        // Codes 19 and 20 fill the portrait side and the front view; codes 21 and 22 fill the
        // emblem side and the back view. Any other code changes nothing but still hides the
        // loading indicator.
        switch (callback.requestCode) {
            case 19://人像面拍照
            case 20://人像面相册
                // Stored here so that submit sends the new address; an empty endPoint leaves the
                // field empty and skips the image load.
                presenter.idAvatarPic = endPoint;
                if (!TextUtils.isEmpty(presenter.idAvatarPic)) {
                    // Caching is off, so each load fetches the address again. The shared listener
                    // hides the hint text and sets avatarLoaded once the image shows.
                    Glide.with(presenter.getView().getActivity())
                            .load(presenter.idAvatarPic)
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.bg_cid_front)
                                    .error(R.drawable.bg_cid_front)
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .centerCrop()
                            ).listener(presenter.imageLoadListener)
                            .into(presenter.getView().getIdCardFrontView());
                }
                break;
            case 21://国徽面拍照
            case 22://国徽面相册
                presenter.idNationPic = endPoint;
                if (!TextUtils.isEmpty(presenter.idNationPic)) {
                    Glide.with(presenter.getView().getActivity())
                            .load(presenter.idNationPic)
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.bg_cid_back)
                                    .error(R.drawable.bg_cid_back)
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .centerCrop()
                            ).listener(presenter.imageLoadListener)
                            .into(presenter.getView().getIdCardBackView());

                }
                break;
        }
        presenter.getView().hideLoading();
    }
}
