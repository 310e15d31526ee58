/*
 * TextFormatter whose only behaviour is the change filter given to its constructor.
 */
package uk.co.mivotor.utils.W.b;

import java.util.function.UnaryOperator;

import javafx.scene.control.TextFormatter;
import javafx.scene.control.TextFormatter.Change;

final class LineFormatter extends TextFormatter<String> {

    public LineFormatter(UnaryOperator<Change> operator) {
        super(operator);
    }
}
