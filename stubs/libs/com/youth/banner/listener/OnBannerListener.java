// Stand-in for Banner 1.4: OnBannerListener (a click on the image at a position).
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
