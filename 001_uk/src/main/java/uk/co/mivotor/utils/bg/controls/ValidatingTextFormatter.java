package uk.co.mivotor.utils.bg.controls;

import java.util.function.UnaryOperator;

import javafx.scene.control.TextFormatter;

/**
 * A {@link TextFormatter} for strings that applies the given change filter.
 */
final class ValidatingTextFormatter extends TextFormatter<String> {

    /**
     * The operator may edit or reject each change before it reaches the text.
     */
    public ValidatingTextFormatter(UnaryOperator<Change> op) {
        super(op);
    }

}
