/*
 * Text formatter that rewrites each edit's inserted text so that both Windows CRLF and bare CR
 * line breaks become LF.
 */
package uk.co.mivotor.utils.ui;

import javafx.scene.control.TextFormatter;

public class LineEndingFormatter extends TextFormatter<String> {

    public LineEndingFormatter() {
        super(LineEndingFormatter::normalizeLineEndings);
    }

    private static TextFormatter.Change normalizeLineEndings(TextFormatter.Change c) {
        c.setText(c.getText().replaceAll("\\r\\n?", "\n"));
        return c;
    }
}
