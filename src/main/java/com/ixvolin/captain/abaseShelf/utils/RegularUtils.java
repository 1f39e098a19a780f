package com.ixvolin.captain.abaseShelf.utils;

/**
 * Input checks for the forms.
 */
public class RegularUtils {

    /**
     * Mainland ID card number: 15 digits, or 17 digits and a digit or X.
     */
    public static boolean isNumTrue(String str) {
        return str != null && str.matches("\\d{15}|\\d{17}[\\dXx]");
    }

    /**
     * Digits with an optional decimal part, so the callers' parseFloat/parseDouble never fails.
     * "" is false.
     */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("\\d+(\\.\\d+)?");
    }
}
