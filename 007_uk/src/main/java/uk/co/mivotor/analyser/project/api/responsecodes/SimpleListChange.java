/*
 * Reports a single-step change to JavaFX list listeners, and reset() lets the same change be
 * replayed.
 */
package uk.co.mivotor.analyser.project.api.responsecodes;

import java.util.Collections;
import java.util.List;

import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;

// A single-step change covering the range [from, to) with nothing removed
public final class SimpleListChange<E> extends ListChangeListener.Change<E> {
   /**
    * Becomes true after the first next(), so the one step is offered once per reset().
    */
   private boolean consumed;
   private int to;
   private int from;

   public SimpleListChange(ObservableList<E> list, int from, int to) {
      super(list);
      this.from = from;
      this.to = to;
      this.consumed = false;
   }

   public final int getFrom() {
      return this.from;
   }

   public final List<E> getRemoved() {
      return Collections.emptyList();
   }

   public final int getTo() {
      return this.to;
   }

   /**
    * A fresh empty array on each call, so JavaFX treats the change as not permutated.
    */
   protected final int[] getPermutation() {
      return new int[0];
   }

   public final boolean next() {
      if (!this.consumed) {
         this.consumed = true;
         return true;
      } else {
         return false;
      }
   }

   /**
    * Rewinds so another listener can walk the same change from the start.
    */
   public final void reset() {
      this.consumed = false;
   }
}
