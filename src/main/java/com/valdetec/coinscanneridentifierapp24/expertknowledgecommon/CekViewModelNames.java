/*
 * Keeps the main ViewModel's fully qualified class name in a public, non-final static field.
 */
package com.valdetec.coinscanneridentifierapp24.expertknowledgecommon;

public abstract class CekViewModelNames {
    public static String mainViewModelClassName = "com.valdetec.coinscanneridentifierapp24.expertknowledgecommon.CekMainViewModel";
}
