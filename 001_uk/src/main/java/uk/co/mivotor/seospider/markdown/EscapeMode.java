/*
 * Pairs each mode with a MarkdownEscaper function; escape simply applies the chosen mode's
 * function to the text.
 */
package uk.co.mivotor.seospider.markdown;

import java.util.function.UnaryOperator;

public enum EscapeMode
{
    NORMAL(MarkdownEscaper::escapeMarkdown),
    LINK_TEXT(MarkdownEscaper::escapeLinkText);
    private final UnaryOperator<String> escaper;

    EscapeMode(UnaryOperator<String> escaper)
    {
        this.escaper = escaper;
    }

    public String escape(String text)
    {
        return escaper.apply(text);
    }
}
