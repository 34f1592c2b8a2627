package app.image.transform;

import android.graphics.Bitmap;

import image.ColorSpace;
import app.ops.Op;
import image.TensorImage;

import com.google.common.base.Preconditions;

/** Resizes an image to a specific size. */
public class ResizeOp implements Op {
    private final int targetHeight;
    private final int targetWidth;
    private final boolean bilinear;

    /**
     * Expects a TensorImage; any other type fails the cast.
     */
    @Override
    public Object apply(Object o) {
        return process((TensorImage) o);
    }

    /**
     * Scales to exactly targetWidth by targetHeight without keeping aspect ratio. The same image
     * instance is changed and returned. Non-RGB input is rejected by checkArgument.
     */
    public TensorImage process(TensorImage image) {
        Preconditions.checkArgument(image.getColorSpace() == ColorSpace.RGB, "Only RGB images are supported in ResizeOp, but not "
                + image.getColorSpace().name());
        // createScaledBitmap takes width before height, unlike this constructor.
        image.loadBitmap(
            Bitmap.createScaledBitmap(image.getBitmap(), targetWidth, targetHeight, bilinear));
        return image;
    }

    /** Interpolation methods of resizing. Currently supporting bilinear and nearest neighbor. */
    public enum ResizeMethod {
        BILINEAR,
        NEAREST_NEIGHBOR
    }

    /**
     * Creates a ResizeOp which can resize images to specified size in specified method.
     *
     * @param targetHeight: The expected height of resized image.
     * @param targetWidth: The expected width of resized image.
     * @param resizeMethod: The interpolation method used in resizing.
     */
    public ResizeOp(int targetHeight, int targetWidth, ResizeMethod resizeMethod) {
        this.targetHeight = targetHeight;
        this.targetWidth = targetWidth;
        // Any method other than BILINEAR, including null, scales with nearest neighbor.
        this.bilinear = (resizeMethod == ResizeMethod.BILINEAR);
    }
}
