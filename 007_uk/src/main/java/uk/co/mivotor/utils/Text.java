package uk.co.mivotor.utils;

import java.util.regex.Pattern;

/**
 * Cleans text read from log files.
 */
public final class Text
{
    /**
     * Removes the invisible control and format characters (such as NUL, escape or a zero-width
     * space) that log writers leave in values.
     */
    public static final Text CLEANER = new Text(Pattern.compile("[\\p{Cc}\\p{Cf}]"));

    private final Pattern unwanted;

    private Text(final Pattern unwanted)
    {
        this.unwanted = unwanted;
    }

    /**
     * @return the text without the characters this cleaner removes
     */
    public String clean(final String text)
    {
        // \p{Cc} includes tab, CR and LF, so line breaks and tabs are removed too. A null text
        // throws.
        return unwanted.matcher(text).replaceAll("");
    }
}
