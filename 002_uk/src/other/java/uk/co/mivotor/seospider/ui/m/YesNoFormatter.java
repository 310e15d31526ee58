/*
 * Raw Function that turns a Boolean cell value into localized yes or no text for the
 * non-descriptive column.
 */
package uk.co.mivotor.seospider.ui.m;

import java.util.function.Function;

final class YesNoFormatter implements Function {
    @Override
    public final Object apply(Object b1) {
        // A non-Boolean input throws ClassCastException. A null input gives "no", because
        // TRUE.equals(null) is false.
        final Boolean b = (Boolean) b1;
        if (Boolean.TRUE.equals(b)) {
            return uk.co.mivotor.utils.w.id142006137.id1986286646("general.yes");
        } else {
            return uk.co.mivotor.utils.w.id142006137.id1986286646("general.no");
        }
    }
}
