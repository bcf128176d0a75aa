// Stand-in for Banner 1.4 (not served): called with the 0-based position of the tapped image.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
