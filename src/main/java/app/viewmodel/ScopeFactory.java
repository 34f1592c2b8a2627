package app.viewmodel;

import kotlin.NotImplementedError;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public abstract class ScopeFactory {
   public static final CloseableCoroutineScope createScope() {
      CoroutineContext context;
      try {
         context = Dispatchers.getMain().getImmediate();
      } catch (NotImplementedError | IllegalStateException e) {
         // fall back to an empty context when the main dispatcher is unavailable
         context = EmptyCoroutineContext.INSTANCE;
      }

      // A SupervisorJob is added to whichever context was chosen, including the fallback.
      return new CloseableCoroutineScope(context.plus(SupervisorKt.SupervisorJob(null)));
   }
}
