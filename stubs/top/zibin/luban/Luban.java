// Replaces Luban (top.zibin:Luban, not served): JPEG compression of one image on a worker thread, results on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Compresses one path per launch: a second load replaces the path, where Luban adds to its list
 * and reports each file.
 */
public class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;
    private static final AtomicInteger COUNT = new AtomicInteger();

    private final Context context;
    private String path;
    private int ignoreKb = 100;
    private OnCompressListener listener;

    private Luban(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(String path) {
        this.path = path;
        return this;
    }

    /** Files no larger than this many KB are handed back as they are. */
    public Luban ignoreBy(int kb) {
        this.ignoreKb = kb;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> { if (listener != null) listener.onStart(); });
        new Thread(() -> {
            try {
                File result = compress();
                main.post(() -> { if (listener != null) listener.onSuccess(result); });
            } catch (Throwable e) {
                main.post(() -> { if (listener != null) listener.onError(e); });
            }
        }, "luban").start();
    }

    private File compress() throws IOException {
        File src = new File(path);
        if (!src.isFile()) throw new IOException("no image at " + path);
        if (src.length() <= ignoreKb * 1024L) return src;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int side = Math.max(bounds.outWidth, bounds.outHeight);
        if (side <= 0) throw new IOException("not an image: " + path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Doubles the sample size while half the longest side is still at least 1280, unlike
        // Luban's own size rule: a 4000-pixel side stops at 2, giving 2000 pixels.
        options.inSampleSize = 1;
        while (side / (options.inSampleSize * 2) >= MAX_SIDE) options.inSampleSize *= 2;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) throw new IOException("cannot decode " + path);
        File dir = new File(context.getCacheDir(), "luban");
        dir.mkdirs();
        File out = new File(dir, System.currentTimeMillis() + "_" + COUNT.incrementAndGet() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
        } finally {
            bitmap.recycle();
        }
        // Keep the source's orientation tag, so callers that read it can still turn the image upright.
        String orientation = new ExifInterface(path).getAttribute(ExifInterface.TAG_ORIENTATION);
        // Luban turns JPEG pixels upright instead of copying the tag.
        if (orientation != null) {
            ExifInterface exif = new ExifInterface(out.getAbsolutePath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
            exif.saveAttributes();
        }
        return out;
    }
}
