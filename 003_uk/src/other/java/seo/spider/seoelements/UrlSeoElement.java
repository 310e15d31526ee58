/*
 * Sorts crawled URL records into filter lists for common URL problems and routes each match to the
 * ScopedUrlList for that filter key. The constructor registers a StandardDisplayStrategy for every
 * key in filterKeys. populateElement and refreshForRecord both run checkUrl and differ only in the
 * consumer: one adds the record to each matching list, the other looks the record up by URL in it.
 * Every accepted record also reaches the all-URLs list.
 */
package seo.spider.seoelements;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.http.NameValuePair;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import seo.spider.displaystrategy.DisplayStrategy;
import seo.spider.displaystrategy.SortData;
import seo.spider.displaystrategy.StandardDisplayStrategy;
import seo.spider.results.CrawlStateProvider;
import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultSource;
import seo.spider.spider.ContentTypeChecks;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.CrawledResource;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.url.UrlNormalizer;
import uk.co.mivotor.utils.url2.UrlUtils;

public class UrlSeoElement extends SeoElement {

	private static final Logger logger = LogManager.getLogger(UrlSeoElement.class);

    private static String tabName = SeoElementTab.URL.getTitle();

    private static SeoElementFilterKey urlAllKey = SeoElementFilterKey.URL_ALL;

    private static final SeoElementFilterKey nonAsciiKey = SeoElementFilterKey.URL_NON_ASCII_CHARACTERS;
	private static final SeoElementFilterKey underscoresKey = SeoElementFilterKey.URL_UNDERSCORES;
	private static final SeoElementFilterKey uppercaseKey = SeoElementFilterKey.URL_UPPERCASE;
	private static final SeoElementFilterKey parametersKey = SeoElementFilterKey.URL_PARAMETERS;
	private static final SeoElementFilterKey overLengthKey = SeoElementFilterKey.URL_OVER_X_CHARACTERS;
	private static final SeoElementFilterKey multipleSlashesKey = SeoElementFilterKey.URL_MULTIPLE_SLASHES;
	private static final SeoElementFilterKey repetitivePathKey = SeoElementFilterKey.URL_REPETITIVE_PATH;
	private static final SeoElementFilterKey containsSpaceKey = SeoElementFilterKey.URL_CONTAINS_SPACE;
    private static SeoElementFilterKey internalSearchKey = SeoElementFilterKey.URL_INTERNAL_SEARCH_URL;
    private static SeoElementFilterKey brokenBookmarkKey = SeoElementFilterKey.URL_BROKEN_BOOKMARK;
    private static SeoElementFilterKey gaTrackingKey = SeoElementFilterKey.URL_GA_TRACKING_PARAMETERS;

    /**
     * Matches when the string holds two or more consecutive slashes anywhere, so the caller must
     * strip the scheme's "//" first.
     */
    private static final Predicate<String> multipleSlashesPredicate = Pattern.compile(".*/{2,}.*").asMatchPredicate();

    /**
     * Names are compared after lowercasing, so "GCLID" matches "gclid".
     */
    private static final List<String> gaParameterNames = List.of("_ga", "_gl", "_ga_", "gclid", "dclid", "gclsrc", "wbraid");
    private static final String utmPrefix = "utm_";
	private static final String gaPrefix = "_ga_";

	/**
	 * The same list is handed to the superclass and used in the constructor to register one
	 * display strategy per key.
	 */
	private static final List<SeoElementFilterKey> filterKeys = Arrays.asList(
            urlAllKey,
            nonAsciiKey,
            underscoresKey,
			uppercaseKey,
            multipleSlashesKey,
            repetitivePathKey,
			containsSpaceKey,
            internalSearchKey,
            parametersKey,
            brokenBookmarkKey,
            gaTrackingKey,
			overLengthKey
            );

	/**
	 * Used only by checkNonAsciiCharacters, where canEncode is false as soon as any character
	 * falls outside US-ASCII.
	 */
	private final CharsetEncoder asciiEncoder;

    public UrlSeoElement(final CrawlStateProvider results) {
        super(results, SeoElementTab.URL, filterKeys, Collections.emptySet());
        filterKeys.forEach(key -> registerFilter(key, this::createDisplayStrategy));
        asciiEncoder = StandardCharsets.US_ASCII.newEncoder();
    }

    @Override
    public final ElementType2 getSourceKind() {
        return ElementType2.forSource();
    }

    @Override
    public final ElementType2 getTargetKind() {
        return ElementType2.forTarget();
    }

    @Override
    public boolean acceptsRecord(AbstractCacheableData record) {
        return record.isUrlRecord();
    }

    @Override
    public final void populateElement(AbstractCacheableData record, ResultSource source) {
        checkUrl(record, list -> list.addToTypes(record));
    }

    @Override
    public final void refreshForRecord(AbstractCacheableData record) {
        checkUrl(record, list -> list.getByUrl(record));
    }

    @Override
    public final String describeKey(SeoElementFilterKey key) {
        return Messages.get("tab.url.description");
    }

    @Override
    public final boolean isApplicable(final ApiManager type) {
        return true;
    }

    @Override
    public final SeoElementFilterKey getDefaultKey() {
        return urlAllKey;
    }

    /* Check methods. */

	private static boolean hasQuery(final String url) {
		// Returns false when the URL cannot be parsed as a URI. The failure is only logged at
		// trace level, so such URLs never land in the parameters filter.
		boolean result = false;
		try {
			URI uri = new URI(url);
			result = uri.getQuery() != null;
		} catch (URISyntaxException e) {
			logger.trace(() -> "Failed to parse url " + url + ", reason: " + e, e);
		}
		return result;
	}

	private static boolean isGaTrackingParameter(NameValuePair pair) {
		String name = StringUtils.lowerCase(pair.getName());
		String value = StringUtils.lowerCase(pair.getValue());
		// A pair matches by an exact known name, by any "utm_" name prefix, or when its lowercased
		// value contains "_ga_". For example "?utm_source=x" matches, as does "?ref=abc_ga_1".
		return gaParameterNames.contains(name)
				|| name.startsWith(utmPrefix)
				|| Strings.CS.contains(value, gaPrefix);
	}

    private void checkNonAsciiCharacters(AbstractCacheableData record, Consumer<ScopedUrlList> consumer) {
        if (!asciiEncoder.canEncode(record.getUrl())) {
            consumer.accept(getElement(nonAsciiKey));
        }
    }

	private void checkUppercase(AbstractCacheableData record, Consumer<ScopedUrlList> consumer) {
		// Any character that changes under toLowerCase counts, including one in the scheme, host
		// or query.
		if (!record.getUrl().equals(record.getUrl().toLowerCase())) {
			consumer.accept(getElement(uppercaseKey));
		}
	}

	private void checkOverLength(AbstractCacheableData record, Consumer<ScopedUrlList> consumer) {
		// The test is strictly greater than, so a URL exactly at the configured maximum is not
		// flagged.
		if (record.getUrl().length() > results.getConfig().getUrlConfig().getMaxUrlLength()) {
            consumer.accept(getElement(overLengthKey));
        }
	}

	private void checkParameters(AbstractCacheableData record, Consumer<ScopedUrlList> consumer) {
		if (hasQuery(record.getUrl())) {
			consumer.accept(getElement(parametersKey));
        }
	}

	private void checkUnderscores(AbstractCacheableData record, Consumer<ScopedUrlList> consumer) {
        if (record.getUrl().contains("_")) {
            consumer.accept(getElement(underscoresKey));
        }
	}

	private void checkMultipleSlashes(AbstractCacheableData record, Consumer<ScopedUrlList> consumer) {
		// Find slashes after removing http:// or https:// from the url
		String stripped = record.getUrl().replaceAll("https?://", "");
		if (multipleSlashesPredicate.test(stripped)) {
            consumer.accept(getElement(multipleSlashesKey));
        }
	}

	private void checkRepetitivePath(AbstractCacheableData record, Consumer<ScopedUrlList> consumer) {
        UrlUtils.getPathAndQuery(record.getUrl()).ifPresent(pathAndQuery -> {
			// Empty pieces are dropped so leading, trailing or doubled slashes don't count as
			// repeats. "/a/b/a" gives [a, b, a]; the set has size 2, so the URL is flagged.
			List<String> elements = Stream.of(pathAndQuery.split("/")).filter(Predicate.not(String::isEmpty)).toList();
			Set<String> elementSet = new HashSet<>(elements);

			if (elements.size() != elementSet.size()) {
				consumer.accept(getElement(repetitivePathKey));
			}
		});
	}

	private void checkContainsSpace(AbstractCacheableData record, Consumer<ScopedUrlList> consumer) {
		// Only the encoded form "%20" is detected. A literal space or a "+" does not trigger this
		// filter.
		if (record.getUrl().contains("%20")) {
			consumer.accept(getElement(containsSpaceKey));
        }
	}

	private void checkBrokenBookmark(AbstractCacheableData record, Consumer<ScopedUrlList> consumer){
		if(!record.isBookmarkValid()){
			consumer.accept(getElement(brokenBookmarkKey));
		}
	}

	private void checkInternalSearch(AbstractCacheableData record, Consumer<ScopedUrlList> consumer) {
		UrlUtils.getPathAndQuery(record.getRequestedUrl()).ifPresent(pathAndQuery -> {
		// Both a "?" and an "=" must be present, so a path like "/search" with no query is not
		// flagged.
		if(pathAndQuery.contains("?") && pathAndQuery.contains("=")){
			// Splitting on '/', '?' and '=' means "search" must be a whole token.
			// "/search?q=shoes" gives [search, q, shoes] and matches; "/research?q=x" gives
			// [research, q, x] and does not.
			if(Arrays.asList(StringUtils.split(pathAndQuery, "/?=")).contains("search")){
				consumer.accept(getElement(internalSearchKey));
			}
		}
		});
	}

	private void checkGaTracking(AbstractCacheableData record, Consumer<ScopedUrlList> consumer) {
		String url = record.getRequestedUrl();
		// Uses the requested URL rather than the final one, so tracking parameters on the address
		// that was asked for are still caught.
		if (UrlNormalizer.parseQueryParameters(url).stream().anyMatch(UrlSeoElement::isGaTrackingParameter)) {
			consumer.accept(getElement(gaTrackingKey));
        }
	}

    private void checkUrl(AbstractCacheableData record, Consumer<ScopedUrlList> consumer) {
        if (acceptsRecord(record)) {
            // The cast assumes every accepted URL record is a CrawledResource. The nine checks
            // inside run only for text content.
            if (ContentTypeChecks.isTextContent((CrawledResource) record)) {
				checkUnderscores(record, consumer);
				checkUppercase(record, consumer);
				checkOverLength(record, consumer);
				checkParameters(record, consumer);
				checkMultipleSlashes(record, consumer);
				checkRepetitivePath(record, consumer);
				checkContainsSpace(record, consumer);
				checkBrokenBookmark(record, consumer);
                checkInternalSearch(record, consumer);
			}
            // Non-ASCII and GA tracking checks run for every accepted record, whatever its content
            // type.
            checkNonAsciiCharacters(record, consumer);
			checkGaTracking(record, consumer);
            // Always reached for an accepted record, so the all-URLs list holds every URL record,
            // with or without problems.
            consumer.accept(getElement(urlAllKey));
        }
    }

    private DisplayStrategy createDisplayStrategy(SeoElementFilterKey key, CrawlStorageType type) {
        // The storage type argument is ignored. Every key gets the same strategy class with the
        // URL tab title and no sort.
        return new StandardDisplayStrategy(results, key, tabName, SortData.NONE);
    }

}
