/*
 * Reads numeric status codes into RESPONSE_CODE, with parse accepting more than isValid.
 */
package uk.co.mivotor.analyser.g.b;

import java.util.Collections;
import java.util.List;

final class ResponseCodeFieldType extends AbstractFieldType
{
    ResponseCodeFieldType()
    {
        super(
                ColumnType.RESPONSE_CODE,
                "ResponseCodeFieldType",
                uk.co.mivotor.ui.a.Translations.translate("fieldtype.responsecode"),
                "200",
                List.of("sc-status", "EdgeResponseStatus", "statusCode"),
                Collections.emptyList()
        );
    }

    @Override
    public final void parse(final String text, final uk.co.mivotor.analyser.g.d.LogFileLineBuilder callback)
    {
        try
        {
            // Any integer is passed on, for example 999; only text that is not an integer, such as
            // OK, appends an error.
            callback.responseCode(Integer.parseInt(text));
        }
        catch (final NumberFormatException nfe)
        {
            reportError(callback, text);
        }
    }

    @Override
    public final boolean isValid(final String text)
    {
        boolean valid = false;

        try
        {
            final int code = Integer.parseInt(text);
            // A number counts as this type only if ResponseCodeRule.knownCodes() contains it, so
            // an unlisted number is rejected here yet still parsed.
            valid = uk.co.mivotor.analyser.g.f.ResponseCodeRule.knownCodes().contains(code);
        }
        catch (final NumberFormatException nfe)
        {
            // Not an Integer
        }

        return valid;
    }
}
