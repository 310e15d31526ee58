/*
 * Sorts indexable crawled pages into URL-quality filters by testing the page URL as a string and
 * as a URI. onLinkResults and storeIfAccepted both send a page through runChecks with different
 * collectors. The first adds the page to each matching list's segments, and the second removes
 * matching entries from each matching list. Each check that matches hands its filter's current
 * list to the collector, and every page that passes accepts() also reaches the all list. One ASCII
 * encoder, held per tab instance, is reused for every page.
 */
package uk.co.mivotor.seospider.filters;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.http.NameValuePair;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlContext;
import seo.spider.results.ElementResults;
import seo.spider.seoelements.ChartConfig;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.ElementFilters;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.utils.urlops.UrlUtils;
import uk.co.mivotor.utils.W.UriQueryUtils;

public class UrlTab extends AbstractSeoElement {

    private static final Logger LOG = LogManager.getLogger(UrlTab.class);

    private static String tabName = SeoElementTab.URL.getLocalizedName();
    private static SeoElementFilterKey allKey = SeoElementFilterKey.URL_ALL;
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
     * This is applied only after the scheme's "//" has been stripped, so only repeated slashes
     * elsewhere in the address count.
     */
    private static final Predicate<String> hasDoubleSlash = s -> s.contains("//");
    /**
     * These names are matched exactly after lower-casing with Locale.ROOT. "_ga_" in this list
     * matches only a parameter named exactly that, while GA_PREFIX is also searched for inside
     * parameter values.
     */
    private static final List<String> trackingParamNames = List.of("_ga", "_gl", "_ga_", "gclid", "dclid", "gclsrc", "wbraid");
    private static final String UTM_PREFIX = "utm_";
    private static final String GA_PREFIX = "_ga_";


    private static final List<SeoElementFilterKey> allKeys = Arrays.asList(allKey,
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
        overLengthKey);

    /**
     * Created once in the constructor and reused by checkNonAscii for every page.
     */
    private final CharsetEncoder asciiEncoder;

    public UrlTab(CrawlContext crawlContext) {
        super(crawlContext,
            SeoElementTab.URL,
            allKeys,
            Collections.emptySet());
        // Every key, including allKey, is registered with the same tabs.UrlTab constructor
        // reference.
        allKeys.forEach(key -> this.registerKey(key,
            uk.co.mivotor.seospider.tabs.UrlTab::new));
        this.asciiEncoder = StandardCharsets.US_ASCII.newEncoder();
    }

    @Override
    public ChartConfig getChartConfig() {
        return ChartConfig.bar();
    }

    @Override
    public final ChartConfig getDiffChartConfig() {
        return ChartConfig.diffBar();
    }

    @Override
    public boolean accepts(AbstractLink page) {
        // runChecks tests this first, so a non-indexable page reaches no list, not even the all
        // list.
        return ElementFilters.isIndexable(page);
    }

    @Override
    public final void onLinkResults(AbstractLink page, ElementResults elementResults) {
        this.runChecks(page, list -> list.addToSegments(page));
    }

    @Override
    public final void storeIfAccepted(AbstractLink page) {
        // This runs the same checks as onLinkResults, but each selected list removes matching
        // entries for the page instead of adding it.
        this.runChecks(page, list -> list.removeMatching(page));
    }

    @Override
    public String getKeyTitle(SeoElementFilterKey key) {
        return Messages.translate("tab.url.description");
    }

    @Override
    public final boolean acceptsApi(ApiManager apiManager) {
        return true;
    }

    @Override
    public final SeoElementFilterKey getDefaultKey() {
        return allKey;
    }


    /**
     * Returns false both when the URL has no query and when java.net.URI cannot parse it, for
     * example a URL containing a literal space. Parse failures are only logged at trace level.
     */
    private static boolean hasQuery(String pageUri) {
        boolean hasQuery = false;
        try {
            URI uri = new URI(pageUri);
            hasQuery = uri.getQuery() != null;
        } catch (URISyntaxException e) {
            LOG.trace(() -> "Failed to parse url " + pageUri + ", reason: " + e, e);
        }
        return hasQuery;
    }

    private static boolean isTrackingParam(NameValuePair nameValuePair) {
        // Both the name and the value are lower-cased with Locale.ROOT. For example,
        // "utm_source=x" matches by prefix, and "cid=_GA_ABC" matches because its value contains
        // "_ga_".
        String paramName = StringUtils.lowerCase(nameValuePair.getName(), Locale.ROOT);
        String paramValue = StringUtils.lowerCase(nameValuePair.getValue(), Locale.ROOT);
        if (trackingParamNames.contains(paramName) || paramName.startsWith(UTM_PREFIX) || Strings.CS.contains(paramValue, GA_PREFIX)){
            return true;
        }
        return false;
    }

    private void checkNonAscii(AbstractLink pageRecord, Consumer<UrlListView> collector) {
        if (!asciiEncoder.canEncode(pageRecord.getUrl())) {
            collector.accept(getCurrentList(nonAsciiKey));
        }
    }

    private void checkUppercase(AbstractLink pageRecord, Consumer<UrlListView> collector) {
        // The URL is compared with a lower-cased copy, so any uppercase letter flags the page,
        // whether it is in the host, the path or a percent-escape such as %2F.
        if (!pageRecord.getUrl().equals(pageRecord.getUrl().toLowerCase(Locale.ROOT))) {
            collector.accept(getCurrentList(uppercaseKey));
        }
    }

    private void checkOverLength(AbstractLink pageRecord, Consumer<UrlListView> collector) {
        // The comparison is strictly greater-than, so a URL exactly at the configured maximum is
        // not flagged.
        if (pageRecord.getUrl().length() > crawler.getConfigState().getFilterWatermarkConfig().getUriMaxCharacters()) {
            collector.accept(getCurrentList(overLengthKey));
        }
    }

    private void checkQuery(AbstractLink pageRecord, Consumer<UrlListView> collector) {
        if (hasQuery(pageRecord.getUrl())) {
            collector.accept(getCurrentList(parametersKey));
        }
    }

    private void checkUnderscores(AbstractLink pageRecord, Consumer<UrlListView> collector) {
        if (pageRecord.getUrl().contains("_")) {
            collector.accept(getCurrentList(underscoresKey));
        }
    }

    private void checkDoubleSlash(AbstractLink pageRecord, Consumer<UrlListView> collector) {
        String addressWithoutSchema = pageRecord.getUrl().replaceAll("https?://", "");
        if (hasDoubleSlash.test(addressWithoutSchema)) {
            collector.accept(getCurrentList(multipleSlashesKey));
        }
    }

    private void checkRepetitivePath(AbstractLink page, Consumer<UrlListView> collector) {
        // The path-and-query string is split on "/" and empty pieces are dropped, and a segment
        // seen twice makes the list longer than its set. For example, "/shop/shoes/shop/" gives 3
        // segments but 2 unique ones, so it is flagged. The query stays attached to the last
        // segment, so "/a/a?x=1" is not flagged. An empty Optional flags nothing.
        UrlUtils.getPathAndQuery(page.getUrl()).ifPresent(pathAndQuery -> {
            List<String> pathSegments = Stream.of(pathAndQuery.split("/"))
                .filter(Predicate.not(String::isEmpty))
                .toList();
            Set<String> noDuplicatePathSegments = new HashSet<>(pathSegments);

            if(pathSegments.size() != noDuplicatePathSegments.size()) {
                collector.accept(getCurrentList(repetitivePathKey));
            }
        });
    }

    private void checkSpaces(AbstractLink pageRecord, Consumer<UrlListView> collector) {
        // Only the encoded form %20 is looked for; a literal space or a "+" is not.
        if (pageRecord.getUrl().contains("%20")) {
            collector.accept(getCurrentList(containsSpaceKey));
        }
    }

    private void checkBrokenBookmark(AbstractLink page, Consumer<UrlListView> collector) {
        if(!page.hasValidBookmark()) {
            collector.accept(getCurrentList(brokenBookmarkKey));
        }
    }

    private void checkInternalSearch(AbstractLink page, Consumer<UrlListView> collector) {
        // This uses the page's encoded URL, as getPathAndQuery expects. Both a "?" and an "=" are
        // required, so "/search" alone is not flagged.
        UrlUtils.getPathAndQuery(page.getUrl()).ifPresent(pathAndQuery -> {
            if(pathAndQuery.contains("?") && pathAndQuery.contains("=")) {
                // StringUtils.split treats each of "/", "?" and "=" as a separator and drops empty
                // tokens. So "/search?q=shoes" gives [search, q, shoes] and is flagged, as is
                // "/find?search=x". "/site-search?q=x" and "/Search?q=x" are not flagged, because
                // a token must equal "search" exactly.
                List<String> tokens = Arrays.asList(StringUtils.split(pathAndQuery, "/?="));
                if(tokens.contains("search")) {
                    collector.accept(getCurrentList(internalSearchKey));
                }
            }
        });
    }

    private void checkTrackingParams(AbstractLink page, Consumer<UrlListView> collector) {
        String rawAddress = page.getUrl();
        // The page is added once if any parameter matches, however many match.
        List<NameValuePair> parameters = UriQueryUtils.getQueryParams(rawAddress);

        if (parameters.stream().anyMatch(UrlTab::isTrackingParam)) {
            collector.accept(getCurrentList(gaTrackingKey));
        }
    }

    private void runChecks(AbstractLink pageRecord, Consumer<UrlListView> collector) {
        if (this.accepts(pageRecord)) {
            // The cast requires every accepted link to be a PageRecord. The nine path checks run
            // only when isXmlContent is true, while the non-ASCII and tracking checks and the all
            // list apply to every accepted page.
            if (ResponseChecks.isXmlContent((PageRecord)pageRecord)) {
                this.checkUnderscores(pageRecord, collector);
                this.checkUppercase(pageRecord, collector);
                this.checkOverLength(pageRecord, collector);
                this.checkQuery(pageRecord, collector);
                this.checkDoubleSlash(pageRecord, collector);
                this.checkRepetitivePath(pageRecord, collector);
                this.checkSpaces(pageRecord, collector);
                this.checkBrokenBookmark(pageRecord, collector);
                this.checkInternalSearch(pageRecord, collector);
            }
            this.checkNonAscii(pageRecord, collector);
            this.checkTrackingParams(pageRecord, collector);
            // This is reached whether or not any check above matched.
            collector.accept(getCurrentList(allKey));
        }
    }
}
