/*
 * Declares an abstract class whose companion object holds no members.
 */
package com.valdetec.coinscanneridentifierapp24.utils.apputils

abstract class AppUtils {
    companion object { }
}
