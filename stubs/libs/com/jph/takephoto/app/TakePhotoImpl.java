// Stand-in for the TakePhoto library's TakePhotoImpl: uses Android's camera (ACTION_IMAGE_CAPTURE)
// and gallery (ACTION_PICK, else ACTION_GET_CONTENT) intents. The result is a file path: the
// capture file, the picked file, or a picked content uri copied into the cache dir as a .jpg.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoImpl implements TakePhoto {
    private static final int RC_PICK_FROM_CAPTURE = 1003;
    private static final int RC_PICK_FROM_GALLERY = 1005;
    private static final String KEY_OUTPUT_URI = "takephoto_output_uri";

    private final Activity activity;
    private final TakeResultListener listener;
    private Uri outPutUri;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        this.outPutUri = outPutUri;
        Uri target = outPutUri;
        // A file:// uri may not leave the app on Android 7+: use the app's FileProvider (authority
        // <package>.fileprovider) when the manifest declares one.
        if ("file".equals(outPutUri.getScheme()) && Build.VERSION.SDK_INT >= 24) {
            String authority = activity.getPackageName() + ".fileprovider";
            if (activity.getPackageManager().resolveContentProvider(authority, 0) != null) {
                try {
                    target = FileProvider.getUriForFile(activity, authority, new File(outPutUri.getPath()));
                } catch (IllegalArgumentException e) {
                    // the file lies outside the provider's paths: keep the file uri
                }
            }
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, target);
        // Given as ClipData too, so the write grant reaches the camera app and Android leaves the uri as is.
        intent.setClipData(ClipData.newRawUri("output", target));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, RC_PICK_FROM_CAPTURE);
        } catch (RuntimeException e) {
            listener.takeFail(TResult.of(null), "无法打开相机");
        }
    }

    @Override
    public void onPickFromGallery() {
        Intent pick = new Intent(Intent.ACTION_PICK);
        pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            activity.startActivityForResult(pick, RC_PICK_FROM_GALLERY);
        } catch (ActivityNotFoundException e) {
            Intent get = new Intent(Intent.ACTION_GET_CONTENT);
            get.addCategory(Intent.CATEGORY_OPENABLE);
            get.setType("image/*");
            try {
                activity.startActivityForResult(get, RC_PICK_FROM_GALLERY);
            } catch (ActivityNotFoundException e2) {
                listener.takeFail(TResult.of(null), "没有找到相册");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable(KEY_OUTPUT_URI);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outPutUri != null) {
            outState.putParcelable(KEY_OUTPUT_URI, outPutUri);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_PICK_FROM_CAPTURE && requestCode != RC_PICK_FROM_GALLERY) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        Uri uri;
        if (requestCode == RC_PICK_FROM_CAPTURE) {
            uri = outPutUri;
            saveThumbnailIfEmpty(data);
        } else {
            uri = data != null ? data.getData() : null;
        }
        String path = uri != null ? toFilePath(uri) : null;
        if (path != null) {
            listener.takeSuccess(TResult.of(TImage.of(path)));
        } else {
            listener.takeFail(TResult.of(null), "没有获取到图片");
        }
    }

    /** Some camera apps ignore EXTRA_OUTPUT and return only a small bitmap in "data". */
    private void saveThumbnailIfEmpty(Intent data) {
        if (outPutUri == null || !"file".equals(outPutUri.getScheme()) || data == null) {
            return;
        }
        File file = new File(outPutUri.getPath());
        Object thumbnail = data.getExtras() != null ? data.getExtras().get("data") : null;
        if ((!file.exists() || file.length() == 0) && thumbnail instanceof Bitmap) {
            try (OutputStream out = new FileOutputStream(file)) {
                ((Bitmap) thumbnail).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (Exception e) {
                // reported below as a missing file
            }
        }
    }

    /** The path of a file:// uri whose file exists, or a copy of a content uri in the cache dir. */
    private String toFilePath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            return file.isFile() && file.length() > 0 ? file.getAbsolutePath() : null;
        }
        File copy = new File(activity.getCacheDir(), "takephoto_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            copy.delete();
            return null;
        }
        return copy.length() > 0 ? copy.getAbsolutePath() : null;
    }
}
