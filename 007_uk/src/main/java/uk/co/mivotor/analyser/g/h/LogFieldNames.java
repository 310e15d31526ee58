/*
 * Holds one fixed list of access-log field names, with several spellings of some fields such as
 * user agent, host and referrer.
 */
package uk.co.mivotor.analyser.g.h;

import java.util.List;

public final class LogFieldNames {

    /**
     * List.of makes the list unmodifiable and keeps the order as written.
     */
    public static final List<String> FIELD_NAMES = List.of(
            "cs(user-agent)",
            "cs-user-agent",
            "c-user-agent",
            "cs-uri-stem",
            "s-contentpath",
            "date",
            "time",
            "date-local",
            "time-local",
            "c-ip",
            "cs-host",
            "cs(host)",
            "cs-uri",
            "cs-uri-query",
            "sc-status",
            "cs-method",
            "cs-version",
            "cs(referer)",
            "cs-referrer",
            "c-referrer",
            "sc-bytes",
            "time-taken",
            "s-port",
            "cs-protocol",
            "x-host-header",
            "sf-server-variable-https",
            "x-forwarded-for",
            "original-ip"
    );
}
