// Stand-in for the TakePhoto library's TakePhotoImpl. It starts the system's camera
// (ACTION_IMAGE_CAPTURE into the output Uri) or gallery (ACTION_PICK, else GET_CONTENT, image/*)
// for a result. Cropping and compressing belong to the device's image tools: the photo is
// decoded, cut to the crop aspect around its centre, scaled down to fit the crop output size,
// and written as JPEG into the output file at the highest quality that stays under the
// compress limit.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

public class TakePhotoImpl implements TakePhoto {
    private static final int REQUEST_CAPTURE = 1001;
    private static final int REQUEST_PICK = 1002;

    private final Activity activity;
    private final TakeResultListener listener;
    private CompressConfig compressConfig;
    private Uri outUri;
    private CropOptions cropOptions;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // showCompressDialog is ignored in this stub, whereas the TakePhoto library shows a
        // progress dialog while it compresses when it is true.
        compressConfig = config;
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        outUri = outPutUri;
        cropOptions = options;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shareable(outPutUri));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(intent, REQUEST_CAPTURE);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        outUri = outPutUri;
        cropOptions = options;
        try {
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK)
                    .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            start(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.takeCancel();
            return;
        }
        Uri source = requestCode == REQUEST_CAPTURE ? outUri : (data == null ? null : data.getData());
        if (resultCode != Activity.RESULT_OK || source == null || outUri == null) {
            listener.takeFail(empty(), "no photo");
            return;
        }
        try {
            String path = save(source);
            listener.takeSuccess(new TResult(Collections.singletonList(new TImage(path))));
        } catch (IOException | RuntimeException e) {
            listener.takeFail(empty(), e.toString());
        }
    }

    /** Takes back the pending output and options that onSaveInstanceState kept. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outUri = savedInstanceState.getParcelable("outUri");
            cropOptions = (CropOptions) savedInstanceState.getSerializable("cropOptions");
        }
    }

    /** Keeps the pending output and options, for an activity rebuilt while the camera is in front. */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("outUri", outUri);
        outState.putSerializable("cropOptions", cropOptions);
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            // No camera or gallery app, or a file Uri the system refuses to share.
            listener.takeFail(empty(), e.toString());
        }
    }

    /** A file Uri goes to another app through the app's FileProvider when it declares one. */
    private Uri shareable(Uri uri) {
        String authority = activity.getPackageName() + ".fileprovider";
        if ("file".equals(uri.getScheme())
                && activity.getPackageManager().resolveContentProvider(authority, 0) != null) {
            return FileProvider.getUriForFile(activity, authority, new File(uri.getPath()));
        }
        return uri;
    }

    private String save(Uri source) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(source, bounds);
        int maxW = cropOptions != null && cropOptions.getOutputX() > 0 ? cropOptions.getOutputX() : bounds.outWidth;
        int maxH = cropOptions != null && cropOptions.getOutputY() > 0 ? cropOptions.getOutputY() : bounds.outHeight;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (bounds.outWidth / (options.inSampleSize * 2) >= maxW && bounds.outHeight / (options.inSampleSize * 2) >= maxH) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = decode(source, options);
        if (bitmap == null) {
            throw new IOException("not an image: " + source);
        }
        // Cut to the crop aspect around the centre, then scale down to fit the output size.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // No crop screen is ever shown in this stub: the centred area is always taken, whereas the
        // TakePhoto library lets the user choose the area on its own or the system's crop screen.
        if (cropOptions != null && cropOptions.getAspectX() > 0 && cropOptions.getAspectY() > 0) {
            int cropW = Math.min(w, h * cropOptions.getAspectX() / cropOptions.getAspectY());
            int cropH = Math.min(h, cropW * cropOptions.getAspectY() / cropOptions.getAspectX());
            bitmap = Bitmap.createBitmap(bitmap, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
            w = cropW;
            h = cropH;
        }
        float scale = Math.min(1f, Math.min((float) maxW / w, (float) maxH / h));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (compressConfig != null && bytes.size() > compressConfig.getMaxSize() && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        File out = new File(outUri.getPath());
        FileOutputStream stream = new FileOutputStream(out);
        try {
            bytes.writeTo(stream);
        } finally {
            stream.close();
        }
        return out.getAbsolutePath();
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = activity.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot read " + uri);
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private static TResult empty() {
        return new TResult(Collections.<TImage>emptyList());
    }
}
