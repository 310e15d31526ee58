package uk.co.mivotor.analyser.g.b;

import java.util.Collections;
import java.util.List;

/**
 * Implementation of {@link uk.co.mivotor.analyser.g.b.FieldType} for parsing an HTTPS value logged at the server.
 * A value of "on" (in any case) is interpreted as HTTPS and any other value as HTTP.
 */
final class ServerVariableHttpsFieldType extends AbstractFieldType
{
    ServerVariableHttpsFieldType()
    {
        super(
                ColumnType.PROTOCOL,
                "ServerVariableHttpsFieldType",
                uk.co.mivotor.ui.a.Translations.translate("fieldtype.server_variable_https"),
                "on",
                List.of("sf-server-variable-https", "https"),
                Collections.emptyList()
        );
    }

    @Override
    public final void parse(final String text, final uk.co.mivotor.analyser.g.d.LogFileLineBuilder callback)
    {
        // Any value other than "on", including "off" or empty, is recorded as HTTP.
        callback.protocol("on".equalsIgnoreCase(text) ?
                uk.co.mivotor.analyser.g.Protocol.HTTPS :
                uk.co.mivotor.analyser.g.Protocol.HTTP);
    }

    @Override
    public final boolean isValid(final String text)
    {
        // Always false, so this type is never picked from value detection and only applies by
        // field name.
        return false;
    }
}
