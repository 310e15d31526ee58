package seo.spider.config;

import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class contains all the information about the internal URL's configuration
 */
public class SpiderInternalURLConfig implements Serializable {
    private static final Logger LOGGER = LogManager.getLogger(SpiderInternalURLConfig.class);
    private static final long serialVersionUID = 1L;

    private boolean mSearchAllSubdomains = false;
    private String mRawInternalString = "";
    /**
     * Holds the regex source strings that compiled. Only these are serialized, and readObject
     * rebuilds mIncludePatterns from them.
     */
    private List<String> mInternalRegexes = new LinkedList<>();

    private boolean mCrawlOutsideStartFolder = true;

    private String mRawUrlsToConsiderInternalString = "";

    /**
     * Transient, because compiled patterns are not written out. Must stay in step with
     * mInternalRegexes, which only the setter and readObject maintain.
     */
    private transient List<Pattern> mIncludePatterns = new ArrayList<>();

    public SpiderInternalURLConfig() {
    }

    /**
     * Copy Constructor
     * @param copy the instance to copy from
     */
    public SpiderInternalURLConfig(SpiderInternalURLConfig copy) {
        mSearchAllSubdomains = copy.mSearchAllSubdomains;
        mRawInternalString = copy.mRawInternalString;
        mInternalRegexes = new LinkedList<>(copy.mInternalRegexes);
        mCrawlOutsideStartFolder = copy.mCrawlOutsideStartFolder;
        mRawUrlsToConsiderInternalString = copy.mRawUrlsToConsiderInternalString;
        // Pattern instances are shared between the copies, and only the list itself is new.
        mIncludePatterns = new ArrayList<>(copy.mIncludePatterns);
    }

    /**
     * Get the raw internal string that is used to add external links as internal
     *
     * @return the raw internal string that is used to add external links as internal
     */
    public final String getRawInternalString() {
        return mRawInternalString;
    }

    /**
     * Splits on "\n" only, so a trailing "\r" is removed by trim. Lines that are blank or fail to
     * compile are logged and left out. Because the result is a HashMap, duplicate lines collapse
     * to one entry and the order of patterns is not kept. For example, "a\n\n a \n(" gives just
     * {a}.
     */
    public static Map<String, Pattern> compilePatterns(String rawInternalString) {
        var patterns = new HashMap<String, Pattern>();

        //clean up include rules
        for (var rawInternalLine : rawInternalString.split("\n")) {
            //trim off whitespace
            rawInternalLine = rawInternalLine.trim();

            //ignore empty lines
            if (rawInternalLine.length() > 0) {

                try {
                    var p = Pattern.compile(rawInternalLine);
                    patterns.put(rawInternalLine, p);

                } catch (PatternSyntaxException e) {
                    LOGGER.warn("Invalid include provided '%s' ignoring, reason: %s".formatted(rawInternalLine, e), e);
                }
            }
        }

        return patterns;
    }

    /**
     * Sets the raw internal string that is used to add external links as internal
     *
     * @param rawInternalString the raw internal string that is used to add external links as internal
     */
    public final void setRawInternalString(String rawInternalString) {
        mRawInternalString = rawInternalString;

        //ensure we clear patterns and add new calculated
        mInternalRegexes.clear();
        // Both lists are cleared before refilling, so stale patterns never remain. keySet and
        // values of the same map iterate in matching order, so the two lists line up.
        mIncludePatterns.clear();

        var patterns = compilePatterns(rawInternalString);
        mInternalRegexes.addAll(patterns.keySet());
        mIncludePatterns.addAll(patterns.values());
    }

    /**
     * Check if provided URL string matches a include format
     * @param urlString the URL to test
     * @return true if it matches
     */
    public final boolean matchesInternalPattern(String urlString) {
        // An empty string from firstMatchingPattern means no pattern matched. Patterns are
        // unanchored, so a regex matching any substring of the URL counts.
        var match = firstMatchingPattern(mIncludePatterns, urlString);
        if (!match.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Check if any of the provided patterns matches the given url string
     * @param patterns the patterns to test
     * @param urlString the URL to test
     * @return the matching pattern or "" if none match
     */
    public static String firstMatchingPattern(Collection<Pattern> patterns, String urlString) {
        //check include patterns to see if we match.
        for (var p : patterns) {
            //find = matches for regex so if URL contains the matching regex we include it
            if (p.matcher(urlString).find()) {
                // Returns on the first hit, so with several matches, which pattern is reported
                // depends on the order of the collection.
                return p.pattern();
            }
        }
        return ""; //none matched
    }


    /**
     * Sets whether all subdomains linked to the start URL are treated as internal
     *
     * @param searchAllSubdomains whether all subdomains linked to the start URL are treated as internal
     */
    public void setSearchAllSubdomains(boolean searchAllSubdomains) {
        mSearchAllSubdomains = searchAllSubdomains;
    }

    /**
     * Returns whether all subdomains linked to the start URL are treated as internal
     *
     * @return whether all subdomains linked to the start URL are treated as internal
     */
    public final boolean isSearchAllSubdomains() {
        return mSearchAllSubdomains;
    }

    /**
     * Returns whether URLs outside the start URL's folder are crawled.
     *
     * @return whether URLs outside the start URL's folder are crawled
     */
    public final boolean isCrawlOutsideStartFolder() {
        return mCrawlOutsideStartFolder;
    }

    /**
     * Sets whether URLs outside the start URL's folder are crawled.
     *
     * @param crawlOutsideStartFolder whether URLs outside the start URL's folder are crawled
     */
    public void setCrawlOutsideStartFolder(boolean crawlOutsideStartFolder) {
        mCrawlOutsideStartFolder = crawlOutsideStartFolder;
    }

    /**
     * Sets the raw, newline separated URLs to consider internal.
     *
     * @param rawUrlsToConsiderInternalString the raw URLs to consider internal
     */
    public final void setRawUrlsToConsiderInternalString(String rawUrlsToConsiderInternalString) {
        mRawUrlsToConsiderInternalString = rawUrlsToConsiderInternalString;
    }

    /**
     * Returns list of URLs to consider internal, or an empty list if any of the configured URLs is invalid.
     *
     * @return list of URLs to consider internal
     */
    public final List<String> getUrlsToConsiderInternal() {

        // Validation covers every line, so a single bad URL makes this method return an empty
        // list.
        var validation = validateUrls(mRawUrlsToConsiderInternalString);
        //only return valid ones
        if (validation.id185793919()) {
            // Each line is trimmed and blanks are dropped before conversion, matching the lines
            // that validateUrls checked.
            return nonEmptyLines(mRawUrlsToConsiderInternalString).map(x -> uk.co.mivotor.utils.X.id142006137.id1491090013(x)).toList();
        }
        // otherwise we return empty list so we do not consider any
        return Collections.emptyList();
    }

    public uk.co.mivotor.utils.utils.id284993349 validateUrls(String testList) {

        var urls = nonEmptyLines(testList).collect(Collectors.toList());
        var allErrors = new ArrayList<String>();
        for (var testUrl : urls) {
            // nonEmptyLines already trims and drops blanks, so this check is only a second guard.
            testUrl = testUrl.trim();

            //do not check empty lines
            if (testUrl.isEmpty()) {
                continue;
            }

            //if not valid we warn that this url should look different
            if (!uk.co.mivotor.utils.W.id234677204.id1986286646(uk.co.mivotor.utils.X.id142006137.id1491090013(testUrl))) {
                allErrors.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.cdns.config.not_a_valid_url",
                        testUrl));
            }
            //otherwise lets check if we end in a trailing slash
            else if (!testUrl.endsWith("/")) {
                //warn if not have trailing slash
                allErrors.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.cdns.config.trailing_slash_required",
                        testUrl));
            }
        }

        // The result carries every error joined by newlines, one per bad line.
        if (allErrors.isEmpty()) {
            return uk.co.mivotor.utils.utils.id284993349.id1986286646();
        }

        return uk.co.mivotor.utils.utils.id284993349.id142006137(String.join("\n", allErrors));
    }

    /**
     * Returns the raw, newline separated URLs to consider internal.
     *
     * @return the raw URLs to consider internal
     */
    public final String getRawUrlsToConsiderInternalString() {
        return mRawUrlsToConsiderInternalString;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {return true;}
        // Compares the transient patterns as well, by their regex source, because Pattern does not
        // override equals.
        if (o == null || getClass() != o.getClass()) {return false;}

        SpiderInternalURLConfig that = (SpiderInternalURLConfig) o;

        return new EqualsBuilder()
                .append(mSearchAllSubdomains, that.mSearchAllSubdomains)
                .append(mCrawlOutsideStartFolder, that.mCrawlOutsideStartFolder)
                .append(mRawInternalString, that.mRawInternalString)
                .append(mInternalRegexes, that.mInternalRegexes)
                .append(mRawUrlsToConsiderInternalString, that.mRawUrlsToConsiderInternalString)
                .append(mIncludePatterns.stream().map(Pattern::pattern).toList(),
                        that.mIncludePatterns.stream().map(Pattern::pattern).toList())
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(mSearchAllSubdomains)
                .append(mRawInternalString)
                .append(mInternalRegexes)
                .append(mCrawlOutsideStartFolder)
                .append(mRawUrlsToConsiderInternalString)
                .append(mIncludePatterns.stream().map(Pattern::pattern).toList())
                .toHashCode();
    }

    @Override
    public String toString() {
        String lineSeparator = System.getProperty("line.separator");
        var builder = new StringBuilder();
        builder.append("SpiderInternalURLConfig [");

        builder.append("mSearchAllSubdomains=").append(mSearchAllSubdomains);
        builder.append(", mCrawlOutsideStartFolder=").append(mCrawlOutsideStartFolder);

        builder.append(", mRawInternalString=").append(lineSeparator);
        builder.append(mRawInternalString);

        builder.append(lineSeparator);

        builder.append(", mIncludePatterns=");
        for (var include : mIncludePatterns) {
            builder.append(lineSeparator);
            builder.append(include.pattern());
        }

        builder.append(lineSeparator);

        builder.append("mRawUrlsToConsiderInternalString=").append(mRawUrlsToConsiderInternalString);
        builder.append("]");
        return builder.toString();
    }

    private static Stream<String> nonEmptyLines(String testList) {
        // Splits on \R, so "\n", "\r\n" and "\r" all count as line breaks, unlike compilePatterns,
        // which splits on "\n" only.
        return Stream.of(testList.split("\\R")).map(String::trim).filter(Predicate.not(String::isEmpty));
    }

    private void readObject(ObjectInputStream in) {
        try {
            // Streams saved before mRawUrlsToConsiderInternalString existed leave it null, which
            // the check below corrects.
            in.defaultReadObject();

            //clean any legacy null strings to empty
            if (mRawUrlsToConsiderInternalString == null) {
                mRawUrlsToConsiderInternalString = "";
            }

            // Rebuilt from mInternalRegexes because the field is transient and would otherwise be
            // null after loading.
            mIncludePatterns = new ArrayList<>();
            for (String rawInternalLine : mInternalRegexes) {

                try {
                    Pattern p = Pattern.compile(rawInternalLine);
                    mIncludePatterns.add(p);
                } catch (PatternSyntaxException e) {
                    LOGGER.warn(
                            "Invalid include provided '" + rawInternalLine + "' ignoring, reason: " + e, e);
                }
            }
        } catch (Throwable e) {
            // Rethrows a checked IOException or ClassNotFoundException unwrapped, even though
            // readObject declares no exceptions.
            sneakyThrow(e);
        }
    }
    /**
     * The unchecked cast to T lets the compiler accept throwing a checked exception without
     * declaring it. The return type is never used, because the method always throws.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
        throw (T) e;
    }
}
