/*
 * Decides whether a link or page carries robots directives, reading both robots meta tag contents
 * and robots header values. noindex, nofollow and none are found by passing tags and headers to
 * containsDirective. That method merges and deduplicates the values, and matchesDirective then
 * splits each value into tokens. isExpired instead extracts the unavailable_after value and tries
 * a fixed list of date formats in order. The first successful parse is compared with the link's
 * crawl timestamp.
 */
package seo.spider.seoelements;

import java.time.DateTimeException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.MetaFilters;
import uk.co.mivotor.seospider.data.MetaTag;
import uk.co.mivotor.seospider.data.PageRecord;
import org.apache.commons.collections4.ListUtils;

/**
 * Robots directive detection across meta tags and X-Robots-Tag headers.
 */
public final class RobotsDirectives {

    /**
     * These directives carry a value after a colon. They are matched by the text before the colon,
     * and any other directive is matched only against tokens with no colon.
     */
    private static final Set<String> directiveNames = new HashSet<>(Arrays.asList("max-snippet", "max-image-preview", "max-video-preview", "unavailable_after"));

    /**
     * Tried in this order, and the first that parses wins. The bracketed zones are optional, and a
     * date parsed without a zone falls back to UTC in zoneOf.
     */
    private static final List<DateTimeFormatter> dateFormats = List.of(
        DateTimeFormatter.ISO_DATE,
        DateTimeFormatter.ISO_DATE_TIME,
        DateTimeFormatter.RFC_1123_DATE_TIME,
        DateTimeFormatter.ofPattern("d-MMM-y H:m:s[ z]", Locale.US),
        DateTimeFormatter.ofPattern("EEEE, d-MMM-yy H:m:s[ z]", Locale.US)
    );

    /** True when the link carries a noindex or none directive. */
    public static boolean hasNoindex(AbstractLink link) {
        List<MetaTag> primary = MetaFilters.getRobotsTags(link.getPrimary().getMetaTags());
        List<MetaTag> secondary = MetaFilters.getRobotsTags(link.getSecondary().getMetaTags());
        // Primary and secondary meta tags are each checked against the same robots headers. none
        // counts as noindex, so four combinations are tested.
        return containsDirective("noindex", primary, link.getRobotsHeaders()) ||
               containsDirective("none", primary, link.getRobotsHeaders()) ||
               containsDirective("noindex", secondary, link.getRobotsHeaders()) ||
               containsDirective("none", secondary, link.getRobotsHeaders());
    }

    /** True when the page carries a nofollow or none directive. */
    public static boolean hasNofollow(PageRecord page) {
        return containsDirective("nofollow", page.getMetaTags(), page.getRobotsHeaders()) ||
               containsDirective("none", page.getMetaTags(), page.getRobotsHeaders());
    }

    /** True when the link's timestamp is after its unavailable_after date. */
    public static boolean isExpired(AbstractLink link) {
        // Gives false when there is no unavailable_after value or none of the formats parses it.
        // The crawl must be strictly after the date, so equal instants do not count as expired.
        return parseUnavailableAfter(link)
            .map(time -> Instant.ofEpochMilli(link.getCrawlTimestamp()).isAfter(time.toInstant()))
            .orElse(false);
    }

    /** True when the directive appears in any of the tags or headers. */
    public static boolean containsDirective(String directive, List<MetaTag> tags, List<String> headers) {
        List<String> tagContents = tags.stream()
            .map(MetaTag::getContent)
            .toList();

        // distinct drops a value that appears in both a tag and a header. This cannot change the
        // anyMatch result.
        List<String> combined = Stream.of(tagContents, headers)
            .flatMap(Collection::stream)
            .distinct()
            .toList();

        return matchesDirective(combined, directive);
    }

    /** Scans the values for a directive name. */
    private static boolean matchesDirective(List<String> values, String directive) {
        return values.stream().anyMatch(value -> {
            List<String> names;
            // Splits on runs of commas, pipes and whitespace. For example, the value "noindex,
            // nofollow" gives the tokens noindex and nofollow.
            String[] directives = value.split("[,|\\s]+");
            if (directiveNames.contains(directive)) {
                // Splitting with a limit of 2 keeps only the name, so "max-snippet:50" gives
                // max-snippet. A bare max-snippet token has no colon and is never matched.
                names = Arrays.stream(directives)
                        .filter(e -> e.contains(":"))
                        .map(e -> e.split(":", 2)[0])
                        .toList();
            } else {
                names = Arrays.stream(directives)
                        .filter(e -> !e.contains(":"))
                        .toList();
            }
            // Both sides are trimmed and compared ignoring case, so NOINDEX matches noindex.
            return names.stream().anyMatch(x -> x.trim().equalsIgnoreCase(directive.trim()));
        });
    }

    /** Parses the unavailable_after date from the link's robots directives. */
    private static Optional<ZonedDateTime> parseUnavailableAfter(AbstractLink link) {
        var sourceStrings = ListUtils.union(
                link.getMetaTags().stream()
                        .map(MetaTag::getContent)
                        .toList(),
                link.getRobotsHeaders()
        );

        var directive = "unavailable_after";
        // Only the first value whose text before its first colon is unavailable_after is used. The
        // split limit of 2 keeps any colons in the time part inside the raw date.
        var rawDate = sourceStrings.stream()
                .filter(x -> x.contains(":"))
                .map(x -> x.split(":", 2))
                .filter(x -> directive.equalsIgnoreCase(x[0].trim()))
                .map(x -> x[1].trim())
                .findFirst()
                .orElse(null);

        if (rawDate == null) {
            return Optional.empty();
        }

        // A failed parse, or a failure building the date-time, throws DateTimeException. The
        // exception is caught so the next format is tried, and the result is empty if all of them
        // fail.
        for (var formatter : dateFormats) {
            try {
                var parsedTemporal = formatter.parse(rawDate);
                var zoneId = zoneOf(parsedTemporal);

                // A date-only value gets LocalTime.MAX in timeOf. The page therefore counts as
                // available until the very end of that day.
                var parsedDateTime = ZonedDateTime.of(
                        LocalDateTime.of(
                                LocalDate.from(parsedTemporal),
                                timeOf(parsedTemporal)
                        ),
                        zoneId
                );

                return Optional.of(parsedDateTime);
            } catch (DateTimeException ignored) { }
        }

        return Optional.empty();
    }

    /** Zone from a parsed date, defaulting to UTC. */
    private static ZoneId zoneOf(TemporalAccessor parsed) {
        try {
            return ZoneId.from(parsed);
        } catch (DateTimeException e) {
            return ZoneOffset.UTC;
        }
    }

    /** Time from a parsed date, defaulting to the end of the day. */
    private static LocalTime timeOf(TemporalAccessor parsed) {
        try {
            return LocalTime.from(parsed);
        } catch (DateTimeException e) {
            return LocalTime.MAX;
        }
    }
}
