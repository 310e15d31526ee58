/*
 * Handles proxy result values such as TCP_HIT/200 by taking the status code from their final three
 * characters.
 */
package uk.co.mivotor.analyser.g.b;

import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

final class SquidResponseCodeFieldType extends AbstractFieldType
{
    /**
     * matches() needs the whole value to fit: TCP_, at least one character, a slash and a code
     * from 000 to 599, so TCP_MISS/404 matches and TCP_HIT/600 does not.
     */
    private static final Pattern PATTERN = Pattern.compile("TCP_.+\\/[0-5]\\d\\d$");

    SquidResponseCodeFieldType()
    {
        super(
                ColumnType.RESPONSE_CODE,
                "SquidResponseCodeFieldType",
                uk.co.mivotor.ui.a.Translations.translate("fieldtype.squid_responsecode"),
                "TCP_HIT/200",
                List.of("sc-status"),
                Collections.emptyList()
        );
    }

    @Override
    public final void parse(final String text, final uk.co.mivotor.analyser.g.d.LogFileLineBuilder callback)
    {
        try
        {
            // PATTERN is not applied here; TCP_HIT/200 gives 200, and non-digit final characters
            // append an error.
            final int responseCode = Integer.parseInt(text.substring(text.length() - 3));
            callback.responseCode(responseCode);
        }
        catch (final NumberFormatException nfe)
        {
            reportError(callback, text);
        }
    }

    @Override
    public final boolean isValid(final String text)
    {
        return PATTERN.matcher(text).matches();
    }
}
