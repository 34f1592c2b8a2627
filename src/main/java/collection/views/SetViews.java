package collection.views;

import androidx.collection.W_2;

import java.util.Set;

public abstract class SetViews {
   /**
    * Wraps source in a SetView, and the set's behaviour is defined by SetView.
    */
   public static final Set asSet(W_2 source) {
      return new SetView(source);
   }
}
