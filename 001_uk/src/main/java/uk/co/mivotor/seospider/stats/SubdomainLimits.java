/*
 * Counts crawled URLs per subdomain regex built by HostRegex.buildBaseRegex and checks a url
 * against a limit given by the caller. patterns holds the compiled forms of the map's keys.
 * recordUrl keeps the map and the list in step, but readFrom restores only the map, so
 * compilePatterns must run after loading before isUnderLimit can match restored entries. State is
 * persisted as a version int followed by the map.
 */
package uk.co.mivotor.seospider.stats;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Pattern;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.urlfilter.HostRegex;
import uk.co.mivotor.utils.collections.MapUtils;
import uk.co.mivotor.utils.serialisation.MapSerialiser;
import uk.co.mivotor.utils.serialisation.Serialisers;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * Counts the crawled URLs per subdomain pattern.
 */
public class SubdomainLimits {

    private static final Logger LOG = LogManager.getLogger(SubdomainLimits.class);
    private static final int VERSION = 1;

    /**
     * Keys are regex strings. The field is not final because readFrom replaces the whole map.
     */
    private Map<String, Integer> urlsPerPattern = new HashMap<>();
    /**
     * Compiled forms of the map's keys, searched in list order, so the first matching pattern
     * decides the count used.
     */
    private final List<Pattern> patterns = new ArrayList<>();

    /**
     * Rebuilds the list from scratch. The order follows the HashMap key order, not the order in
     * which URLs were recorded.
     */
    public final void compilePatterns() {
        patterns.clear();
        urlsPerPattern.keySet().forEach(it -> patterns.add(Pattern.compile(it)));
    }

    public final boolean isUnderLimit(String url, int limit) {
        // find() matches anywhere in the url, not only the whole string.
        Optional<Pattern> pattern = patterns.stream().filter(p -> p.matcher(url).find()).findFirst();
        // A url that matches no pattern is always under the limit. Example: a matched count of 5
        // with limit 5 gives false, and with limit 6 gives true.
        return pattern.isEmpty() || urlsPerPattern.getOrDefault(pattern.get().pattern(), 0) < limit;
    }

    public final void recordUrl(String url) {
        // The key comes from the url itself. A key seen for the first time is added to the map
        // with count 1 and compiled into the list.
        String subdomainPattern = HostRegex.buildBaseRegex(url);
        if (!urlsPerPattern.containsKey(subdomainPattern)) {
            urlsPerPattern.put(subdomainPattern, 1);
            patterns.add(Pattern.compile(subdomainPattern));
        } else {
            urlsPerPattern.put(subdomainPattern, urlsPerPattern.get(subdomainPattern) + 1);
        }
    }

    static void writeTo(SubdomainLimits limits, ObjectOutputStream s) throws IOException {
        s.writeInt(VERSION);
        MapSerialiser.writeMap(limits.urlsPerPattern, s, Serialisers.stringSerialiser(), Serialisers.integerSerialiser());
    }

    static SubdomainLimits readFrom(ObjectInputStream s) throws IOException, ClassNotFoundException {
        int version;
        // Any version other than VERSION is logged and rejected with IOException.
        if ((version = s.readInt()) == VERSION) {
            SubdomainLimits limits = new SubdomainLimits();
            // Only the counts are restored here; the compiled list stays empty.
            limits.urlsPerPattern = MapSerialiser.readMapInto(
                    s, HashMap::newHashMap, Serialisers.stringUnserialiser(), Serialisers.integerUnserialiser());
            return limits;
        }
        LOG.error("Unsupported version {}", version);
        throw new IOException("Unsupported version " + version);
    }

    /**
     * Write failures are logged, not thrown.
     */
    public static void save(SubdomainLimits limits, ObjectOutputStream s) {
        try {
            writeTo(limits, s);
        } catch (IOException ioe) {
            LOG.error(() -> "Error writing pattern limits " + ioe, ioe);
        }
    }

    /**
     * On any read failure this returns an empty instance.
     */
    public static SubdomainLimits load(ObjectInputStream s) {
        try {
            return readFrom(s);
        } catch (IOException | ClassNotFoundException ioe) {
            LOG.error(() -> "Error writing subdomain limits " + ioe, ioe);
            return new SubdomainLimits();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SubdomainLimits that = (SubdomainLimits) o;

        // Equality and hashing use only the counts map, not the compiled list.
        return new EqualsBuilder().append(urlsPerPattern, that.urlsPerPattern).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).append(urlsPerPattern).toHashCode();
    }

    @Override
    public String toString() {
        return new PrefixedToStringBuilder("SubdomainLimits",this)
                .append("mUrlsCrawledPerPattern", MapUtils.toMultilineString(urlsPerPattern))
                .toString();
    }
}
