/*
 * Represents one report filter as an English tab name and filter name, either parsed from
 * "Tab:Filter" text through an alias table or built from an enum pair. Lookups match the names
 * case-insensitively against SeoElementTab and that tab's filter keys, and buildKey turns the
 * resolved pair into key, configured, display or internal strings, throwing when either name does
 * not resolve. Equality, hashing and the write/read pair work on the two raw strings only. A
 * separate fixed set marks the labels treated as opportunities.
 */
package uk.co.mivotor.seospider.export.handlers;

import com.google.gson.annotations.SerializedName;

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
import seo.spider.seoelements.CustomSearchKeys;
import seo.spider.seoelements.SeoElementDescriptions;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;

import uk.co.mivotor.utils.text.StyledToStringBuilder;
import uk.co.mivotor.utils.utils.Keyed;

public class TabFilter implements Keyed {

    /**
     * Alias table from old or shorthand labels to current ones. A key can be a whole "Tab:Filter"
     * label or a bare tab name, and the string constructor checks it for both.
     */
    private static final Map<String, String> filterMap;

    /**
     * Exact, case-sensitive label set behind isOpportunity and opportunityNames; it is
     * unmodifiable and shared by all callers.
     */
    private static final Set<String> opportunityLabels;

    static {
        // Entries built with keyFor take the form titleKey:displayName, the same shape the string
        // constructor splits and toDisplayName produces.
        Map<String, String> filterMap2 = new HashMap<String, String>();
        filterMap2.put("URI", SeoElementTab.URL.getTitleKey());
        filterMap2.put("Structured Data:Missing Structured Data", keyFor(SeoElementTab.STRUCTURED_DATA, SeoElementFilterKey.STRUCTURED_DATA_MISSING_STRUCTURED_DATA));
        filterMap2.put("Custom:Extraction", keyFor(SeoElementTab.CUSTOM_EXTRACTION, SeoElementFilterKey.CUSTOM_EXTRACTION_ALL));
        // A bare "Custom" maps to CustomSearchKeys.elementId instead of a title key. It applies
        // when the tab part of a label is "Custom", as in "Custom:Foo", which has no whole-label
        // entry of its own.
        filterMap2.put("Custom", CustomSearchKeys.elementId);
        filterMap2.put("PageSpeed:Minify Javascript", keyFor(SeoElementTab.PAGE_SPEED, SeoElementFilterKey.PAGESPEED_UNMINIFIED_JAVASCRIPT));
        filterMap2.put("Protocol", SeoElementTab.SECURITY.getTitleKey());
        filterMap2.put("Protocol:HTTP", keyFor(SeoElementTab.SECURITY, SeoElementFilterKey.SECURITY_HTTP));
        filterMap2.put("Protocol:HTTPS", keyFor(SeoElementTab.SECURITY, SeoElementFilterKey.SECURITY_HTTPS));
        filterMap2.put("URL:Duplicate", keyFor(SeoElementTab.CONTENT, SeoElementFilterKey.CONTENT_DUPLICATES));
        filterMap2.put("Hreflang:Missing Confirmation Links", keyFor(SeoElementTab.HREFLANG, SeoElementFilterKey.HREFLANG_MISSING_RETURN_LINKS));
        filterMap2.put("Hreflang:Non-Canonical Confirmation Links", keyFor(SeoElementTab.HREFLANG, SeoElementFilterKey.HREFLANG_NON_CANONICAL_RETURN_LINKS));
        filterMap2.put("Hreflang:Noindex Confirmation Links", keyFor(SeoElementTab.HREFLANG, SeoElementFilterKey.HREFLANG_NO_INDEX_RETURN_LINKS));
        filterMap2.put("Hreflang:Inconsistent Language & Region Confirmation Links", keyFor(SeoElementTab.HREFLANG, SeoElementFilterKey.HREFLANG_INCONSISTENT_LANGUAGE_RETURN_LINKS));
        filterMap2.put("AMP:Non-Confirming Canonical", keyFor(SeoElementTab.AMP, SeoElementFilterKey.MISSING_NON_AMP_RETURN_LINK));
        filterMap2.put("AMP:Missing Non-AMP Canonical", keyFor(SeoElementTab.AMP, SeoElementFilterKey.AMP_MISSING_CANONICAL_TO_NON_AMP));
        filterMap2.put("AJAX", SeoElementTab.JAVASCRIPT.getTitleKey());
        filterMap2.put("AJAX:With Hash Fragment", keyFor(SeoElementTab.JAVASCRIPT, SeoElementFilterKey.JAVASCRIPT_OLD_AJAX_CRAWLING_SCHEME));
        filterMap2.put("AJAX:Without Hash Fragment", keyFor(SeoElementTab.JAVASCRIPT, SeoElementFilterKey.JAVASCRIPT_OLD_AJAX_CRAWLING_META_FRAGMENT_TAG));
        filterMap2.put("PageSpeed:Remove Unused CSS", keyFor(SeoElementTab.PAGE_SPEED, SeoElementFilterKey.PAGESPEED_UNUSED_CSS_RULES));
        filterMap2.put("PageSpeed:Remove Unused JavaScript", keyFor(SeoElementTab.PAGE_SPEED, SeoElementFilterKey.PAGESPEED_UNUSED_JAVASCRIPT));
        filterMap2.put("Search Console:No GSC Data", keyFor(SeoElementTab.SEARCH_CONSOLE, SeoElementFilterKey.GSC_NO_DATA));
        filterMap2.put("Search Console:Non-Indexable with GSC Data", keyFor(SeoElementTab.SEARCH_CONSOLE, SeoElementFilterKey.GSC_NON_INDEXABLE_WITH_GSC_DATA));
        filterMap2.put("Search Console:URL Is Not on Google", keyFor(SeoElementTab.SEARCH_CONSOLE, SeoElementFilterKey.GSC_URL_NOT_ON_GOOGLE));
        filterMap2.put("Search Console:URL is on Google, But Has Issues", keyFor(SeoElementTab.SEARCH_CONSOLE, SeoElementFilterKey.GSC_URL_ON_GOOGLE_WITH_ISSUES));
        filterMap2.put("Internal:Flash", keyFor(SeoElementTab.INTERNAL, SeoElementFilterKey.INTERNAL_PLUGINS));
        filterMap2.put("External:Flash", keyFor(SeoElementTab.EXTERNAL, SeoElementFilterKey.EXTERNAL_PLUGINS));
        filterMap2.put("Validation:Invalid HTML Elements in Head", keyFor(SeoElementTab.VALIDATION, SeoElementFilterKey.VALIDATION_INVALID_ELEMENTS_IN_HEAD));
        filterMap2.put("Validation:HTML Document Over 15MB", keyFor(SeoElementTab.VALIDATION, SeoElementFilterKey.VALIDATION_DOCUMENT_OVER_X_MB));
        filterMap2.put("Validation:Resource Over 15MB", keyFor(SeoElementTab.VALIDATION, SeoElementFilterKey.VALIDATION_RESOURCE_OVER_X_MB));
        filterMap = Collections.unmodifiableMap(filterMap2);
        // added to the backing map, so they show through the unmodifiable view
        filterMap2.put("PageSpeed:Avoid Excessive DOM Size", "PageSpeed:Optimize DOM Size");
        filterMap2.put("PageSpeed:Avoid Large Layout Shifts", "PageSpeed:Layout Shift Culprits");
        filterMap2.put("PageSpeed:Reduce Server Response Times (TTFB)", "PageSpeed:Document Request Latency");
        filterMap2.put("PageSpeed:Avoid Serving Legacy JavaScript to Modern Browsers", "PageSpeed:Legacy JavaScript");
        filterMap2.put("PageSpeed:Eliminate Render-Blocking Resources", "PageSpeed:Render Blocking Requests");
        filterMap2.put("PageSpeed:Ensure Text Remains Visible During Webfont Load", "PageSpeed:Font Display");
        filterMap2.put("PageSpeed:Serve Static Assets with an Efficient Cache Policy", "PageSpeed:Use Efficient Cache Lifetimes");
        filterMap2.put("PageSpeed:Preconnect to Required Origins", "PageSpeed:Network Dependency Tree");
        filterMap2.put("PageSpeed:Enable Text Compression", "PageSpeed:Document Request Latency");
        filterMap2.put("PageSpeed:Reduce Server Response Times", "PageSpeed:Document Request Latency");
        filterMap2.put("PageSpeed:Avoid Multiple Page Redirects", "PageSpeed:Document Request Latency");

        // These labels are kept verbatim by ReportLabelMapper.mapLabel. "PageSpeed:Enable Text
        // Compression" is not in this set and is instead aliased above.
        Set<String> srcs = new HashSet<String>();
        srcs.add("PageSpeed:Properly Size Images");
        srcs.add("PageSpeed:Efficiently Encode Images");
        srcs.add("PageSpeed:Serve Images in Next-Gen Formats");
        srcs.add("PageSpeed:Use Video Formats for Animated Content");
        srcs.add("PageSpeed:Defer Offscreen Images");
        srcs.add("PageSpeed:Preload Key Requests");
        srcs.add("PageSpeed:Image Elements Do Not Have Explicit Width & Height");
        opportunityLabels = Collections.unmodifiableSet(srcs);
    }

    /**
     * Gson serialises this under englishTabName. It holds the tab name after alias mapping and is
     * compared ignoring case when resolving.
     */
    @SerializedName("englishTabName")
    private final String tabName;

    @SerializedName("englishFilterName")
    private final String filterName;

    /**
     * Parses a label in two alias passes: first the whole trimmed label, then only its tab part.
     * Example: "Protocol:HTTP" maps as a whole to SECURITY's title key joined to SECURITY_HTTP's
     * display name, which is then split on its colon. "Protocol:Other" misses the first pass, and
     * after splitting its tab "Protocol" maps to SECURITY's title key while the filter stays
     * "Other". Parts after a second colon are dropped. A label with no colon or nothing after it
     * throws ArrayIndexOutOfBoundsException at filterTabParts[1], and a null label throws
     * NullPointerException at trim.
     */
    public TabFilter(String keyName) {
        String trimmed = keyName.trim();
        trimmed = filterMap.getOrDefault(trimmed, trimmed);
        String[] filterTabParts = trimmed.split(":");
        this.tabName = filterMap.getOrDefault(filterTabParts[0], filterTabParts[0]);
        this.filterName = filterTabParts[1];
    }

    /**
     * Takes names from resolved enums with no alias lookup, storing the same two strings keyFor
     * would join.
     */
    public TabFilter(SeoElementTab seoElementTab, SeoElementFilterKey seoElementFilterKey) {
        this(seoElementTab.getTitleKey(), seoElementFilterKey.getDisplayName());
    }

    /**
     * Stores both names verbatim; read uses it, so deserialised values bypass the alias table.
     */
    private TabFilter(String englishTabName, String englishFilterName) {
        this.tabName = englishTabName;
        this.filterName = englishFilterName;
    }


    /**
     * Matches the whole label exactly, with no trimming or alias mapping, so "pagespeed:defer
     * offscreen images" in lower case is not an opportunity.
     */
    public static boolean isOpportunity(String label) {
        return opportunityLabels.contains(label);
    }

    /**
     * Walks every tab sorted by title key, and within each tab its filter keys in the order
     * getFilterKeys returns them. Tabs with no filter keys add nothing, and the result is a new
     * mutable ArrayList.
     */
    public static List<TabFilter> all() {
        List<SeoElementTab> sortedSeoElementTabs = Arrays.stream(SeoElementTab.values()).sorted(Comparator.comparing(SeoElementTab::getTitleKey)).toList();
        List<TabFilter> tabFilters = new ArrayList<>();

        for (SeoElementTab seoElementTab : sortedSeoElementTabs) {
            List<SeoElementFilterKey> filterKeys = SeoElementTab.getFilterKeys(seoElementTab);
            for (SeoElementFilterKey seoElementFilterKey : filterKeys) {
                tabFilters.add(new TabFilter(seoElementTab, seoElementFilterKey));
            }
        }
        return tabFilters;
    }

    /**
     * Returns the shared unmodifiable set itself, so callers cannot add to it.
     */
    public static Set<String> opportunityNames() {
        return opportunityLabels;
    }


    /**
     * Returns the first enum constant whose title key equals tabName ignoring case. It is empty
     * when none match, which makes buildKey throw.
     */
    public final Optional<SeoElementTab> findSeoElement() {
        return Arrays.stream(SeoElementTab.values()).filter(t -> t.getTitleKey().equalsIgnoreCase(tabName)).findFirst();
    }

    /**
     * Searches only the resolved tab's filter keys, so a filter name that is valid under another
     * tab still gives empty. When the tab is missing, the result is empty without any search.
     */
    public final Optional<SeoElementFilterKey> findFilterKey() {
        Optional<SeoElementFilterKey> filterKeyOp = Optional.empty();

        Optional<SeoElementTab> seoElementTabOp;
        if ((seoElementTabOp = findSeoElement()).isPresent()) {
            List<SeoElementFilterKey> filterKeys = SeoElementTab.getFilterKeys(seoElementTabOp.get());
            filterKeyOp = filterKeys.stream().filter(q -> q.getDisplayName().equalsIgnoreCase(filterName)).findFirst();
        }
        return filterKeyOp;
    }

    public final String getTabName() {
        return tabName;
    }

    public final String getFilterName() {
        return filterName;
    }

    @Override
    public String toKey() {
        // Joins the tab title and the filter key, and throws IllegalArgumentException when either
        // name fails to resolve, as the other build methods do.
        return this.buildKey(SeoElementTab::getTitle, SeoElementFilterKey::getKey);
    }

    /**
     * Uses the same tab title as toKey, but the filter part is the description
     * SeoElementDescriptions returns for the given persisted config, so the output varies with
     * configuration.
     */
    public final String toConfiguredKey(SpiderConfigPersistableState persistableState) {
        return this.buildKey(SeoElementTab::getTitle, (k) -> SeoElementDescriptions.getDescription(k, persistableState));
    }

    /**
     * Produces titleKey:displayName, the shape the string constructor accepts and keyFor builds.
     */
    public String toDisplayName() {
        return this.buildKey(SeoElementTab::getTitleKey, SeoElementFilterKey::getDisplayName);
    }

    @Override
    public String toInternalKey() {
        return this.buildKey(SeoElementTab::getName, SeoElementFilterKey::getInternalKey);
    }

    /**
     * Writes tabName, then filterName; read must consume them in this order.
     */
    public static void write(TabFilter tabFilter, ObjectOutputStream objectOutputStream) throws IOException {
        objectOutputStream.writeObject(tabFilter.tabName);
        objectOutputStream.writeObject(tabFilter.filterName);
    }

    /**
     * Reads the two strings in the order write used and casts them, so a stream holding another
     * type throws ClassCastException.
     */
    public static TabFilter read(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        String mTitle = (String) objectInputStream.readObject();
        String mDescription = (String) objectInputStream.readObject();
        return new TabFilter(mTitle, mDescription);
    }

    /**
     * Runs both lookups before either orElseThrow. The tab check comes first in the concatenation,
     * so a missing tab reports "SEO Element not found" even though the filter lookup is then empty
     * too.
     */
    private String buildKey(Function<SeoElementTab, String> tabKey, Function<SeoElementFilterKey, String> filterKey) {
        Optional<SeoElementTab> seoElementTabOp = this.findSeoElement();
        Optional<SeoElementFilterKey> filterKeyOp = this.findFilterKey();
        return tabKey.apply(seoElementTabOp.orElseThrow(() -> new IllegalArgumentException("SEO Element not found: '" + this.tabName + "'"))) + ":" +
                filterKey.apply(filterKeyOp.orElseThrow(() -> new IllegalArgumentException("Filter not found: '" + this.filterName + "'")));
    }

    /**
     * Joins with ":" in the shape the string constructor splits; its only callers fill filterMap.
     */
    private static String keyFor(SeoElementTab seoElementTab, SeoElementFilterKey seoElementFilterKey) {
        return seoElementTab.getTitleKey() + ":" + seoElementFilterKey.getDisplayName();
    }


    @Override
    public String toString() {
        return (new StyledToStringBuilder("TabFilter", this))
                .appendField("mEnglishTabName", this.tabName)
                .appendField("mEnglishFilterName", this.filterName).toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            TabFilter that = (TabFilter) o;
            return (new EqualsBuilder()).append(this.tabName, that.tabName).append(this.filterName, that.filterName).isEquals();
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, which keeps equal filters on equal hash
        // codes.
        return (new HashCodeBuilder(17, 37))
                .append(this.tabName)
                .append(this.filterName).toHashCode();
    }
}
