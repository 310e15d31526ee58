/*
 * Maps x-forwarded-for fields to the X_FORWARDED_FOR column; splitting comes from SplitFieldType,
 * and each value passed to apply is recorded as a resolved host.
 */
package uk.co.mivotor.analyser.g.b;

import java.util.Collections;
import java.util.List;

final class XForwardedForFieldType extends SplitFieldType
{
    XForwardedForFieldType()
    {
        super(
                ColumnType.X_FORWARDED_FOR,
                "XForwardedForFieldType",
                uk.co.mivotor.ui.a.Translations.translate("fieldtype.x_forwarded_for"),
                List.of("x-forwarded-for"),
                Collections.emptyList()
        );
    }

    /**
     * Always false, so no value is recognised as this type from its text alone.
     */
    @Override
    public final boolean isValid(final String text)
    {
        return false;
    }

    @Override
    protected final void apply(final uk.co.mivotor.analyser.g.d.LogFileLineBuilder callback, final String value)
    {
        callback.resolvedHost(value);
    }
}
