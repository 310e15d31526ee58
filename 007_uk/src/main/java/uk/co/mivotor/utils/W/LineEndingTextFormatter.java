/*
 * Normalises the line endings in each edit to a JavaFX text control before the edit is applied.
 */
package uk.co.mivotor.utils.W;

import javafx.scene.control.TextFormatter;
import javafx.scene.control.TextFormatter.Change;

public final class LineEndingTextFormatter extends TextFormatter<String> {

    public LineEndingTextFormatter() {
        super(LineEndingTextFormatter::normaliseLineEndings);
    }

    private static Change normaliseLineEndings(final Change change) {

        // The regex matches "\r\n" before a lone "\r", so "a\r\nb\rc" becomes "a\nb\nc" with no
        // doubled breaks.
        final String normalized = change.getText().replaceAll("\\r\\n?", "\n");
        change.setText(normalized);
        return change;
    }

}
