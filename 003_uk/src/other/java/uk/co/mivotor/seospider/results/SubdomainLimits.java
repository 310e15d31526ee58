/*
 * Keeps a count for each domain regex built from the values passed to addPattern, and reports
 * whether a URL's first matching regex is still under a given maximum. The count map is the only
 * state that is persisted and compared. The compiled pattern list is a cache that readFrom leaves
 * empty, so rebuildPatterns must run after a read. Until then withinLimit finds no match and
 * returns true for every URL.
 */
package uk.co.mivotor.seospider.results;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.regex.DomainRegex;
import uk.co.mivotor.utils.changes.MapFormatter;
import uk.co.mivotor.utils.fields.MapSerialisation;
import uk.co.mivotor.utils.fields.ValueSerialisers;
import uk.co.mivotor.utils.text.StyledToStringBuilder;

/**
 * Counts the URLs added against each subdomain regex pattern, so crawling can be limited per subdomain.
 */
public class SubdomainLimits {

    private static final Logger logger = LogManager.getLogger(SubdomainLimits.class);
    private static final int VERSION = 1;

    /**
     * Maps each regex string to the number of addPattern calls that produced it.
     */
    private Map<String, Integer> patternCounts = new HashMap<>();
    /**
     * addPattern appends in first-seen order, but rebuildPatterns follows HashMap key order. When
     * several regexes match one URL, the one that decides can therefore change after a rebuild.
     */
    private final List<Pattern> patterns = new ArrayList<>();

    public void rebuildPatterns() {
        patterns.clear();
        patternCounts.keySet().forEach(p -> patterns.add(Pattern.compile(p)));
    }

    /**
     * Only the first pattern whose find() matches anywhere in the URL is checked, and nothing is
     * incremented. With a count of 2 and a maximum of 3 this returns true; with a count of 3 it
     * returns false.
     */
    public boolean withinLimit(String url, int maxSubdomainVal) {
        var matchingPattern = patterns.stream()
            .filter(p -> p.matcher(url).find())
            .findFirst();

        if (matchingPattern.isEmpty()) {
            // there isn't even a pattern for this url so it has to be within the limit
            return true;
        }

        var patternsCurrentVal = patternCounts.getOrDefault(matchingPattern.get().pattern(), 0);
        return patternsCurrentVal < maxSubdomainVal;
    }

    /**
     * The first value producing a regex stores a count of 1 and compiles the regex once; later
     * values only increment the count. Adding the same host three times gives 3.
     */
    public void addPattern(String value) {
        var regex = DomainRegex.buildDomainRegex(value);
        if (!patternCounts.containsKey(regex)) {
            patternCounts.put(regex, 1);
            patterns.add(Pattern.compile(regex));
        } else {
            patternCounts.put(regex, patternCounts.get(regex) + 1);
        }
    }

    static void writeTo(SubdomainLimits limits, ObjectOutputStream out) throws IOException {
        out.writeInt(VERSION);
        MapSerialisation.writeMap(limits.patternCounts, out, ValueSerialisers.stringWriter(), ValueSerialisers.intWriter());
    }

    /**
     * Only version 1 is understood. The returned object has counts but no compiled patterns.
     */
    static SubdomainLimits readFrom(ObjectInputStream in) throws IOException, ClassNotFoundException {
        final var version = in.readInt();

        if (version == VERSION) {
            var object = new SubdomainLimits();
            object.patternCounts = MapSerialisation.readMap(in, HashMap::newHashMap,
                                                            ValueSerialisers.stringReader(), ValueSerialisers.intReader());
            return object;
        } else {
            logger.error("Unsupported version {}", version);
            throw new IOException("Unsupported version " + version);
        }
    }

    /**
     * An IOException is logged and swallowed, so the stream may be left partly written with no
     * sign to the caller.
     */
    public static void writeSafely(SubdomainLimits value, ObjectOutputStream out) {
        try {
            writeTo(value, out);
        } catch (IOException err) {
            logger.error(() -> "Error writing pattern limits " + err, err);
        }
    }

    /**
     * Any read failure yields empty limits, so a damaged stream means no subdomain is limited.
     */
    public static SubdomainLimits readSafely(ObjectInputStream in) {
        try {
            return readFrom(in);
        } catch (IOException | ClassNotFoundException err) {
            logger.error(() -> "Error writing subdomain limits " + err, err);
            return new SubdomainLimits();
        }
    }

    /**
     * Compares the count maps only, matching hashCode; the compiled patterns play no part.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || this.getClass() != obj.getClass()) {
            return false;
        } else {
            var limits = (SubdomainLimits) obj;
            var builder = new EqualsBuilder();
            builder.append(this.patternCounts, limits.patternCounts);
            return builder.isEquals();
        }
    }

    @Override
    public int hashCode() {
        var builder = new HashCodeBuilder(17, 37);
        var value = builder.append(this.patternCounts);
        return value.toHashCode();
    }

    @Override
    public String toString() {
        var builder = new StyledToStringBuilder("SubdomainLimits", this);
        builder.appendField("mUrlsCrawledPerPattern", MapFormatter.format(this.patternCounts));
        return builder.toString();
    }

}
