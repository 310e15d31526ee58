/*
 * Text formatter whose filter keeps only the first line of each inserted text, so pasting several
 * lines leaves one line in the control.
 */
package uk.co.mivotor.utils.ui;

import javafx.scene.control.TextFormatter;

/**
 * Cuts changed text off at the first new line character and appends "...".
 *
 */
public class MultiLineToSingleLineFormatter extends TextFormatter<String> {

    public MultiLineToSingleLineFormatter() {
        super(MultiLineToSingleLineFormatter::truncateToFirstLine);
    }

    private static TextFormatter.Change truncateToFirstLine(TextFormatter.Change c) {
        String changeText = c.getText();
        if (changeText.contains("\n")) {
            // Example: inserted "ab\ncd" becomes "ab..."; text holding only \r breaks is left
            // unchanged, since only \n is checked.
            String text = changeText.substring(0, changeText.indexOf('\n')) + "...";
            c.setText(text);
        }
        return c;
    }
}
