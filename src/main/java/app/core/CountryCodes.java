package app.core;

import prinerel.sdk.base.r_2;

public abstract class CountryCodes {
    /**
     * A null country from r throws NullPointerException here. The match is case-sensitive, so "de"
     * is false.
     */
    public static boolean isEuropeanUnion(r_2 prineRelStorage) {
        String country = prineRelStorage.r();
        return country.equals("DE") || country.equals("GB") || country.equals("AU") || country.equals("BE") || country.equals("BG")
                || country.equals("HR") || country.equals("CZ") || country.equals("DK") || country.equals("EE") || country.equals("FI")
                || country.equals("FR") || country.equals("GR") || country.equals("HU") || country.equals("IE") || country.equals("IT")
                || country.equals("LV") || country.equals("LT") || country.equals("LU") || country.equals("MT") || country.equals("NL")
                || country.equals("PL") || country.equals("PT") || country.equals("SK") || country.equals("SI") || country.equals("ES")
                || country.equals("SE") || country.equals("CY") || country.equals("NO") || country.equals("IS") || country.equals("LI")
                || country.equals("CH");
    }

    /**
     * Null-safe: a null or differing code yields false; the match is case-sensitive.
     */
    public static boolean isCanada(r_2 prineRelStorage) {
        String country = prineRelStorage.U();
        return country != null && "CA".equals(country);
    }
}
