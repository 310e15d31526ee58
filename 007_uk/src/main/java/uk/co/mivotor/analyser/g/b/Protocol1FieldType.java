/*
 * Recognises protocol values by name and hands them to the line builder as a Protocol.
 */
package uk.co.mivotor.analyser.g.b;

import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Implementation of {@link FieldType} for parsing HTTP protocols
 */
final class Protocol1FieldType extends AbstractFieldType
{
    /**
     * The anchors make each alternative match the whole value, ignoring case: HTTPS and h2 are
     * valid, while http/1.1 and ftp are not.
     */
    private static final Pattern PATTERN = Pattern.compile("^http$|^https$|^ws$|^wss$|^h2$", Pattern.CASE_INSENSITIVE);

    Protocol1FieldType()
    {
        super(
                ColumnType.PROTOCOL,
                "Protocol1FieldType",
                uk.co.mivotor.ui.a.Translations.translate("fieldtype.protocol"),
                "http",
                List.of("cs-protocol"),
                Collections.emptyList()
        );
    }

    @Override
    public final void parse(final String text, final uk.co.mivotor.analyser.g.d.LogFileLineBuilder callback)
    {
        // PATTERN is not checked first; the text goes to Protocol.fromString as it stands.
        callback.protocol(uk.co.mivotor.analyser.g.Protocol.fromString(text));
    }

    @Override
    public final boolean isValid(final String text)
    {
        return PATTERN.matcher(text).matches();
    }
}
