/*
 * Exposes Kotlin's COROUTINE_SUSPENDED marker, the value a suspending function returns when it
 * suspends.
 */
package app.coroutine;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

abstract class CoroutineSupport extends SuspendableBase {
   public static Object coroutineSuspended() {
      return IntrinsicsKt.getCOROUTINE_SUSPENDED();
   }
}
