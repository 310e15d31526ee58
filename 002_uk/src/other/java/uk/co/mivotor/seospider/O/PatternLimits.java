package uk.co.mivotor.seospider.O;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderUrlPathLimitsConfig;

/**
 * This class maintains the counts of URLs crawled so far for each configured URL pattern that can limit crawling.
 */
public class PatternLimits {
    private static final Logger LOGGER = LogManager.getLogger(PatternLimits.class);
    private static final int VERSION = 1;
    private Map<String, Integer> urlsCrawledPerPattern;
    private final Supplier<SpiderUrlPathLimitsConfig> configSupplier;

    /**
     * Constructs an empty instance.
     * @param configSupplier         The supplier of the URL path limits configuration, used when deciding whether to
     *                               limit crawling for a given URL.
     */
    PatternLimits(Supplier<SpiderUrlPathLimitsConfig> configSupplier) {
        urlsCrawledPerPattern = new HashMap<>();
        this.configSupplier = configSupplier;
    }

    /**
     * Resets the current URL path limits configuration.
     */
    public final void reset() {
        configSupplier.get().id1986286646();
    }

    /**
     * Returns whether the given URL is within the configured crawl limit.
     * @param url                    The given URL.
     * @return                       true if the given URL is within the configured crawl limit; false otherwise.
     */
    public final boolean isWithinLimit(final String url) {
        // A URL is within the limit only if every matching pattern is still below its maximum; a
        // URL that matches no pattern always passes, since allMatch on an empty stream is true.
        return configSupplier.get().id1986286646(url)
            .allMatch(pattern -> {
                // Patterns with no URLs recorded yet count as zero, so a pattern with a maximum of
                // 0 blocks every matching URL.
                int urlsCrawled = urlsCrawledPerPattern.getOrDefault(pattern.id142006137(), 0);
                return urlsCrawled < pattern.id185793919();
            });
    }

    /**
     * Updates counts to account for the given URL being crawled.
     * @param url                    The URL being crawled.
     */
    public final void recordUrl(final String url) {
        // Every matching pattern is counted for the URL, so one URL can raise several counters at
        // once.
        configSupplier.get().id1986286646(url)
            .forEach(pattern ->
                urlsCrawledPerPattern.compute(pattern.id142006137(), (key, value) -> value != null ? value + 1 : 1));
    }

    static void write(final PatternLimits patternLimits, final ObjectOutputStream stream) throws IOException {
        // The version is written first so that read can reject streams in a layout it does not
        // know.
        stream.writeInt(VERSION);
        uk.co.mivotor.utils.N.id.id1986286646(patternLimits.urlsCrawledPerPattern, stream,
            uk.co.mivotor.utils.N.id499292051.id142006137(),
            uk.co.mivotor.utils.N.id499292051.id234677204());
    }

    static PatternLimits read(final seo.spider.results.id406866189 results, final ObjectInputStream stream)
            throws IOException, ClassNotFoundException {
        int version;
        // Only the exact current version is accepted; any other value logs an error and fails with
        // an IOException.
        if (((version = stream.readInt()) == VERSION)) {
            // The restored instance gets its configuration from the results lazily, so the counts
            // follow whatever configuration those results hold when they are queried.
            final PatternLimits patternLimits =
                new PatternLimits(() -> results.id1432038781().id414690076());
            patternLimits.urlsCrawledPerPattern = uk.co.mivotor.utils.N.id.id1986286646(stream, HashMap::new,
                uk.co.mivotor.utils.N.id499292051.id1986286646(),
                uk.co.mivotor.utils.N.id499292051.id());

            return patternLimits;
        }

        LOGGER.error("Unsupported version {}", version);
        throw new IOException("Unsupported version " + version);
    }

    /**
     * Writes the given instance to the given stream.
     * @param patternLimits        The given instance.
     * @param oos                  The given stream.
     */
    public static void save(final PatternLimits patternLimits, final ObjectOutputStream oos) {
        // Write failures are logged and swallowed, so the caller gets no sign that the stream
        // holds incomplete data.
        try {
            write(patternLimits, oos);
        } catch (final IOException e) {
            LOGGER.error(() -> "Error writing pattern limits " + e, e);
        }
    }

    /**
     * Reads an instance from the given stream.
     * @param results              The results the instance belongs to.
     * @param in                   The given stream.
     * @return                     An instance.
     */
    public static PatternLimits load(final seo.spider.results.id406866189 results, final ObjectInputStream in) {
        try {
            // On any read failure the counts are dropped and an empty instance is returned, so
            // crawling restarts all pattern limits from zero.
            return read(results, in);
        } catch (final IOException |
            ClassNotFoundException e) {
            LOGGER.error(() -> "Error writing pattern limits " + e, e);
            return new PatternLimits(() -> results.id1432038781().id414690076());
        }
    }

    /**
     * Returns the number of URLs matching the given pattern key that have been crawled.
     * @param key                    The given pattern key.
     * @return                       The number of URLs matching the given pattern key that have been crawled;
     *                               empty if the given pattern is unknown.
     */
    public final Optional<Integer> getCount(final String key) {
        // Patterns that have never matched a URL give an empty result instead of zero.
        return Optional.ofNullable(urlsCrawledPerPattern.getOrDefault(key, null));
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final PatternLimits that = (PatternLimits) o;

        // Only the counts are compared; the configuration supplier plays no part in equality.
        return new EqualsBuilder()
            .append(urlsCrawledPerPattern, that.urlsCrawledPerPattern)
            .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
            .append(urlsCrawledPerPattern)
            .toHashCode();
    }

    @Override
    public String toString() {
        return new uk.co.mivotor.utils.R.id406866189("PatternLimits", this)
            .id1986286646("mUrlsCrawledPerPattern",
                uk.co.mivotor.utils.d.id1986286646.id1986286646(urlsCrawledPerPattern))
            .toString();
    }
}
