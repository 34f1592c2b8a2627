package app.image.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import image.ColorSpace;
import app.ops.Op;
import image.TensorImage;

import com.google.common.base.Preconditions;

/**
 * Resize image to a target size, while keeps aspect ratio.
 *
 * <p>If the image is smaller than the target size for a certain dimension (height/width), it's
 * centered and padded. Similarly, if a certain dimension is larger than the target size, the image is
 * cropped with respect to center. If the difference of the sizes between padding and cropping is an
 * odd number of pixels, the extra pixel goes to the right side or the bottom.
 */
public class ResizeWithCropOrPadOp implements Op {
    private final int cropHeight;
    private final int cropWidth;

    @Override
    public Object apply(Object o) {
        return process((TensorImage) o);
    }

    /**
     * Each axis is handled on its own: a larger target pads, a smaller one crops around the
     * center. For example, w=5 and cropWidth=8 give dx0=1 and dx1=6, so one column is padded left
     * and two right. w=9 and cropWidth=6 give sx0=1 and sx1=7, so one column is cut left and two
     * right.
     */
    public TensorImage process(TensorImage image) {
        Preconditions.checkArgument(image.getColorSpace() == ColorSpace.RGB, "Only RGB images are supported in ResizeWithCropOrPadOp, "
                + "but not " + image.getColorSpace().name());

        Bitmap input = image.getBitmap();
        int w = input.getWidth();
        int h = input.getHeight();

        int dx0 = 0; // dx0 and dy0 are padding to dest image.
        if (cropWidth > w) {
            dx0 = (cropWidth - w) / 2;
        }

        int dy0 = 0;
        if (cropHeight > h) {
            dy0 = (cropHeight - h) / 2;
        }

        int dx1 = cropWidth;
        if (cropWidth > w) {
            dx1 = dx0 + w;
        }

        int dy1 = cropHeight;
        if (cropHeight > h) {
            dy1 = dy0 + h;
        }

        int sx0 = 0; // sx0 and sy0 are the offset to src image.
        if (cropWidth < w) {
            sx0 = (w - cropWidth) / 2;
        }

        int sy0 = 0;
        if (cropHeight < h) {
            sy0 = (h - cropHeight) / 2;
        }

        // The source span always equals the destination span, so pixels are copied unscaled.
        int sx1 = sx0 + dx1 - dx0;
        int sy1 = sy0 + dy1 - dy0;

        Bitmap outputBitmap = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        canvas.drawBitmap(input, new Rect(sx0, sy0, sx1, sy1), new Rect(dx0, dy0, dx1, dy1), null);

        image.loadBitmap(outputBitmap);

        return image;
    }

    /**
     * Creates a ResizeWithCropOrPadOp Op which could do crop or pad to the input image.
     * @param targetHeight: expected height of the cropped image.
     * @param targetWidth: expected width of the cropped image.
     */
    public ResizeWithCropOrPadOp(int targetHeight, int targetWidth) {
        this.cropHeight = targetHeight;
        this.cropWidth = targetWidth;
    }
}
