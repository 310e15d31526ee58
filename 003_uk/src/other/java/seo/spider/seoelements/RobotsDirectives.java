/*
 * Static helpers that decide noindex, nofollow and expiry for a crawled record from its meta tag
 * contents. The directive checks merge tag contents with the record's warnings, split each string
 * into tokens and compare names case-insensitively. The expiry check takes the first
 * unavailable_after value, parses it against a list of date formats, and compares the result with
 * the response time.
 */
package seo.spider.seoelements;

import static java.time.format.DateTimeFormatter.ISO_DATE;
import static java.time.format.DateTimeFormatter.ISO_DATE_TIME;
import static java.time.format.DateTimeFormatter.RFC_1123_DATE_TIME;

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

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.LinkRecord;
import uk.co.mivotor.seospider.data.MetaTag;
import uk.co.mivotor.seospider.data.MetaTagFilters;
import uk.co.mivotor.utils.utils.ListUtils;

/** Shared helpers for reading robots meta directives. */
public final class RobotsDirectives {

   /**
    * Directives that carry a value after a colon; for these, matching compares the name before the
    * colon rather than whole tokens.
    */
   private static final Set<String> directiveNames = new HashSet<>(Arrays.asList(
      "max-snippet", "max-image-preview", "max-video-preview", "unavailable_after"
   ));

   /**
    * Tried in order, and the first that parses wins. Locale.US keeps month and day names in
    * English, and the bracketed zone name is optional.
    */
   private static final List<DateTimeFormatter> dateFormats = List.of(
      ISO_DATE,
      ISO_DATE_TIME,
      RFC_1123_DATE_TIME,
      DateTimeFormatter.ofPattern("d-MMM-y H:m:s[ z]", Locale.US),
      DateTimeFormatter.ofPattern("EEEE, d-MMM-yy H:m:s[ z]", Locale.US)
   );

   /**
    * Checks the robots tags of both the first and the last entry, and none counts the same as
    * noindex.
    */
   public static boolean isNoIndexed(AbstractCacheableData data) {
      final List<MetaTag> robotsDirectives = MetaTagFilters.getRobotsDirectives(data.getFirstEntry().getRobotsMetaTags()),
         googlebotDirectives = MetaTagFilters.getRobotsDirectives(data.getLastEntry().getRobotsMetaTags());
      return containsDirective("noindex", robotsDirectives, data.getWarnings()) ||
         containsDirective("none", robotsDirectives, data.getWarnings()) ||
         containsDirective("noindex", googlebotDirectives, data.getWarnings()) ||
         containsDirective("none", googlebotDirectives, data.getWarnings());
   }

   public static boolean isNoFollowed(LinkRecord lr) {
      return containsDirective("nofollow", lr.getMetaTags(), lr.getWarnings()) ||
         containsDirective("none", lr.getMetaTags(), lr.getWarnings());
   }

   private static Optional<ZonedDateTime> parseUnavailableAfter(AbstractCacheableData data) {
      // Only contents with a colon are considered, split at the first colon, so
      // 'Unavailable_After: X' yields 'X'. Later matches are ignored.
      final String content = ListUtils.filterEntries(data.getMetaTags().stream()
         .map(MetaTag::getContent)
         .toList(), data.getWarnings())
         .stream()
         .filter(x -> x.contains(":"))
         .map(x -> x.split(":", 2))
         .filter(x -> "unavailable_after".equalsIgnoreCase(x[0].trim()))
         .map(x -> x[1].trim())
         .findFirst()
         .orElse(null);

      if (content != null) {
         for (DateTimeFormatter format : dateFormats) {
            try {
               final TemporalAccessor accessor = format.parse(content);
               // A value without a zone is read as UTC. A date-only value, such as one matched by
               // ISO_DATE, gets LocalTime.MAX, so it stays valid until the very end of that day.
               final ZoneId zone = zoneOf(accessor);
               final LocalDate date = LocalDate.from(accessor);
               final LocalTime time = timeOf(accessor);
               final ZonedDateTime dateTime = ZonedDateTime.of(LocalDateTime.of(date, time), zone);
               return Optional.of(dateTime);
            } catch (DateTimeException e) {
               // couldn't parse with this format, try the next one
            }
         }
      }

      return Optional.empty();
   }

   public static boolean isExpired(AbstractCacheableData data) {
      // Expired only when the response time, in epoch milliseconds, is strictly after the parsed
      // moment; a missing or unparseable value means not expired.
      return parseUnavailableAfter(data)
         .map(d -> Instant.ofEpochMilli(data.getResponseTime()).isAfter(d.toInstant()))
         .orElse(false);
   }

   public static boolean containsDirective(String directive, List<MetaTag> directives,
                                           List<String> warnings) {
      var directivePerRobot = directives.stream()
         .map(MetaTag::getContent)
         .collect(Collectors.toList());

      // Warnings are searched alongside the tag contents, and distinct drops strings that appear
      // in both, so each one is scanned once.
      return matchesDirective(Stream.of(directivePerRobot, warnings)
         .flatMap(Collection::stream)
         .distinct()
         .collect(Collectors.toList()), directive);
   }

   private static boolean matchesDirective(List<String> directivePerRobot, String directive) {
      return directivePerRobot.stream()
         .anyMatch(x -> {
            var found = false;
            // Splits on runs of commas, pipes and whitespace. For example, 'noindex,
            // max-snippet:20' gives the tokens noindex and max-snippet:20; asking for max-snippet
            // collects max-snippet, and asking for noindex collects noindex.
            var directives = x.split("[,|\\s]+");
            var directiveNames = new ArrayList<String>();
            // directives that carry a value are compared by the name before the colon
            if (RobotsDirectives.directiveNames.contains(directive)) {
               Arrays.stream(directives)
                  .filter(s -> s.contains(":"))
                  .map(s -> s.split(":", 2)[0])
                  .forEach(directiveNames::add);
            } else {
               // Tokens with a colon are left out here, so a directive written with a value never
               // matches a plain name.
               Arrays.stream(directives).filter(d -> !d.contains(":"))
                  .forEach(directiveNames::add);
            }

            for (String dir : directiveNames) {
               if (dir.trim().equalsIgnoreCase(directive.trim())) {
                  found = true;
                  break;
               }
            }
            return found;
         });
   }

   private static ZoneId zoneOf(TemporalAccessor accessor) {
      try {
         return ZoneId.from(accessor);
      } catch (DateTimeException e) {
         return ZoneOffset.UTC;
      }
   }

   private static LocalTime timeOf(TemporalAccessor accessor) {
      try {
         return LocalTime.from(accessor);
      } catch (DateTimeException e) {
         return LocalTime.MAX;
      }
   }

}
