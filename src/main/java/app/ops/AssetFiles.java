/*
 * Reads app assets either as a list of non-blank text lines or as a read-only memory mapping. The
 * line readers open the asset, decode it with the given charset (or the platform default) and hand
 * the stream to readStreamLines, which closes it when done. mapAssetFile maps only the asset's
 * byte range within its file descriptor.
 */
package app.ops;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import com.google.common.base.Preconditions;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public abstract class AssetFiles {
    public static List readAssetLines(Context context, String filePath) throws IOException {
        return readAssetLinesWithCharset(context, filePath, Charset.defaultCharset());
    }

    public static List readAssetLinesWithCharset(Context context, String filePath, Charset charset) throws IOException {
        Preconditions.checkNotNull(context, "Context cannot be null.");
        Preconditions.checkNotNull(filePath, "File path cannot be null.");
        try (InputStream inputStream = context.getAssets().open(filePath)) {
            return readStreamLines(inputStream, charset);
        }
    }

    public static List readStreamLines(InputStream inputStream, Charset charset) throws IOException {
        List temp = new ArrayList();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, charset))) {
            // Blank and whitespace-only lines are dropped, but kept lines are added untrimmed; for
            // example "a", "  ", " b" yields ["a", " b"].
            for (String text; (text = reader.readLine()) != null; ) {
                // Do not obtain empty lines.
                if (text.trim().length() > 0) {
                    temp.add(text);
                }
            }
        }
        return temp;
    }

    public static MappedByteBuffer mapAssetFile(Context context, String filePath)  throws IOException {
        Preconditions.checkNotNull(context, "Context should not be null.");
        Preconditions.checkNotNull(filePath, "File path cannot be null.");

        // openFd works only for assets stored uncompressed; for other assets it throws.
        try (AssetFileDescriptor descriptor = context.getAssets().openFd(filePath)) {
            try (FileInputStream inputStream = new FileInputStream(descriptor.getFileDescriptor())) {
                FileChannel fileChannel = inputStream.getChannel();
                long startOffset = descriptor.getStartOffset();
                long declaredLength = descriptor.getDeclaredLength();
                // The descriptor can cover a larger file, so the map starts at the asset's offset
                // and spans its declared length; the buffer stays valid after the stream and
                // descriptor close.
                return fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength);
            }
        }
    }
}
