/*
 * Accepts a value that UnCefactCodes recognises either as a common code or as an alternative code,
 * with the case flag passed to both. The alternative check runs only when the common one fails.
 */
package uk.co.mivotor.seospider.structured.data.d.a;

public final class UnitCode extends StructuredDataType
{
    UnitCode()
    {
        super("UnitCode");
    }

    @Override
    public final boolean validate(final String value, final boolean caseSensitive)
    {
        if (UnCefactCodes.isCommonCode(value, caseSensitive) ||
            UnCefactCodes.isAlternativeCode(value, caseSensitive))
        {
            return true;
        }

        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String describe()
    {
        return "UN/CEFACT Common Code";
    }
}
