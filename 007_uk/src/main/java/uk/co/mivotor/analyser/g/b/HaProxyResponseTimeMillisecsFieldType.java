/*
 * Matches the five slash-separated HAProxy timers with one anchored regex of named groups. Only
 * the final Ta group is passed to the line builder. isValid applies the same pattern without
 * storing anything.
 */
package uk.co.mivotor.analyser.g.b;

import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import uk.co.mivotor.analyser.g.d.LogFileLineBuilder;

/**
 * Resolves HAProxy timer values of the form TR/Tw/Tc/Tr/Ta, such as
 * 10/0/30/69/109. The Ta value is used as the response time; a "-" in its
 * place gives 0.
 */
public final class HaProxyResponseTimeMillisecsFieldType extends AbstractFieldType {

    /**
     * Each group is either digits or a single '-', and the anchors force the whole string to
     * match. So 10/0/30/69/109 and -/-/-/-/- match, while 10/0/30/69 or a value with spaces does
     * not.
     */
    private static Pattern PATTERN = Pattern.compile("^(?<TR>\\d+|-)/(?<Tw>\\d+|-)/(?<Tc>\\d+|-)/(?<Tr>\\d+|-)/(?<Ta>\\d+|-)$");

    public HaProxyResponseTimeMillisecsFieldType() {
        super(ColumnType.RESPONSE_TIME, "HaProxyResponseTimeMillisecsFieldType", uk.co.mivotor.ui.a.Translations.translate("fieldtype.haproxy_responsetime_millisecs"), "10/0/30/69/109",
        Collections.emptyList(), Collections.emptyList());
    }

    @Override
    public final void parse(String input, LogFileLineBuilder token) {
        final Matcher matcher = PATTERN.matcher(input);
        if (matcher.matches()) {
            if (!"-".equals(matcher.group("Ta"))) {
                // For 10/0/30/69/109 the Ta group is 109, which is stored as 109. A digit run
                // longer than the long range makes Long.parseLong throw NumberFormatException,
                // which is not caught here.
                token.responseTime(Long.parseLong(matcher.group("Ta")));
            } else {
                token.responseTime(0L);
            }
        } else {
            // When the pattern does not match, responseTime is never called and only reportError
            // runs.
            reportError(token, input);
        }
    }

    @Override
    public final boolean isValid(String input) {
        final Matcher matcher = PATTERN.matcher(input);
        return matcher.matches();
    }
}
