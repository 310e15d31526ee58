package uk.co.mivotor.analyser.g.b;

import java.util.Collections;
import java.util.List;

/**
 * Implementation of {@link uk.co.mivotor.analyser.g.b.FieldType} for the port field value in W3C logs.
 * This class does not store the parsed value anywhere.
 */
final class W3CPortFieldType extends AbstractFieldType
{
    W3CPortFieldType()
    {
        super(
                ColumnType.PORT,
                "W3CPortFieldType",
                uk.co.mivotor.ui.a.Translations.translate("fieldtype.port"),
                "80",
                List.of("s-port"),
                Collections.emptyList()
        );
    }

    /**
     * Recognised so the port column is consumed but nothing reaches the callback.
     */
    @Override
    public final void parse(final String text, final uk.co.mivotor.analyser.g.d.LogFileLineBuilder callback)
    {
        // do nothing
    }

    @Override
    public final boolean isValid(final String text)
    {
        // Never matched from a value, since port numbers could match many field types.
        return false;
    }
}
