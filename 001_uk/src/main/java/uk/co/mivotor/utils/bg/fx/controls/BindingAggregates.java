package uk.co.mivotor.utils.bg.fx.controls;

import java.util.Collection;

import javafx.beans.Observable;
import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanExpression;
import javafx.beans.binding.IntegerBinding;
import javafx.beans.value.ObservableNumberValue;

/**
 * Some functions for aggregate/summable bindings.
 */
public final class BindingAggregates {

  /**
   * Binds an {@link IntegerBinding} to a number of other observables, where the value of the
   * binding is the sum of those observables.
   */
  @SuppressWarnings("unchecked")
  public static IntegerBinding sumBinding(Collection<? extends ObservableNumberValue> vals) {
    // A null or empty collection gives a constant 0 with no dependencies.
    if (vals == null || vals.isEmpty()) {
      return Bindings.createIntegerBinding(() -> 0);
    }

    // Each value is also a dependency, so a change in any of them invalidates the sum.
    Observable[] obs = vals.toArray(new Observable[0]);
    return Bindings.createIntegerBinding(
        () -> vals.stream().mapToInt(ObservableNumberValue::intValue).sum(), obs);
  }

  /**
   * Binds an {@link IntegerBinding} to a number of other observables, where the value of the
   * binding is the count of those observables that are false.
   */
  @SuppressWarnings("unchecked")
  public static IntegerBinding countFalse(Collection<? extends BooleanExpression> vals) {
    // A null or empty collection gives a constant 0.
    if (vals == null || vals.isEmpty()) {
      return Bindings.createIntegerBinding(() -> 0);
    }

    Observable[] obs = vals.toArray(new Observable[0]);
    return Bindings.createIntegerBinding(
        () -> (int) vals.stream().filter(val -> !val.get()).count(), obs);
  }
}
