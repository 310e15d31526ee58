package uk.co.mivotor.analyser.g.b;

import java.util.Collections;
import java.util.List;

/**
 * Implementation of {@link uk.co.mivotor.analyser.g.b.FieldType} for parsing a host
 * value logged at the server when the host being requested is represented as its domain name.
 */
final class HostFieldType extends AbstractFieldType
{
    HostFieldType()
    {
        super(
                ColumnType.HOST_NAME,
                "HostFieldType",
                uk.co.mivotor.ui.a.Translations.translate("fieldtype.host"),
                "www.example.com",
                List.of("cs-host", "cs(host)", "x-host-header"),
                Collections.emptyList()
        );
    }

    @Override
    public final void parse(final String text, final uk.co.mivotor.analyser.g.d.LogFileLineBuilder callback)
    {
        callback.host(text);
    }

    @Override
    public final boolean isValid(final String text)
    {
        return false;
    }
}
