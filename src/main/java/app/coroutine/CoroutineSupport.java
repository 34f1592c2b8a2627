package app.coroutine;

abstract class CoroutineSupport extends SuspendableBase {
   /**
    * Returns the shared suspended marker; compare results against it by reference.
    */
   public static Object coroutineSuspended() {
      return kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
   }
}
