/*
 * Checks that SsaEventFormat.parse maps the field names of a Format line to zero-based indices.
 */
package subtitle.ass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SsaEventFormatTest {

  @Test
  public void parsesFieldIndicesOfTheFormatLine() {
    SsaEventFormat format = SsaEventFormat.parse(
        "Format: Layer, START, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text");
    // Names match regardless of case, as START shows; Text is field 9 of 10.
    assertEquals(1, format.startIndex);
    assertEquals(2, format.endIndex);
    assertEquals(3, format.styleIndex);
    assertEquals(9, format.textIndex);
    assertEquals(10, format.fieldCount);

    // A missing Style gives -1, a missing Text gives null, and a Dialogue line throws.
    assertEquals(-1, SsaEventFormat.parse("Format: Start,End,Text").styleIndex);
    assertNull(SsaEventFormat.parse("Format: Start, End, Style"));
    assertThrows(IllegalArgumentException.class, () -> SsaEventFormat.parse("Dialogue: 0,0:00:01.00"));
  }
}
