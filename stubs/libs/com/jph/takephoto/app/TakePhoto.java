// Stand-in for the TakePhoto library's TakePhoto interface: pick an image by camera or gallery.
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.model.TResult;

public interface TakePhoto {
    /** Opens the camera; the photo is written to outPutUri. */
    void onPickFromCapture(Uri outPutUri);

    /** Opens the gallery to pick one image. */
    void onPickFromGallery();

    /** Restores what onSaveInstanceState saved, when the activity is recreated. */
    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    /** To be called from the activity's onActivityResult; reports to the TakeResultListener. */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
