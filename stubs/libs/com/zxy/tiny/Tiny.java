// Stand-in for Tiny (image compression). Tiny.getInstance().source(file).asFile().withOptions(o).compress(cb)
// decodes the source, writes it as JPEG at o.quality, stepping the quality down (to 10 at least) while the
// result is over o.size KB, to o.outfile (else over the source when o.overrideSource, else a new file in the
// temp dir), then calls back on the main thread with the written file and its bitmap.
package com.zxy.tiny;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.callback.FileWithBitmapCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Tiny {

    private static final Tiny INSTANCE = new Tiny();

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public FileSource source(File file) {
        return new FileSource(file);
    }

    public static class FileCompressOptions {
        public int quality = 76;
        /** Largest result in KB; 0 or less for no limit. */
        public float size;
        public String outfile;
        public boolean overrideSource;
    }

    public static class FileSource {
        private final File source;

        FileSource(File source) {
            this.source = source;
        }

        public FileCompressEngine asFile() {
            return new FileCompressEngine(source);
        }
    }

    /** Reads through a stream: decodeFile needs java.io opened to Robolectric on Java 17. */
    static Bitmap decode(String path) throws IOException {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    public static class FileCompressEngine {
        private final File source;
        private FileCompressOptions options = new FileCompressOptions();

        FileCompressEngine(File source) {
            this.source = source;
        }

        public FileCompressEngine withOptions(FileCompressOptions options) {
            if (options != null) {
                this.options = options;
            }
            return this;
        }

        public void compress(FileWithBitmapCallback callback) {
            Handler main = new Handler(Looper.getMainLooper());
            try {
                Bitmap bitmap = source == null ? null : decode(source.getPath());
                if (bitmap == null) {
                    throw new IOException("can't decode image " + source);
                }
                int quality = options.quality > 0 && options.quality <= 100 ? options.quality : 76;
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
                while (options.size > 0 && bytes.size() > options.size * 1024 && quality > 10) {
                    quality = Math.max(10, quality - 6);
                    bytes.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
                }
                File out = options.outfile != null ? new File(options.outfile)
                        : options.overrideSource ? source : File.createTempFile("tiny", ".jpg");
                try (FileOutputStream os = new FileOutputStream(out)) {
                    bytes.writeTo(os);
                }
                String path = out.getPath();
                Bitmap written = decode(path);
                main.post(() -> callback.callback(true, written, path, null));
            } catch (IOException | RuntimeException e) {
                main.post(() -> callback.callback(false, null, null, e));
            }
        }
    }
}
