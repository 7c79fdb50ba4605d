// Stand-in for youth Banner 1.4.x (not served by the registry): a click on the page at position.
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
