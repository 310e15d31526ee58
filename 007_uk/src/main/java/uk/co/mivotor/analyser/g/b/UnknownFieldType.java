/*
 * Stands for a field whose type is not known: its values are neither parsed nor recognised, and it
 * maps to the UNKNOWN column.
 */
package uk.co.mivotor.analyser.g.b;

import java.util.Collections;

final class UnknownFieldType extends AbstractFieldType
{
    UnknownFieldType()
    {
        super(
                ColumnType.UNKNOWN,
                "UnknownFieldType",
                uk.co.mivotor.ui.a.Translations.translate("fieldtype.unknown"),
                "",
                Collections.emptyList(),
                Collections.emptyList()
        );
    }

    /**
     * Values are discarded, so the line builder receives nothing for this field.
     */
    @Override
    public final void parse(final String text, final uk.co.mivotor.analyser.g.d.LogFileLineBuilder callback)
    {
        // do nothing
    }

    @Override
    public final boolean isValid(final String text)
    {
        return false;
    }
}
