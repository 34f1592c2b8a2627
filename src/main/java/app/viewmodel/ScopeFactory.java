package app.viewmodel;

import Cb.T0_2;
import Cb.a0_2;

import Ya.u_2;

import eb.j_2;
import eb.k_2;

public abstract class ScopeFactory {
   public static final CloseableCoroutineScope createScope() {
      j_2 context;
      try {
         context = a0_2.c().t();
      } catch (u_2 | IllegalStateException e) {
         // fall back to an empty context when the main dispatcher is unavailable
         context = k_2.a;
      }

      // T0_2.b(null, 1, null) is added to whichever context was chosen, including the fallback.
      return new CloseableCoroutineScope(context.plus(T0_2.b(null, 1, null)));
   }
}
