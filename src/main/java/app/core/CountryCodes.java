/*
 * Static country checks on the code returned by PrineRelStorage.getCountry, which is read once per
 * call.
 */
package app.core;

import prinerel.sdk.base.PrineRelStorage;

public abstract class CountryCodes {
    /**
     * A null country from getCountry throws NullPointerException here. The match is case-sensitive, so "de"
     * is false.
     */
    public static boolean isEuropeanUnion(PrineRelStorage prineRelStorage) {
        String country = prineRelStorage.getCountry();
        // Exact match against a fixed set of 32 upper-case two-letter codes; the chain stops at
        // the first match.
        return country.equals("DE") || country.equals("GB") || country.equals("AT") || country.equals("BE") || country.equals("BG")
                || country.equals("HR") || country.equals("CZ") || country.equals("DK") || country.equals("EE") || country.equals("FI")
                || country.equals("FR") || country.equals("GR") || country.equals("HU") || country.equals("IE") || country.equals("IT")
                || country.equals("LV") || country.equals("LT") || country.equals("LU") || country.equals("MT") || country.equals("NL")
                || country.equals("PL") || country.equals("PT") || country.equals("SK") || country.equals("SI") || country.equals("ES")
                || country.equals("SE") || country.equals("RO") || country.equals("CY") || country.equals("NO") || country.equals("IS") || country.equals("LI")
                || country.equals("CH");
    }

    public static boolean isCanada(PrineRelStorage prineRelStorage) {
        String country = prineRelStorage.getCountry();
        // A null country gives false instead of throwing; the match is exact, so "ca" is false.
        return country != null && "CA".equals(country);
    }
}
