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
public final class HaProxyResponseTimeMillisecsFieldType extends id1088776601 {

    /**
     * All five timers must be digits or "-"; nothing else may come before or after them.
     */
    private static Pattern PATTERN = Pattern.compile("^(?<TR>\\d+|-)/(?<Tw>\\d+|-)/(?<Tc>\\d+|-)/(?<Tr>\\d+|-)/(?<Ta>\\d+|-)$");

    public HaProxyResponseTimeMillisecsFieldType() {
        super(id1397716326.RESPONSE_TIME, "HaProxyResponseTimeMillisecsFieldType", uk.co.mivotor.ui.a.id1162298492.id1162298492("fieldtype.haproxy_responsetime_millisecs"), "10/0/30/69/109",
        Collections.emptyList(), Collections.emptyList());
    }

    @Override
    public final void id1162298492(String input, LogFileLineBuilder token) {
        final Matcher matcher = PATTERN.matcher(input);
        if (matcher.matches()) {
            // A "-" in Ta gives 0 rather than a parse error.
            if (!"-".equals(matcher.group("Ta"))) {
                // Very long digit runs match the pattern but overflow the long parse and throw.
                token.id1792046545(Long.parseLong(matcher.group("Ta")));
            } else {
                token.id1792046545(0L);
            }
        } else {
            id1162298492(token, input);
        }
    }

    @Override
    public final boolean id1162298492(String input) {
        final Matcher matcher = PATTERN.matcher(input);
        return matcher.matches();
    }
}
