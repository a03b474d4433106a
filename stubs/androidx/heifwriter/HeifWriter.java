// Stand-in for androidx.heifwriter's HeifWriter (not served, and this machine has no HEVC encoder): the bitmap
// added is kept as a temporary PNG at the size built for, and stop() hands it to Debian's heif-enc
// (libheif-examples), which writes the HEIC file; a failed or late heif-enc fails stop() as a failed encode does.
package androidx.heifwriter;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class HeifWriter implements AutoCloseable {
    public static final int INPUT_MODE_BITMAP = 2;

    private final String path;
    private final int width;
    private final int height;
    private File png;

    private HeifWriter(String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;
    }

    /** heif-enc runs at stop(), so there is no encoder to start here. */
    public void start() {
    }

    public void addBitmap(Bitmap bitmap) throws IOException {
        if (bitmap.getWidth() != width || bitmap.getHeight() != height) bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // Only the last bitmap added is encoded here, unlike HeifWriter, which keeps each image.
        png = File.createTempFile("heif", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public void stop(long timeoutMs) throws Exception {
        File heic = new File(path);
        heic.delete();
        Process process = new ProcessBuilder("heif-enc", "-o", path, png.getPath())
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (!process.waitFor(timeoutMs, TimeUnit.MILLISECONDS)) {
            process.destroy();
            throw new TimeoutException("heif-enc took longer than " + timeoutMs + " ms");
        }
        if (process.exitValue() != 0 || !heic.isFile()) throw new IOException("heif-enc failed (" + process.exitValue() + ")");
    }

    @Override
    public void close() {
        if (png != null) png.delete();
    }

    public static final class Builder {
        private final String path;
        private final int width;
        private final int height;

        public Builder(String path, int width, int height, int inputMode) {
            // HeifWriter also takes buffer and surface input; here they throw.
            if (inputMode != INPUT_MODE_BITMAP) throw new IllegalArgumentException("only bitmap input is encoded here");
            this.path = path;
            this.width = width;
            this.height = height;
        }

        public HeifWriter build() {
            return new HeifWriter(path, width, height);
        }
    }
}
