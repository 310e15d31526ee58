/*
 * Delegates the whole check to IsoLanguages.isValid, passing the case flag through, and describes
 * the expected value as a two-letter ISO 639-1 code.
 */
package uk.co.mivotor.seospider.structured.data.d.a;

import uk.co.mivotor.util.iso.IsoLanguages;

public final class Iso6391Language extends StructuredDataType
{
    Iso6391Language()
    {
        super("Iso6391Language");
    }

    @Override
    public final boolean validate(final String value, final boolean caseSensitive)
    {
        return IsoLanguages.isValid(value, caseSensitive);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final String describe()
    {
        return "ISO 639-1 alpha-2 code";
    }
}
