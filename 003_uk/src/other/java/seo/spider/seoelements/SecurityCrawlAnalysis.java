package seo.spider.seoelements;

import java.net.MalformedURLException;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import seo.spider.displaystrategy.DisplayStrategy;
import seo.spider.displaystrategy.SecurityDisplayStrategy;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.results.ResultSource;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.LinkPathType;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.data.LinkTypeGroups;
import uk.co.mivotor.seospider.data.StatusCodes;
import uk.co.mivotor.seospider.data.htmlforms.HtmlForm;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.scheme.UrlSchemes;
import uk.co.mivotor.utils.urls.UrlUtils;
import uk.co.mivotor.utils.utils.MimeChecks;

/**
 * Processes the results of the 'Security' tab
 */
public final class SecurityCrawlAnalysis extends SeoElement {
    // title of the tab
    private static String tabName = SeoElementTab.SECURITY.getLocalizedName();

    // 'section' filter
    private static SeoElementFilterKey allKey = SeoElementFilterKey.SECURITY_ALL;
    // HTTP urls
    public static final SeoElementFilterKey HTTP_FILTER = SeoElementFilterKey.SECURITY_HTTP;
    // HTTPS URLs
    public static final SeoElementFilterKey HTTPS_FILTER = SeoElementFilterKey.SECURITY_HTTPS;
    // Mixed content. HTTPS page linking to HTTP resources
    private static SeoElementFilterKey MIXED_CONTENT_FILTER = SeoElementFilterKey.SECURITY_MIXED_CONTENT;
    // Form URLs using HTTP
    public static final SeoElementFilterKey INSECURE_FORM_URL_FILTER = SeoElementFilterKey.SECURITY_FORM_URL_INSECURE;
    // forms on pages using HTTP
    private static SeoElementFilterKey FORM_ON_HTTP_PAGE_FILTER = SeoElementFilterKey.SECURITY_FORM_ON_HTTP_PAGE;
    // unsafe cross-origin links (target _blank)
    public static final SeoElementFilterKey UNSAFE_CROSS_ORIGIN_FILTER = SeoElementFilterKey.SECURITY_UNSAFE_CROSS_ORIGIN;
    // Links to protocol-relative resources
    private static SeoElementFilterKey PROTOCOL_RELATIVE_URLS_FILTER = SeoElementFilterKey.SECURITY_PROTOCOL_RELATIVE_URLS;
    // Missing HSTS headers
    private static SeoElementFilterKey MISSING_HSTS_FILTER = SeoElementFilterKey.SECURITY_MISSING_HSTS_HEADER;
    // Missing CSP security header
    private static SeoElementFilterKey MISSING_CSP_FILTER = SeoElementFilterKey.SECURITY_MISSING_CSP_HEADER;
    // missing content-type headers
    private static SeoElementFilterKey MISSING_CONTENT_TYPE_FILTER = SeoElementFilterKey.SECURITY_MISSING_CONTENT_TYPE_HEADER;
    // missing frame header
    private static SeoElementFilterKey MISSING_FRAME_FILTER = SeoElementFilterKey.SECURITY_MISSING_FRAME_HEADER;
    // missing referrer policy
    private static SeoElementFilterKey MISSING_REFERRER_POLICY_FILTER = SeoElementFilterKey.SECURITY_MISSING_SECURE_REFERRER_POLICY;
    // bad mime type
    private static SeoElementFilterKey BAD_MIME_TYPE_FILTER = SeoElementFilterKey.SECURITY_BAD_MIME_TYPE;

    // all filters that the analysis defines
    private static final List<SeoElementFilterKey> ALL_FILTERS = List.of(
            allKey,
            HTTP_FILTER,
            HTTPS_FILTER,
            MIXED_CONTENT_FILTER,
            INSECURE_FORM_URL_FILTER,
            FORM_ON_HTTP_PAGE_FILTER,
            UNSAFE_CROSS_ORIGIN_FILTER,
            PROTOCOL_RELATIVE_URLS_FILTER,
            MISSING_HSTS_FILTER,
            MISSING_CSP_FILTER,
            MISSING_CONTENT_TYPE_FILTER,
            MISSING_FRAME_FILTER,
            MISSING_REFERRER_POLICY_FILTER,
            BAD_MIME_TYPE_FILTER
    );

    /**
     * @param results - the results to process
     */
    public SecurityCrawlAnalysis(CrawlContext results) {
        // The filters are registered with the superclass before createFilter runs for each key.
        super(results, SeoElementTab.SECURITY, ALL_FILTERS, Collections.emptySet());

        // create a display strategy for each filter
        ALL_FILTERS.forEach(key -> createFilter(key, this::populateElement));
    }

    @Override
    public final ElementType2 getSourceKind() {
        return ElementType2.source();
    }

    @Override
    public final ElementType2 getTargetKind() {
        return ElementType2.target();
    }

    /**
     * Adds the record to every filter it matches
     *
     * @param record - the URL record to process
     */
    @Override
    public final void populateElement(AbstractLink record, ResultSource resultSource) {
        // Populating and refreshing share applyChecks, so a record matches the same filters in
        // both paths. Only the action applied to each matched list differs.
        applyChecks(record, elem -> elem.addToSegments(record));
    }

    /**
     * Refreshes a single record in every filter it matches
     *
     * @param record - the URL record to process
     */
    @Override
    public final void refreshForRecord(AbstractLink record) {
        // getByUrl is applied to each matched list where populating would call addToTypes.
        applyChecks(record, element ->  element.removeMatching(record));
    }

    // The method to determine if a link can be processed by this analysis
    @Override
    public final boolean acceptsRecord(AbstractLink record) {
        // Records that are not followed are dropped before any check, including the 'all' filter.
        return record.isFollow();
    }

    /**
     * The description of the filter
     * @param key
     * @return
     */
    @Override
    public final String describeKey(SeoElementFilterKey key) {
        // Every key returns the same tab-wide description.
        return Messages.translate("tab.security.description");
    }

    @Override
    public final boolean isApplicable(ApiManager api) {
        // Applies whatever the API configuration is.
        return true;
    }

    /**
     * @return the default filter selection of the SeoElementFilterKey
     */
    @Override
    public final SeoElementFilterKey getDefaultKey() {
        return allKey;
    }

    /**
     * Runs every check against the record
     *
     * @param record - page being analysed
     * @param consumeElement - applied to each filter the record matches
     */
    private void applyChecks(AbstractLink record, Consumer<UrlListView> consumeElement) {

        // skip records this analysis does not accept
        if(!acceptsRecord(record)) {
            return;
        }

        // Forms are read once and shared by both form checks.
        List<HtmlForm> forms = record.getForms().getForms();
        acceptAll(consumeElement);                         // every accepted record goes into the 'all' filter

        // Each check decides on its own. The order below only sets the order in which the lists
        // receive the record.
        checkScheme(record, consumeElement);
        checkMixedContent(record, consumeElement);
        checkInsecureForms(record, consumeElement, forms);
        checkFormOnHttp(record, consumeElement, !forms.isEmpty());
        checkUnsafeCrossOrigin(record, consumeElement);
        checkHsts(record, consumeElement);
        checkCsp(record, consumeElement);
        checkMimeType(record, consumeElement);
        checkContentType(record, consumeElement);
        checkFrame(record, consumeElement);
        checkProtocolRelative(record, consumeElement);
        checkReferrer(record, consumeElement);
    }

    private void acceptAll(Consumer<UrlListView> consumeElement) {
        consumeElement.accept(getElement(allKey));
    }

    private void checkScheme(AbstractLink record, Consumer consumeElement) {
        // Check if the URL is HTTP or HTTPS
        String url = record.getUrl();
        // A URL with neither scheme joins neither the HTTP filter nor the HTTPS filter.
        if(UrlSchemes.isHttp(url)) {
            consumeElement.accept(getElement(HTTP_FILTER));
        }
        else if(UrlSchemes.isHttps(url)) {
            consumeElement.accept(getElement(HTTPS_FILTER));
        }
    }

    private void checkMixedContent(AbstractLink record, Consumer consumeElement) {
        // Check if the page is 2xx and is HTTPS and links to HTTP resources
        if (isSuccessResponse((PageRecord) record) &&
                UrlSchemes.isHttps(record.getUrl()) &&
                hasInsecureLinks((PageRecord) record)) {
            consumeElement.accept(getElement(MIXED_CONTENT_FILTER));
        }
    }

    private void checkInsecureForms(AbstractLink record, Consumer consumeElement, List<HtmlForm> forms) {
        // Check if the page has any forms with a HTTP action
        if(isSuccessResponse((PageRecord) record)) {
            // Null forms and forms without an action URL are skipped. A single HTTP action is
            // enough to match.
            if(forms.stream()
                    .filter(Objects::nonNull)
                    .map(HtmlForm::getActionUrl)
                    .filter(Objects::nonNull)
                    .anyMatch(UrlSchemes::isHttp)) {
                consumeElement.accept(getElement(INSECURE_FORM_URL_FILTER));
            }
        }
    }

    private void checkFormOnHttp(AbstractLink record, Consumer consumeElement, boolean hasForms) {
        // Check if HTTP page has any forms
        if(hasForms && isSuccessResponse((PageRecord) record) && UrlSchemes.isHttp(record.getUrl())) {
            consumeElement.accept(getElement(FORM_ON_HTTP_PAGE_FILTER));
        }
    }

    /**
     * Links with an empty target are dropped before the comparison. The target must equal "_blank"
     * exactly, including case.
     */
    private void checkUnsafeCrossOrigin(AbstractLink record, Consumer consumeElement) {
        // check for an outlink with target="_blank" that is neither nofollow nor skipped
        if(isSuccessResponse((PageRecord) record) &&
                record.getOutlinks().stream()
                        .filter(Objects::nonNull)
                        .filter(l -> !l.getTarget().isEmpty())
                        .filter(l -> !l.isNoFollow())
                        .filter(l -> !l.isSkipped())
                        .anyMatch(
                                l -> l.getTarget()
                                        .equals("_blank")))
        {
            consumeElement.accept(getElement(UNSAFE_CROSS_ORIGIN_FILTER));
        }
    }

    /**
     * Only 2xx HTTPS pages can enter this filter. HTTP pages never do.
     */
    private void checkHsts(AbstractLink record, Consumer consumeElement) {
        // check if a HTTPS page is missing HSTS headers
        if(isSuccessResponse((PageRecord) record) &&
                UrlSchemes.isHttps(record.getUrl()) &&
                !record.isAllowed()) {
            consumeElement.accept(getElement(MISSING_HSTS_FILTER));
        }
    }

    private void checkCsp(AbstractLink record, Consumer consumeElement) {
        // check if missing CSP header (Content-Security-Policy)
        if(isSuccessResponse((PageRecord) record) && !record.isSecure()) {
            consumeElement.accept(getElement(MISSING_CSP_FILTER));
        }
    }

    private void checkMimeType(AbstractLink record, Consumer consumeElement) {
        // check if a file with a known extension does not match its mime type
        if(isSuccessResponse((PageRecord) record)) {
            // A malformed URL skips only this check. The remaining checks still run for the
            // record.
            try {
                String ext;
                // A URL with no extension, or with one MimeChecks does not know, is never flagged,
                // whatever its mime type.
                if(!(ext = UrlUtils.getUrlExtension(record.getUrl())).isEmpty() && MimeChecks.isKnownExtension(ext) && !MimeChecks.matchesMimeType(record.getUrl(), record.getMimeType())) {
                    consumeElement.accept(getElement(BAD_MIME_TYPE_FILTER));
                }
            } catch (MalformedURLException e) {
                // ignore
            }
        }
    }

    private void checkContentType(AbstractLink record, Consumer consumeElement) {
        // check if missing content-type header
        if(isSuccessResponse((PageRecord) record) && !record.isIgnored()) {
            consumeElement.accept(getElement(MISSING_CONTENT_TYPE_FILTER));
        }
    }

    private void checkFrame(AbstractLink record, Consumer consumeElement) {
        // check for missing frame header
        if(isSuccessResponse((PageRecord) record) && !record.isFlagged()) {
            consumeElement.accept(getElement(MISSING_FRAME_FILTER));
        }
    }

    /**
     * Only the record's image links are inspected. One protocol-relative link is enough to match.
     */
    private void checkProtocolRelative(AbstractLink record, Consumer consumeElement) {
        // check if page has protocol-relative links
        if(isSuccessResponse((PageRecord) record) && record.getFormLinks().stream().anyMatch(i -> i.getPathType() == LinkPathType.PROTOCOL_RELATIVE)) {
            consumeElement.accept(getElement(PROTOCOL_RELATIVE_URLS_FILTER));
        }
    }

    private void checkReferrer(AbstractLink record, Consumer consumeElement) {
        // check if page is missing a secure referrer policy
        if(isSuccessResponse((PageRecord) record) && !record.isInternal()) {
            consumeElement.accept(getElement(MISSING_REFERRER_POLICY_FILTER));
        }
    }

    private static boolean isSuccessResponse(PageRecord record) {
        // Every check except the scheme check requires this.
        return StatusCodes.statusClass(record) == 2;
    }

    private static boolean hasInsecureLinks(PageRecord record) {
        // Only links whose type is in RESOURCE_TYPES count. An HTTP URL with any other link type
        // does not mark the page.
        return record.getFormLinks()
                .stream()
                // only check resource link types
                .filter(ip -> LinkTypeGroups.RESOURCE_TYPES.contains(ip.getLinkType()))
                .anyMatch(imageLink  -> UrlSchemes.isHttp(imageLink.getUrl()));
    }

    /**
     * Creates the display strategy for a filter
     *
     * @param key - the Filter Key which this new display strategy filters on
     * @param baseController - unused
     */
    private DisplayStrategy createFilter(SeoElementFilterKey key, DiffType baseController) {
        return new SecurityDisplayStrategy(results,key,tabName);
    }
}
