/*
 * Text filter that keeps only the part of each inserted text before its first LF and appends an
 * ellipsis: pasting abc, LF, def inserts abc..., and text without an LF passes unchanged.
 */
package uk.co.mivotor.utils.ui;

import javafx.scene.control.TextFormatter;

public class MultiLineToSingleLineFormatter extends TextFormatter<String>
{
    public MultiLineToSingleLineFormatter()
    {
        super(MultiLineToSingleLineFormatter::truncateToFirstLine);
    }

    private static TextFormatter.Change truncateToFirstLine(TextFormatter.Change pChange)
    {
        String lText = pChange.getText();
        if(lText.contains("\n"))
        {
            pChange.setText(lText.substring(0, lText.indexOf('\n')) + "...");
        }

        return pChange;
    }
}
