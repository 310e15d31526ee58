/*
 * Wraps an observable Outcome in a boolean binding that tracks whether the current outcome
 * succeeded, and pairs it with an action that does nothing by default.
 */
package uk.co.mivotor.utils.Z;

import javafx.beans.Observable;
import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanExpression;
import javafx.beans.binding.ObjectExpression;

import uk.co.mivotor.utils.utils.Outcome;

public final class ItemBinding {
    /**
     * Shared do-nothing action, used by the public constructor when no action is supplied.
     */
    public static final Runnable NO_OP = () -> { };

    private final BooleanExpression valid;

    private final ObjectExpression<Outcome> itemExpression;
    private final Runnable action;

    public ItemBinding(final ObjectExpression<Outcome> itemExpression) {
        this(itemExpression, NO_OP);
    }

    private ItemBinding(final ObjectExpression<Outcome> itemExpression, final Runnable action) {
        this.itemExpression = itemExpression;
        this.action = action;

        // Recomputed whenever itemExpression changes; the expression must never hold null, because
        // isSuccess is called on its value directly.
        valid = Bindings.createBooleanBinding(() -> this.itemExpression.get().isSuccess(), new Observable[]{this.itemExpression});
    }

    public ObjectExpression<Outcome> getItemExpression() {
        return itemExpression;
    }

    public Runnable getAction() {
        return action;
    }

    public BooleanExpression isValid() {
        return valid;
    }
}
