/*
 * Parses a dotted version string into integer parts and orders versions part by part. A missing
 * trailing part counts as 0, so 1.2 and 1.2.0 compare equal; a null version parses to a single 0
 * part.
 */
package prinerel.sdk.base;

/**
 * A dotted version ("1.10.2"), compared part by part as numbers; missing parts count as 0.
 */
public class Version implements Comparable<Version> {
    private final int[] parts;

    public Version(String version) {
        String[] s = (version == null ? "" : version.trim()).split("\\.");
        parts = new int[s.length];
        for (int i = 0; i < s.length; i++) {
            try {
                // Keeps each part's leading digits and cuts from the first non-digit on, so 3-beta
                // gives 3. A part with no leading digit, such as rc1 or an empty part, fails to
                // parse and becomes 0, as does a number too large for int.
                parts[i] = Integer.parseInt(s[i].replaceAll("\\D.*", ""));
            } catch (NumberFormatException e) {
                parts[i] = 0;
            }
        }
    }

    @Override
    public int compareTo(Version other) {
        int n = Math.max(parts.length, other.parts.length);
        for (int i = 0; i < n; i++) {
            int a = i < parts.length ? parts[i] : 0;
            int b = i < other.parts.length ? other.parts[i] : 0;
            // E.g. 1.10.2 against 1.9: at index 1, 10 is greater than 9, so 1 is returned without
            // looking at the third part.
            if (a != b) return a < b ? -1 : 1;
        }
        return 0;
    }
}
