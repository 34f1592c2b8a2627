package collection.views;

import androidx.collection.ScatterSet;

import java.util.Set;

public abstract class SetViews {
   /**
    * Wraps source in a read-only Set view, and the set's behaviour is defined by ScatterSet.asSet.
    */
   public static final Set asSet(ScatterSet source) {
      return source.asSet();
   }
}
