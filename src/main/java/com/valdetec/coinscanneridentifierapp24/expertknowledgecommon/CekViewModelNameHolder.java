/*
 * Holds the main ViewModel's fully qualified class name in a mutable static string.
 */
package com.valdetec.coinscanneridentifierapp24.expertknowledgecommon;

public abstract class CekViewModelNameHolder {
    public static String mainViewModelClassName = "com.valdetec.coinscanneridentifierapp24.expertknowledgecommon.CekMainViewModel";
}
