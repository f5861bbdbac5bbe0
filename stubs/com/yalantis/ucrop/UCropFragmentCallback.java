// Stand-in for uCrop's com.yalantis.ucrop.UCropFragmentCallback (Yalantis uCrop, not served): the host of
// a UCropFragment hears here when a crop is under way and when it has finished.
package com.yalantis.ucrop;

public interface UCropFragmentCallback {
    void loadingProgress(boolean showLoader);

    void onCropFinish(UCropFragment.UCropResult result);
}
