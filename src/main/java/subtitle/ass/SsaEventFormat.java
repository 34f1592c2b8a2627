/*
 * Reads the column layout from an SSA/ASS subtitle event "Format:" header and records where the
 * start, end, style and text columns sit, plus the total column count. Instances come only from
 * parse, which returns null when a required column is missing; the private constructor just stores
 * the values.
 */
package subtitle.ass;

import android.text.TextUtils;

import androidx.media3.common.util.Assertions;

import com.google.common.base.Ascii;

final class SsaEventFormat {
	
    public final int endIndex;
    /**
     * Counts every comma-separated key, including ones parse ignores, so "layer,start,end,text"
     * gives 4.
     */
    public final int fieldCount;
    public final int startIndex;
    /**
     * Stays -1 when the header has no style key; it is the only index allowed to be missing.
     */
    public final int styleIndex;
    public final int textIndex;

    private SsaEventFormat(int startIndex, int endIndex, int styleIndex, int textIndex, int fieldCount) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.styleIndex = styleIndex;
        this.textIndex = textIndex;
        this.fieldCount = fieldCount;
    }


    /**
     * Indices are zero-based positions in the comma-separated Format line, compared after trim and
     * Ascii.toLowerCase. Keys layer,start,end,text give start 1, end 2, text 3, style -1 and fieldCount 4.
     */
    public static SsaEventFormat parse(String eventFormatHeader) {
        // The prefix check is case-sensitive; a header without "Format:" fails with
        // IllegalArgumentException rather than returning null.
        Assertions.checkArgument(eventFormatHeader.startsWith("Format:"));
        String[] keys = TextUtils.split(eventFormatHeader.substring("Format:".length()), ",");
        int startIndex = -1;
        int endIndex = -1;
        int styleIndex = -1;
        int textIndex = -1;
        for (int i = 0; i < keys.length; i++) {
            String key = Ascii.toLowerCase(keys[i].trim());
            // Unlisted keys such as layer are skipped but still counted in fieldCount; if a key
            // repeats, its last position wins.
            switch (key) {
                case "end":
                    endIndex = i;
                    break;
                case "start":
                    startIndex = i;
                    break;
                case "style":
                    styleIndex = i;
                    break;
                case "text":
                    textIndex = i;
                    break;
            }
        }
        // A header such as "Format: start,text" has no end key and yields null, so callers must
        // handle a null result.
        if (startIndex == -1 || endIndex == -1 || textIndex == -1) {
            return null;
        }
        return new SsaEventFormat(startIndex, endIndex, styleIndex, textIndex, keys.length);
    }
}
