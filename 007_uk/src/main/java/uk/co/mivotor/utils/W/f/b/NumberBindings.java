/*
 * Builds IntegerBindings that combine many observables into one number. The listed observables are
 * fixed when the binding is made, but the collection is streamed again on each recompute. A null
 * or empty collection gives a constant 0.
 */
package uk.co.mivotor.utils.W.f.b;

import java.util.Collection;

import javafx.beans.Observable;
import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanExpression;
import javafx.beans.binding.IntegerBinding;
import javafx.beans.value.ObservableNumberValue;

public final class NumberBindings {

    public static IntegerBinding sumOf(Collection<? extends ObservableNumberValue> values) {
        if (values != null && !values.isEmpty()) {
            // Each value is truncated by intValue before summing, so 1.7 and 2.6 give 1 + 2 = 3.
            return Bindings.createIntegerBinding(() -> values
                    .stream()
                    .mapToInt(ObservableNumberValue::intValue)
                    .sum(), values.toArray(new Observable[]{}));
        } else {
            return Bindings.createIntegerBinding(() -> 0);
        }
    }

    public static IntegerBinding countFalse(Collection<? extends BooleanExpression> propertyList) {
        if (propertyList != null && !propertyList.isEmpty()) {
            // Counts false entries, e.g. [true, false, false] gives 2.
            return Bindings.createIntegerBinding(() -> (int) propertyList.stream()
                            .filter(b -> !b.get())
                            .count(),
                    propertyList.toArray(new Observable[]{}));
        } else {
            return Bindings.createIntegerBinding(() -> 0);
        }
    }
}
