/*
 * Names one tab and filter pair, parsed from text such as "Tab:Filter" or built from an SEO
 * element and a filter key. Alternative spellings are rewritten through a fixed alias map when
 * parsing. Only the two raw strings are stored. They are matched against the enums lazily and
 * without regard to case, each time a description or lookup is asked for. The two strings are also
 * the only state written and read by writeTo and readFrom, and the only state used by equals and
 * hashCode.
 */
package uk.co.mivotor.seospider.e.b;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.id1102471842;
import seo.spider.seoelements.id1426977862;

import uk.co.mivotor.utils.utils.id558649308;

public class TabFilter implements id558649308 {

	/**
	 * The map is immutable once the static block finishes. Some values are full "tab:filter"
	 * strings and others are bare tab names.
	 */
	private static final Map<String, String> ALIASES;

	/**
	 * Gson reads and writes these fields under the englishTabName and englishFilterName keys, not
	 * under the field names.
	 */
	@SerializedName("englishTabName")
	private final String tabName;
	@SerializedName("englishFilterName")
	private final String filterName;

	static {
		// Alternative tab and filter names mapped to the names they resolve to
		Map<String, String> aliases = new HashMap<>();

		// Keys with no colon, such as URI, Protocol and AJAX, also match when the constructor
		// looks up the tab part alone. So "URI:All" becomes the URL element's name with filter
		// "All".
		aliases.put("URI", id1426977862.URL.id185793919());
		aliases.put("Structured Data:Missing Structured Data", describe(id1426977862.STRUCTURED_DATA, SeoElementFilterKey.STRUCTURED_DATA_MISSING_STRUCTURED_DATA));
		aliases.put("Custom:Extraction", describe(id1426977862.CUSTOM_EXTRACTION, SeoElementFilterKey.CUSTOM_EXTRACTION_ALL));
		aliases.put("Custom", id1102471842.id1986286646_3);
		aliases.put("PageSpeed:Minify Javascript", describe(id1426977862.PAGE_SPEED, SeoElementFilterKey.PAGESPEED_UNMINIFIED_JAVASCRIPT));
		aliases.put("Protocol", id1426977862.SECURITY.id185793919());
		aliases.put("Protocol:HTTP", describe(id1426977862.SECURITY, SeoElementFilterKey.SECURITY_HTTP));
		aliases.put("Protocol:HTTPS", describe(id1426977862.SECURITY, SeoElementFilterKey.SECURITY_HTTPS));
		aliases.put("URL:Duplicate", describe(id1426977862.CONTENT, SeoElementFilterKey.CONTENT_DUPLICATES));
		aliases.put("Hreflang:Missing Confirmation Links", describe(id1426977862.HREFLANG, SeoElementFilterKey.HREFLANG_MISSING_RETURN_LINKS));
		aliases.put("Hreflang:Non-Canonical Confirmation Links", describe(id1426977862.HREFLANG, SeoElementFilterKey.HREFLANG_NON_CANONICAL_RETURN_LINKS));
		aliases.put("Hreflang:Noindex Confirmation Links", describe(id1426977862.HREFLANG, SeoElementFilterKey.HREFLANG_NO_INDEX_RETURN_LINKS));
		aliases.put("Hreflang:Inconsistent Language & Region Confirmation Links", describe(id1426977862.HREFLANG, SeoElementFilterKey.HREFLANG_INCONSISTENT_LANGUAGE_RETURN_LINKS));
		aliases.put("AMP:Non-Confirming Canonical", describe(id1426977862.AMP, SeoElementFilterKey.MISSING_NON_AMP_RETURN_LINK));
		aliases.put("AMP:Missing Non-AMP Canonical", describe(id1426977862.AMP, SeoElementFilterKey.AMP_MISSING_CANONICAL_TO_NON_AMP));
		aliases.put("AJAX", id1426977862.JAVASCRIPT.id185793919());
		aliases.put("AJAX:With Hash Fragment", describe(id1426977862.JAVASCRIPT, SeoElementFilterKey.JAVASCRIPT_OLD_AJAX_CRAWLING_SCHEME));
		aliases.put("AJAX:Without Hash Fragment", describe(id1426977862.JAVASCRIPT, SeoElementFilterKey.JAVASCRIPT_OLD_AJAX_CRAWLING_META_FRAGMENT_TAG));
		aliases.put("PageSpeed:Remove Unused CSS", describe(id1426977862.PAGE_SPEED, SeoElementFilterKey.PAGESPEED_UNUSED_CSS_RULES));
		aliases.put("PageSpeed:Remove Unused JavaScript", describe(id1426977862.PAGE_SPEED, SeoElementFilterKey.PAGESPEED_UNUSED_JAVASCRIPT));
		aliases.put("Search Console:No GSC Data", describe(id1426977862.SEARCH_CONSOLE, SeoElementFilterKey.GSC_NO_DATA));
		aliases.put("Search Console:Non-Indexable with GSC Data", describe(id1426977862.SEARCH_CONSOLE, SeoElementFilterKey.GSC_NON_INDEXABLE_WITH_GSC_DATA));
		aliases.put("Search Console:URL Is Not on Google", describe(id1426977862.SEARCH_CONSOLE, SeoElementFilterKey.GSC_URL_NOT_ON_GOOGLE));
		aliases.put("Search Console:URL is on Google, But Has Issues", describe(id1426977862.SEARCH_CONSOLE, SeoElementFilterKey.GSC_URL_ON_GOOGLE_WITH_ISSUES));
		aliases.put("Internal:Flash", describe(id1426977862.INTERNAL, SeoElementFilterKey.INTERNAL_PLUGINS));
		aliases.put("External:Flash", describe(id1426977862.EXTERNAL, SeoElementFilterKey.EXTERNAL_PLUGINS));
		aliases.put("Validation:Invalid HTML Elements in Head", describe(id1426977862.VALIDATION, SeoElementFilterKey.VALIDATION_INVALID_ELEMENTS_IN_HEAD));

		ALIASES = Collections.unmodifiableMap(aliases);
	}

	public TabFilter(final String tabFilterString) {
		// Only the whole string is trimmed. Spaces around the colon stay and later stop the
		// case-insensitive lookups from matching.
		final String formatted = tabFilterString.trim();
		// The whole text is checked against the aliases first, then split on ":". Text with no
		// colon, or with nothing after it, yields a single element, so reading index 1 throws
		// ArrayIndexOutOfBoundsException. Any parts after a second colon are dropped.
		final String[] tabFilterParams = ALIASES.getOrDefault(formatted, formatted).split(":");
		this.tabName = ALIASES.getOrDefault(tabFilterParams[0], tabFilterParams[0]);
		this.filterName = tabFilterParams[1];
	}

	public TabFilter(final id1426977862 element, final SeoElementFilterKey filterKey) {
		// It uses the same name accessors that findSeoElement and findFilterKey compare against,
		// so a pair built this way always resolves back to the same element and key.
		this(element.id185793919(), filterKey.id1491090013());
	}

	/**
	 * This constructor skips trimming and alias lookup. readFrom uses it to restore the exact
	 * stored strings.
	 */
	private TabFilter(final String tabName, final String filterName) {
		this.tabName = tabName;
		this.filterName = filterName;
	}

	/**
	 * Elements are sorted by name. Each element's filter keys then follow in the order its lookup
	 * returns them, giving one entry per element and filter pair.
	 */
	public static List<TabFilter> all() {
		return Arrays.stream(id1426977862.values())
				.sorted(Comparator.comparing(id1426977862::id185793919))
				.collect(Collectors
						.toList())
				.stream()
				.flatMap(seoElement -> id1426977862.id1986286646(seoElement).stream()
						.map(filterKey -> new TabFilter(seoElement, filterKey)))
				.collect(Collectors
						.toList());
	}

	/**
	 * The first element in declaration order whose name matches, ignoring case, wins. The result
	 * is empty when none matches.
	 */
	public final Optional<id1426977862> findSeoElement() {
		return Arrays.stream(id1426977862.values())
				.filter(seoElement -> seoElement.id185793919().equalsIgnoreCase(this.tabName))
				.findFirst();
	}

	/**
	 * Only the resolved element's own filters are searched. The result is empty when the tab does
	 * not resolve or no filter name matches, ignoring case.
	 */
	public final Optional<SeoElementFilterKey> findFilterKey() {
		Optional<SeoElementFilterKey> filterKey = Optional.empty();

		Optional<id1426977862> resolvedElement = findSeoElement();
		if (resolvedElement.isPresent()) {
			List<SeoElementFilterKey> filterKeys = id1426977862.id1986286646(resolvedElement.get());
			filterKey = filterKeys.stream()
					.filter(f -> f.id1491090013().equalsIgnoreCase(this.filterName))
					.findFirst();
		}

		return filterKey;
	}

	public final String getTabName() {
		return tabName;
	}

	public final String getFilterName() {
		return filterName;
	}

	@Override
	public String id1986286646() {
		return describeWith(id1426977862::id1986286646, SeoElementFilterKey::id1986286646);
	}

	/**
	 * This rendering uses the same accessors as describe and the public two-argument constructor.
	 * Its output can therefore be parsed back by the string constructor into equal names.
	 */
	public String toKeyString() {
		return describeWith(id1426977862::id185793919, SeoElementFilterKey::id1491090013);
	}

	@Override
	public String id142006137() {
		return describeWith(id1426977862::id142006137, SeoElementFilterKey::id142006137);
	}

	/**
	 * The tab name is written before the filter name, and readFrom reads them in that same order.
	 */
	public static void writeTo(final TabFilter tabFilter, final ObjectOutputStream out) throws IOException {
		out.writeObject(tabFilter.tabName);
		out.writeObject(tabFilter.filterName);
	}

	public static TabFilter readFrom(final ObjectInputStream in) throws IOException, ClassNotFoundException {
		final String tabName = (String) in.readObject();
		final String filterName = (String) in.readObject();
		return new TabFilter(tabName, filterName);
	}

	private String describeWith(final Function<id1426977862, String> tabExtractor,
			final Function<SeoElementFilterKey, String> filterExtractor) {
		Optional<id1426977862> tab = findSeoElement();
		Optional<SeoElementFilterKey> filter = findFilterKey();

		// The left side of the concatenation is evaluated first. When neither name resolves, the
		// exception reports the tab, and the filter error is raised only for a resolved tab.
		return tabExtractor.apply(tab.orElseThrow(() -> new IllegalArgumentException("SEO Element not found: '" + tabName + "'"))) + ":" +
				filterExtractor.apply(filter.orElseThrow(() -> new IllegalArgumentException("Filter not found: '" + filterName + "'")));
	}

	/**
	 * Used only by the static alias block, to build canonical "tab:filter" values.
	 */
	private static String describe(final id1426977862 tab, final SeoElementFilterKey filter) {
		return tab.id185793919() + ":" + filter.id1491090013();
	}

	@Override
	public String toString() {
		return new uk.co.mivotor.utils.R.id406866189("TabFilter", this)
				.id1986286646("mEnglishTabName", tabName)
				.id1986286646("mEnglishFilterName", filterName)
				.toString();
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}

		final TabFilter other = (TabFilter) obj;

		// Comparison is on the stored strings and is case-sensitive. Two filters that resolve to
		// the same element and key can still be unequal if their spelling or case differs.
		return new EqualsBuilder()
				.append(tabName, other.tabName)
				.append(filterName, other.filterName)
				.isEquals();
	}

	@Override
	public int hashCode() {
		// Uses the same two fields as equals, so equal objects always get equal hash codes.
		return new HashCodeBuilder(17, 37)
				.append(tabName)
				.append(filterName)
				.toHashCode();
	}
}
