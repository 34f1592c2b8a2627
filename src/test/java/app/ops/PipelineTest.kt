/*
 * Checks image ops run through Pipeline. The ops run in the order they were added, and
 * ResizeWithCropOrPadOp gives each processed image a bitmap of its own. The first test traces a
 * half-red, half-blue image through rotate, crop, resize and an inverting tensor transform, then
 * reads the output's size and colours. The second test runs one op instance over a wide image and
 * a narrow one.
 */
package app.ops

import android.graphics.Bitmap
import android.graphics.Color
import app.image.transform.ResizeOp
import app.image.transform.ResizeWithCropOrPadOp
import app.image.transform.Rot90Op
import app.image.transform.TensorOp
import image.TensorImage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import tensor.TensorBuffer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PipelineTest {
    @Test
    fun opsRunInAddOrder() {
        // 4x2 image, left half red, right half blue.
        val bitmap = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888)
        for (x in 0 until 4) for (y in 0 until 2) bitmap.setPixel(x, y, if (x < 2) Color.RED else Color.BLUE)
        val image = TensorImage(TensorBuffer.DataType.FLOAT32).apply { loadBitmap(bitmap) }

        // Maps each float channel value v to 255 - v, which turns red into cyan and blue into
        // yellow.
        val invert = object : Transform {
            override fun transform(tensorBuffer: TensorBuffer): TensorBuffer =
                TensorBuffer(tensorBuffer.dataType, tensorBuffer.shape, tensorBuffer.floatArray.map { 255f - it }.toFloatArray())
            override fun apply(x: Any?): Any? = x
        }
        val builder = Pipeline.PipelineBuilder()
        builder.add(Rot90Op(1))                  // 2 wide, 4 high: red now at the bottom
        builder.add(ResizeWithCropOrPadOp(2, 2)) // centre crop keeps one red and one blue row
        builder.add(ResizeOp(4, 4, ResizeOp.ResizeMethod.NEAREST_NEIGHBOR))
        builder.add(TensorOp(invert))
        val pipeline = builder.build()
        val out = (pipeline.apply(image) as TensorImage).bitmap

        // A 4x4 output shows the resize ran after the 2x2 crop; had the crop come last, the image
        // would be 2x2.
        assertEquals(4, out.width)
        assertEquals(4, out.height)
        // Inverted: blue (top) -> yellow, red (bottom) -> cyan.
        assertEquals(Color.YELLOW, out.getPixel(1, 0))
        assertEquals(Color.CYAN, out.getPixel(1, 3))
    }

    @Test
    fun cropOrPadGivesEachImageItsOwnBitmap() {
        fun image(w: Int, colour: Int) = TensorImage(TensorBuffer.DataType.FLOAT32).apply {
            loadBitmap(Bitmap.createBitmap(w, 2, Bitmap.Config.ARGB_8888).apply { eraseColor(colour) })
        }
        // The images are 2 high. The 4-wide red one already fits, while the 2-wide blue one gets a
        // transparent column on each side.
        val op = ResizeWithCropOrPadOp(2, 4)
        val first = op.process(image(4, Color.RED)).bitmap
        val second = op.process(image(2, Color.BLUE)).bitmap // padded one column left and right

        // The first bitmap is read only after the second image was processed, so a shared output
        // bitmap would show up here as a wrong colour.
        assertEquals(Color.RED, first.getPixel(0, 0))
        assertEquals(Color.TRANSPARENT, second.getPixel(0, 0))
        assertEquals(Color.BLUE, second.getPixel(1, 0))
    }
}
