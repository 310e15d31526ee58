/*
 * Reads robots directives to decide whether a page is noindex, nofollow or past its
 * unavailable_after date. The page's directive strings are merged with a list of setting strings,
 * each string is split into tokens, and the tokens are compared case-insensitively with the wanted
 * directive. The unavailable_after value is parsed by trying fixed date formats in order. A
 * missing zone or time is filled in before the result is compared with the page's
 * epoch-millisecond value.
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import uk.co.mivotor.seospider.data.id1706224008;
import uk.co.mivotor.seospider.data.id615660173;
import uk.co.mivotor.seospider.data.id911857524;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.utils.utils.id346525037;

public final class RobotsMetaUtils {

    /**
     * Directives that carry a value after a colon; matchesDirective compares these only by the
     * text before the first colon, so a bare token with the same name never counts.
     */
    private static final Set<String> VALUED_DIRECTIVES = new HashSet<>(Arrays.asList(
            "max-snippet",
            "max-image-preview",
            "max-video-preview",
            "unavailable_after"
    ));

    /**
     * Tried in this order and the first that parses wins; the two patterns use Locale.US so
     * English month and day names parse under any default locale.
     */
    private static final List<DateTimeFormatter> DATE_FORMATS = List.of(
            DateTimeFormatter.ISO_DATE,
            DateTimeFormatter.ISO_DATE_TIME,
            DateTimeFormatter.RFC_1123_DATE_TIME,
            DateTimeFormatter.ofPattern("d-MMM-y H:m:s[ z]", Locale.US),
            DateTimeFormatter.ofPattern("EEEE, d-MMM-yy H:m:s[ z]", Locale.US)
    );

    /**
     * True when noindex or none appears in either of the directive sets built from page.id() and
     * page.id234677204(), each merged with the page's setting list.
     */
    public static boolean isNoindex(final id995128248 page) {
        final var httpDirectives = id615660173.id406866189(page.id().id());
        final var metaDirectives = id615660173.id406866189(page.id234677204().id());

        return hasDirective("noindex", httpDirectives, page.id572566409())
                || hasDirective("none", httpDirectives, page.id572566409())
                || hasDirective("noindex", metaDirectives, page.id572566409())
                || hasDirective("none", metaDirectives, page.id572566409());
    }

    public static boolean isNofollow(final id911857524 page) {
        return hasDirective("nofollow", page.id577305676(), page.id572566409())
                || hasDirective("none", page.id577305676(), page.id572566409());
    }

    /**
     * Splits each directive at its first colon only, so a value holding a time keeps its own
     * colons. Only the first unavailable_after entry is used, and if no format parses it the
     * result is empty.
     */
    private static Optional<ZonedDateTime> unavailableAfter(final id995128248 page) {
        final var directives = id346525037.id142006137(page.id577305676()
                .stream()
                .map(id1706224008::id142006137)
                .toList(), page.id572566409());
        final var value = directives.stream()
                .filter(s -> s.contains(":"))
                .map(s -> s.split(":", 2))
                .filter(ss -> "unavailable_after".equalsIgnoreCase(ss[0].trim()))
                .map(ss -> ss[1].trim())
                .findFirst()
                .orElse(null);

        var result = Optional.<ZonedDateTime>empty();
        if (value != null) {
            for (var format : DATE_FORMATS) {
                try {
                    // A failed parse, or a parse lacking a date, throws DateTimeException, and the
                    // next format is tried.
                    final var parsed = format.parse(value);
                    final var zoneId = zoneOf(parsed);
                    result = Optional.of(ZonedDateTime.of(
                            LocalDateTime.of(
                                    LocalDate.from(parsed),
                                    timeOf(parsed)),
                            zoneId
                    ));
                    break;
                } catch (DateTimeException ignore) {
                }
            }
        }
        return result;
    }

    public static boolean isExpired(final id995128248 page) {
        // Yields false when there is no directive or its date could not be parsed.
        return unavailableAfter(page)
                .map(date -> Instant.ofEpochMilli(page.id1363816251())
                        .isAfter(date.toInstant()))
                .orElse(false);
    }

    /**
     * Does any of these directive strings (in these lists) match the directive?
     */
    public static boolean hasDirective(final String directive,
                                       final List<id1706224008> dataList,
                                       final List<String> settingList) {
        // Duplicates are dropped before matching; order does not affect the result because one
        // matching string suffices.
        final var allValues = Stream.of(
                dataList.stream()
                        .map(id1706224008::id142006137)
                        .collect(Collectors.toList()),
                settingList)
                .flatMap(Collection::stream)
                .distinct()
                .collect(Collectors.toList());
        return matchesDirective(allValues, directive);
    }

    private static boolean matchesDirective(final List<String> directiveLines, final String directive) {
        return directiveLines.stream().anyMatch(directiveLine -> {
            boolean matches = false;
            // Tokens are split on runs of commas, pipes and whitespace; for example "noindex,
            // max-snippet:20" gives noindex and max-snippet:20, so noindex matches through the
            // second branch and max-snippet through the first.
            final var parts = directiveLine.split("[,|\\s]+");

            final var candidates = new ArrayList<String>();
            if (VALUED_DIRECTIVES.contains(directive)) {
                Arrays.stream(parts)
                        .filter(s -> s.contains(":"))
                        .map(s -> s.split(":", 2)[0])
                        .forEach(candidates::add);
            } else {
                Arrays.stream(parts)
                        .filter(s -> !s.contains(":"))
                        .forEach(candidates::add);
            }

            for (var candidate : candidates) {
                if (candidate.trim().equalsIgnoreCase(directive.trim())) {
                    matches = true;
                    break;
                }
            }

            return matches;
        });
    }

    private static ZoneId zoneOf(final TemporalAccessor a) {
        try {
            return ZoneId.from(a);
        } catch (final DateTimeException e) {
            //  utc if not given
            return ZoneOffset.UTC;
        }
    }

    private static LocalTime timeOf(final TemporalAccessor a) {
        try {
            return LocalTime.from(a);
        } catch (final DateTimeException e) {
            // end of the day
            return LocalTime.MAX;
        }
    }

}
