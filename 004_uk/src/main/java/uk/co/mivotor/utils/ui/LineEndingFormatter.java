/*
 * Text filter that rewrites CRLF and lone CR line endings to LF in each inserted text, so pasted
 * a\r\nb\rc becomes a\nb\nc.
 */
package uk.co.mivotor.utils.ui;

import javafx.scene.control.TextFormatter;

public class LineEndingFormatter extends TextFormatter<String>
{
    public LineEndingFormatter()
    {
        super(LineEndingFormatter::normalizeLineEndings);
    }

    private static TextFormatter.Change normalizeLineEndings(TextFormatter.Change pChange)
    {
        pChange.setText(pChange.getText().replaceAll("\\r\\n?", "\n"));

        return pChange;
    }
}
