/*
 * Counts URLs recorded against each page pattern and checks those counts against the limits in a
 * SpiderUrlPathLimitsConfig. The config comes from the supplier on every call, while the counts
 * live in urlsPerPattern. Counts are persisted as a version int followed by the map. load falls
 * back to an empty instance bound to the session config when reading fails.
 */
package uk.co.mivotor.seospider.stats;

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
import seo.spider.results.CrawlSession;
import uk.co.mivotor.utils.collections.MapUtils;
import uk.co.mivotor.utils.serialisation.MapSerialiser;
import uk.co.mivotor.utils.serialisation.Serialisers;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

public class PatternLimits {

    private static final Logger LOG = LogManager.getLogger(PatternLimits.class);
    private static final int VERSION = 1;

    /**
     * Keys are page patterns from the matching limit definitions. The field is not final because
     * readFrom replaces the whole map.
     */
    private Map<String, Integer> urlsPerPattern = new HashMap<>();
    private final Supplier<SpiderUrlPathLimitsConfig> limitsSupplier;

    PatternLimits(Supplier<SpiderUrlPathLimitsConfig> limitsSupplier) {
        this.limitsSupplier = limitsSupplier;
    }

    /**
     * True only if every definition matching the url has a count below its limit. A url that
     * matches no definition is allowed, because allMatch on an empty stream is true. Example:
     * limit 2 with count 2 gives false.
     */
    public final boolean allowsUrl(String url) {
        return limitsSupplier.get().definitionsMatching(url).allMatch(it ->
                urlsPerPattern.getOrDefault(it.getPagePattern(), 0) < it.getLimit());
    }

    /**
     * Increments the count of every matching definition, storing 1 the first time a pattern is
     * seen.
     */
    public final void recordUrl(String url) {
        limitsSupplier.get().definitionsMatching(url).forEach(it -> urlsPerPattern.compute(
                it.getPagePattern(), (k, v) -> v != null ? v + 1 : 1));
    }

    /**
     * Layout: VERSION as an int, then the map through MapSerialiser. readFrom must read it back in
     * this order.
     */
    static void writeTo(PatternLimits limits, ObjectOutputStream s) throws IOException {
        s.writeInt(VERSION);
        MapSerialiser.writeMap(limits.urlsPerPattern, s, Serialisers.stringSerialiser(), Serialisers.integerSerialiser());
    }

    static PatternLimits readFrom(CrawlSession session, ObjectInputStream s) throws IOException, ClassNotFoundException {
        int version;
        // Any version other than VERSION is logged and rejected with IOException.
        if ((version = s.readInt()) == VERSION) {
            // The restored instance reads limits lazily from the session config, so only the
            // counts come from the stream.
            PatternLimits limits = new PatternLimits(() -> session.getConfig().getUrlPathLimitsConfig());
            limits.urlsPerPattern = MapSerialiser.readMapInto(
                    s, HashMap::newHashMap, Serialisers.stringUnserialiser(), Serialisers.integerUnserialiser());
            return limits;
        }
        LOG.error("Unsupported version {}", version);
        throw new IOException("Unsupported version " + version);
    }

    /**
     * Write failures are logged, not thrown, so the caller cannot tell whether the data was
     * written.
     */
    public static void save(PatternLimits limits, ObjectOutputStream s) {
        try {
            writeTo(limits, s);
        } catch (IOException ioe) {
            LOG.error(() -> "Error writing pattern limits " + ioe, ioe);
        }
    }

    /**
     * On any read failure this returns a fresh instance with no counts, so the caller always gets
     * a usable object.
     */
    public static PatternLimits load(CrawlSession session, ObjectInputStream s) {
        try {
            return readFrom(session, s);
        } catch (IOException | ClassNotFoundException ioe) {
            LOG.error(() -> "Error writing pattern limits " + ioe, ioe);
            return new PatternLimits(() -> session.getConfig().getUrlPathLimitsConfig());
        }
    }

    /**
     * Empty when the pattern has never been recorded.
     */
    public final Optional<Integer> countFor(String pattern) {
        return Optional.ofNullable(urlsPerPattern.getOrDefault(pattern, null));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PatternLimits that = (PatternLimits) o;

        // Only the counts take part in equality and hashing; the limits supplier is ignored.
        return new EqualsBuilder().append(urlsPerPattern, that.urlsPerPattern).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).append(urlsPerPattern).toHashCode();
    }

    @Override
    public String toString() {
        return new PrefixedToStringBuilder("PatternLimits", this)
                .append("mUrlsCrawledPerPattern", MapUtils.toMultilineString(urlsPerPattern)).toString();
    }
}
