/*
 * Accepts an SKU when every character is ASCII and none is whitespace, and case plays no part.
 */
package uk.co.mivotor.seospider.structured.data.d.a;

import uk.co.mivotor.seospider.structured.data.validation.rules.Rule2;

import java.nio.charset.StandardCharsets;

import org.apache.commons.lang3.StringUtils;

/**
 * ASCII only, no whitespace. Example:
 * "sku": "0446310786",
 */
public final class Sku extends Rule2
{
    public Sku()
    {
        super("Sku");
    }

    @Override
    public final boolean validate(final String value, final boolean caseSensitive)
    {
        // A new encoder is made on each call because CharsetEncoder objects carry state.
        // 0446310786 passes, ABC 123 fails on the space, café fails on é, and an empty string
        // passes both tests.
        if (StandardCharsets.US_ASCII.newEncoder()
                                     .canEncode(value) && !StringUtils.containsWhitespace(value))
        {
            return true;
        }

        return false;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final String getSchemaUrl()
    {
        return "ASCII character with no whitespace.";
    }
}
