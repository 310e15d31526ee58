/*
 * Holds one tab and filter pair as two strings, parsed from a "Tab:Filter" label after rewriting
 * known alternative labels, and resolves them on demand against SeoElementTab and its filter keys,
 * ignoring case. Every name getter goes through combineNames, which throws
 * IllegalArgumentException when either part does not resolve, so a pair that parses may still fail
 * later. Jackson reads it from a JSON string through the delegating constructor and writes
 * toKeyString; Java serialization writes the two raw strings. Equality uses the stored strings
 * exactly, so two pairs that resolve to the same enums can still differ by case.
 */
package uk.co.mivotor.seospider.export.tasks;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.seoelements.SeoElementFilters;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;

import uk.co.mivotor.seospider.filters.CustomSearchAnalysis;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;
import uk.co.mivotor.utils.utils.SizeUnit;

/*
 * A tab and filter pair, stored by their English key names.
 *
 * Alternative labels are mapped to their current keys, and a fixed set of
 * PageSpeed labels is recognised as image filters.
 */
public final class TabFilter implements SizeUnit
{

    // Maps alternative labels, or their tab part, to the full tab and filter key.
    private final static Map<String, String> labelMap;

    /**
     * Runs before the image filter block further down, since static initializers run in source
     * order; each entry maps either a whole label or a tab part alone to the string the
     * constructor splits.
     */
    static
    {
        final var map = new HashMap<String, String>();

        // Tab-only entry, used for the first segment: "URI:Foo" becomes elementName set to the URL
        // tab key with filterName Foo.
        map.put("URI", SeoElementTab.URL.getKey());

        map.put("Structured Data:Missing Structured Data", buildKey(
                SeoElementTab.STRUCTURED_DATA,
                SeoElementFilterKey.STRUCTURED_DATA_MISSING_STRUCTURED_DATA)
        );

        // Whole-label matches are tried first, so "Custom:Extraction" reaches the custom
        // extraction pair rather than the tab-only "Custom" entry below.
        map.put("Custom:Extraction",
                buildKey(SeoElementTab.CUSTOM_EXTRACTION, SeoElementFilterKey.CUSTOM_EXTRACTION_ALL));

        // Tab-only: any other "Custom:..." label takes this localized name as its element name,
        // which findElement then compares against tab keys.
        map.put(
                "Custom",
                CustomSearchAnalysis.LOCALIZED_NAME
        );

        map.put(
                "PageSpeed:Minify Javascript",
                buildKey(SeoElementTab.PAGE_SPEED, SeoElementFilterKey.PAGESPEED_UNMINIFIED_JAVASCRIPT)
        );

        // Tab only
        map.put("Protocol", SeoElementTab.SECURITY.getKey());
        // Tab and filter
        map.put("Protocol:HTTP", buildKey(SeoElementTab.SECURITY, SeoElementFilterKey.SECURITY_HTTP));
        // With "Protocol" as a tab-only entry, "Protocol:HTTP" and "Protocol:HTTPS" match whole,
        // while any other "Protocol:X" keeps X under the security tab key.
        map.put("Protocol:HTTPS", buildKey(SeoElementTab.SECURITY, SeoElementFilterKey.SECURITY_HTTPS));

        // Rewrites both parts, moving the filter to the content tab, which a tab-only entry cannot
        // do.
        map.put("URL:Duplicate", buildKey(SeoElementTab.CONTENT, SeoElementFilterKey.CONTENT_DUPLICATES));

        // Hreflang confirmation links map to the return links filters
        map.put(
                "Hreflang:Missing Confirmation Links",
                buildKey(SeoElementTab.HREFLANG, SeoElementFilterKey.HREFLANG_MISSING_RETURN_LINKS)
        );

        map.put(
                "Hreflang:Non-Canonical Confirmation Links",
                buildKey(SeoElementTab.HREFLANG, SeoElementFilterKey.HREFLANG_NON_CANONICAL_RETURN_LINKS)
        );

        map.put(
                "Hreflang:Noindex Confirmation Links",
                buildKey(SeoElementTab.HREFLANG, SeoElementFilterKey.HREFLANG_NO_INDEX_RETURN_LINKS)
        );

        map.put(
                "Hreflang:Inconsistent Language & Region Confirmation Links",
                buildKey(SeoElementTab.HREFLANG, SeoElementFilterKey.HREFLANG_INCONSISTENT_LANGUAGE_RETURN_LINKS)
        );

        map.put(
                "AMP:Non-Confirming Canonical",
                buildKey(SeoElementTab.AMP, SeoElementFilterKey.MISSING_NON_AMP_RETURN_LINK)
        );

        map.put(
                "AMP:Missing Non-AMP Canonical",
                buildKey(SeoElementTab.AMP, SeoElementFilterKey.AMP_MISSING_CANONICAL_TO_NON_AMP)
        );

        // The "AJAX" tab maps to the "Javascript" tab
        map.put("AJAX", SeoElementTab.JAVASCRIPT.getKey());

        // AJAX filters map to their Javascript filters
        map.put(
                "AJAX:With Hash Fragment",
                buildKey(SeoElementTab.JAVASCRIPT, SeoElementFilterKey.JAVASCRIPT_OLD_AJAX_CRAWLING_SCHEME)
        );

        map.put(
                "AJAX:Without Hash Fragment",
                buildKey(SeoElementTab.JAVASCRIPT, SeoElementFilterKey.JAVASCRIPT_OLD_AJAX_CRAWLING_META_FRAGMENT_TAG)
        );

        map.put(
                "PageSpeed:Remove Unused CSS",
                buildKey(SeoElementTab.PAGE_SPEED, SeoElementFilterKey.PAGESPEED_UNUSED_CSS_RULES)
        );

        map.put(
                "PageSpeed:Remove Unused JavaScript",
                buildKey(SeoElementTab.PAGE_SPEED, SeoElementFilterKey.PAGESPEED_UNUSED_JAVASCRIPT)
        );

        map.put(
                "Search Console:No GSC Data",
                buildKey(SeoElementTab.SEARCH_CONSOLE, SeoElementFilterKey.GSC_NO_DATA)
        );

        map.put(
                "Search Console:Non-Indexable with GSC Data",
                buildKey(SeoElementTab.SEARCH_CONSOLE, SeoElementFilterKey.GSC_NON_INDEXABLE_WITH_GSC_DATA)
        );

        map.put(
                "Search Console:URL Is Not on Google",
                buildKey(SeoElementTab.SEARCH_CONSOLE, SeoElementFilterKey.GSC_URL_NOT_ON_GOOGLE)
        );

        map.put(
                "Search Console:URL is on Google, But Has Issues",
                buildKey(SeoElementTab.SEARCH_CONSOLE, SeoElementFilterKey.GSC_URL_ON_GOOGLE_WITH_ISSUES)
        );

        // Flash maps to the plugins filters
        map.put("Internal:Flash", buildKey(SeoElementTab.INTERNAL, SeoElementFilterKey.INTERNAL_PLUGINS));
        map.put("External:Flash", buildKey(SeoElementTab.EXTERNAL, SeoElementFilterKey.EXTERNAL_PLUGINS));

        map.put(
                "Validation:Invalid HTML Elements in Head",
                buildKey(SeoElementTab.VALIDATION, SeoElementFilterKey.VALIDATION_INVALID_ELEMENTS_IN_HEAD)
        );

        map.put(
                "Validation:HTML Document Over 15MB",
                buildKey(SeoElementTab.VALIDATION, SeoElementFilterKey.VALIDATION_DOCUMENT_OVER_X_MB)
        );

        map.put(
                "Validation:Resource Over 15MB",
                buildKey(SeoElementTab.VALIDATION, SeoElementFilterKey.VALIDATION_RESOURCE_OVER_X_MB)
        );

        // Only the wrapper is stored, so once this block ends no code holds a writable reference
        // to the map.
        labelMap = Collections.unmodifiableMap(map);

        // Added after wrapping; the unmodifiable view still sees these entries
        map.put("PageSpeed:Avoid Excessive DOM Size", "PageSpeed:Optimize DOM Size");
        // These values are plain label text, not buildKey results; their first segment,
        // "PageSpeed", is looked up again as a tab-only entry and kept as is because no such entry
        // exists.
        map.put("PageSpeed:Avoid Large Layout Shifts", "PageSpeed:Layout Shift Culprits");
        // The "(TTFB)" label also lands on Document Request Latency, so four labels share that
        // target with the three below.
        map.put("PageSpeed:Reduce Server Response Times (TTFB)", "PageSpeed:Document Request Latency");
        map.put("PageSpeed:Avoid Serving Legacy JavaScript to Modern Browsers", "PageSpeed:Legacy JavaScript");
        map.put("PageSpeed:Eliminate Render-Blocking Resources", "PageSpeed:Render Blocking Requests");
        map.put("PageSpeed:Ensure Text Remains Visible During Webfont Load", "PageSpeed:Font Display");
        map.put("PageSpeed:Serve Static Assets with an Efficient Cache Policy", "PageSpeed:Use Efficient Cache Lifetimes");
        map.put("PageSpeed:Preconnect to Required Origins", "PageSpeed:Network Dependency Tree");

        // These three all map to Document Request Latency
        map.put("PageSpeed:Enable Text Compression", "PageSpeed:Document Request Latency");
        map.put("PageSpeed:Reduce Server Response Times", "PageSpeed:Document Request Latency");
        map.put("PageSpeed:Avoid Multiple Page Redirects", "PageSpeed:Document Request Latency");

        // Unit spelling of the filter name
        map.put("Images:Over X KB", "Images:Over X kB");
    }

    /**
     * Tab part after label mapping; usually a SeoElementTab key, but it holds whatever the label
     * gave and is resolved only later by findElement.
     */
    private final String elementName;
    /**
     * Second colon-separated segment of the mapped label; anything after a second colon is
     * dropped.
     */
    private final String filterName;

    /**
     * DELEGATING lets Jackson pass a JSON string straight in as keyName. Example: " AJAX:With Hash
     * Fragment " is trimmed, matched whole, and split into the JAVASCRIPT tab key and the
     * JAVASCRIPT_OLD_AJAX_CRAWLING_SCHEME filter key.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public TabFilter(final String keyName)
    {
        // Ignore surrounding whitespace
        final var trimmed = keyName.trim();
        // The mapped string must contain a colon, or parts[1] below throws
        // ArrayIndexOutOfBoundsException; a null keyName has already thrown NullPointerException
        // at trim.
        final var parts = labelMap.getOrDefault(trimmed, trimmed).split(":");
        // Second lookup on the tab part alone, so tab-only entries such as "AJAX" or "Protocol"
        // rename the tab while the filter part is kept.
        this.elementName = labelMap.getOrDefault(parts[0], parts[0]);
        this.filterName = parts[1];
    }

    public TabFilter(final SeoElementTab tabName, final SeoElementFilterKey filterName)
    {
        // Uses the enum keys as given, with no trimming or label mapping; listAll builds every
        // pair this way.
        this(tabName.getKey(), filterName.getKey());
    }

    private TabFilter(final String tabName, final String filterName)
    {
        this.elementName = tabName;
        this.filterName = filterName;
    }

    /**
     * Helper method to check if a filter name is an image filter
     */
    public static boolean isImageFilter(final String filterName)
    {
        // Exact, case-sensitive membership test on the full label, so "PageSpeed:Defer Offscreen
        // Images" is true but the bare "Defer Offscreen Images" is false.
        return imageFilterNames.contains(filterName);
    }

    private static final Set<String> imageFilterNames;

    /**
     * Runs after the labelMap block; the set is read-only and holds seven labels.
     */
    static
    {
        // PageSpeed labels treated as image filters
        final var set = new HashSet<String>();
        set.add("PageSpeed:Properly Size Images");
        set.add("PageSpeed:Efficiently Encode Images");
        set.add("PageSpeed:Serve Images in Next-Gen Formats");
        set.add("PageSpeed:Use Video Formats for Animated Content");
        set.add("PageSpeed:Defer Offscreen Images");
        set.add("PageSpeed:Preload Key Requests");
        set.add("PageSpeed:Image Elements Do Not Have Explicit Width & Height");
        imageFilterNames = Collections.unmodifiableSet(set);
    }

    public static List<TabFilter> listAll()
    {
        // Tabs are ordered by key string; within a tab, filters keep the order getKeysForTab
        // returns.
        final var tabs = Arrays.stream(SeoElementTab.values())
                .sorted(Comparator.comparing(SeoElementTab::getKey))
                .toList();

        final var all = new ArrayList<TabFilter>();
        for (final var tab : tabs)
        {
            for (final SeoElementFilterKey filter : SeoElementTab.getKeysForTab(tab))
            {
                all.add(new TabFilter(tab, filter));
            }
        }

        return all;
    }

    public static Set<String> getImageFilterNames()
    {
        return imageFilterNames;
    }

    public final Optional<SeoElementTab> findElement()
    {
        // First tab whose key equals elementName ignoring case; empty when none does.
        return Arrays.stream(SeoElementTab.values())
                .filter(t -> t.getKey().equalsIgnoreCase(this.elementName))
                .findFirst();
    }

    public final Optional<SeoElementFilterKey> findFilter()
    {
        // Search all the keys and return the match
        Optional<SeoElementFilterKey> foundKey = Optional.empty();
        final var tab = this.findElement();

        // Without a resolved tab no filter is searched, so an unknown tab gives empty even when
        // the filter name exists under some tab.
        if (tab.isPresent())
        {
            final var filters = SeoElementTab.getKeysForTab(tab.get());

            // Only filters of that tab are compared, ignoring case, so a filter key valid under
            // another tab still yields empty.
            foundKey = filters.stream()
                    .filter(f -> f.getKey().equalsIgnoreCase(this.filterName))
                    .findFirst();
        }

        return foundKey;
    }

    // Standard accessors, toString, equals, hashCode

    @Override
    public final String getLocalizedName()
    {
        // Localized tab name, a colon, then the localized filter name; throws
        // IllegalArgumentException if either part does not resolve.
        return combineNames(SeoElementTab::getLocalizedName, SeoElementFilterKey::getLocalizedName);
    }

    public final String getElementName()
    {
        return elementName;
    }

    public final String getFilterName()
    {
        return filterName;
    }

    public final String getLocalizedNameFor(final SpiderConfigPersistableState configState)
    {
        // Same tab text as getLocalizedName, but the filter text comes from
        // SeoElementFilters.describeFilter with the given config state.
        return combineNames(
                SeoElementTab::getLocalizedName,
                filterKey -> SeoElementFilters.describeFilter(filterKey, configState)
        );
    }

    // Key form, used as the JSON value
    @JsonValue
    public final String toKeyString()
    {
        // Built from the resolved enums' keys, not the stored strings, so a label matched only
        // ignoring case is written with the enums' exact keys. ReportFieldLabels.toReportName
        // calls this for every non-image label holding a colon, and an unresolvable pair throws
        // there and when written as JSON.
        return combineNames(SeoElementTab::getKey, SeoElementFilterKey::getKey);
    }

    @Override
    public final String getDevName()
    {
        return combineNames(SeoElementTab::getDevName, SeoElementFilterKey::getDevName);
    }

    /**
     * Writes the stored strings without resolving them, so even a pair that fails findElement can
     * be written; deserialize must read them back in this order.
     */
    public static void serialize(final TabFilter filterName, final ObjectOutputStream out) throws IOException
    {
        // Only the key names are written, not the localized names
        out.writeObject(filterName.elementName);
        out.writeObject(filterName.filterName);
    }

    public static TabFilter deserialize(final ObjectInputStream in)
            throws IOException, ClassNotFoundException
    {
        final var elementName = (String) in.readObject();
        final var filterName = (String) in.readObject();
        // The private constructor applies no trim or label mapping on the way back in; a stream
        // whose objects are not Strings fails the casts above with ClassCastException.
        return new TabFilter(elementName, filterName);
    }

    // Combine the tab and filter names, and return the result
    final private String combineNames(final Function<SeoElementTab, String> elementNamer, final Function<SeoElementFilterKey, String> filterNamer)
    {
        // Throws if the tab does not resolve, before the filter is tried; findFilter then resolves
        // the tab a second time.
        final var tab = findElement()
                .orElseThrow(() -> new IllegalArgumentException("SEO Element not found: '" + this.elementName + "'"));

        final var filter = findFilter()
                .orElseThrow(() -> new IllegalArgumentException("Filter not found: '" + this.filterName + "'"));

        return elementNamer.apply(tab) + ":" + filterNamer.apply(filter);
    }

    private static String buildKey(final SeoElementTab tab, final SeoElementFilterKey filter)
    {
        return tab.getKey() + ":" + filter.getKey();
    }

    @Override
    public final String toString()
    {
        return new PrefixedToStringBuilder("TabFilter", this)
                .append("mEnglishTabName", elementName)
                .append("mEnglishFilterName", filterName)
                .toString();
    }

    @Override
    public final boolean equals(final Object other)
    {
        if (this == other)
        {
            return true;
        }

        if (other == null || getClass() != other.getClass())
        {
            return false;
        }

        final var casted = (TabFilter) other;
        return new EqualsBuilder()
                .append(this.elementName, casted.elementName)
                .append(this.filterName, casted.filterName)
                .isEquals();
    }

    @Override
    public final int hashCode()
    {
        // HashCodeBuilder requires both seeds to be odd and non-zero, which 17 and 37 are.
        return new HashCodeBuilder(17, 37)
                .append(this.elementName)
                .append(this.filterName)
                .toHashCode();
    }

}
