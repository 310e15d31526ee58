/*
 * Accepts an amount made of whole digits, then one or more whitespace characters, then a unit of
 * letters and hyphens. The case flag is unused.
 */
package uk.co.mivotor.seospider.structured.data.d.a;

import java.util.regex.Pattern;

/**
 * Matches values like: 200 mAh
 */
public final class Energy extends StructuredDataType
{
    /**
     * 200 mAh matches, while 200mAh fails for lack of whitespace and 2.5 mAh fails on the decimal
     * point.
     */
    private static Pattern PATTERN = Pattern.compile("^[0-9]+\\s+([a-zA-Z-]+)$");


    Energy()
    {
        super("Energy");
    }

    @Override
    public final boolean validate(final String value, final boolean caseSensitive)
    {
        return PATTERN.matcher(value)
                      .matches();
    }
}
