/*
 * Sorts crawled links into the Security tab's filter lists, one list per key. onLinkResults adds a
 * link and storeIfAccepted removes it, and both hand collectAllIssues an action to apply to each
 * matching list, so the add and remove paths always use the same rules. collectAllIssues runs
 * thirteen checks in a fixed order; each check independently fetches the current list for its key
 * through getCurrentList, so one link can land in many lists. The filter keys are static and
 * shared by every instance; most checks also require the page's status class to be 2.
 */
package uk.co.mivotor.seospider.filters;

import java.net.MalformedURLException;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import seo.spider.results.CrawlContext;
import seo.spider.results.ElementResults;
import seo.spider.seoelements.ChartConfig;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.data.LinkPathType;
import uk.co.mivotor.seospider.data.LinkTypeGroups;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.data.htmlforms.HtmlForm;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.utils.urlops.UrlUtils;
import uk.co.mivotor.utils.utils.ContentTypeGuessingUtils;

public final class SecurityTab extends AbstractSeoElement {

    private static String localizedName;
    private static SeoElementFilterKey allKey;
    public static final SeoElementFilterKey httpKey;
    public static final SeoElementFilterKey httpsKey;
    private static SeoElementFilterKey mixedContentKey;
    public static final SeoElementFilterKey formUrlInsecureKey;
    private static SeoElementFilterKey formOnHttpKey;
    public static final SeoElementFilterKey unsafeCrossOriginKey;
    private static SeoElementFilterKey protocolRelativeKey;
    private static SeoElementFilterKey missingHstsKey;
    private static SeoElementFilterKey missingCspKey;
    private static SeoElementFilterKey missingContentTypeKey;
    private static SeoElementFilterKey missingFrameKey;
    private static SeoElementFilterKey missingReferrerPolicyKey;
    private static SeoElementFilterKey badMimeTypeKey;
    /**
     * Fixes the key order handed to the superclass and used for registration; no code here changes
     * it after the static block.
     */
    private static final List<SeoElementFilterKey> allKeys;

    static {
        SeoElementTab.SECURITY.getLocalizedName();
        allKey = SeoElementFilterKey.SECURITY_ALL;
        httpKey = SeoElementFilterKey.SECURITY_HTTP;
        httpsKey = SeoElementFilterKey.SECURITY_HTTPS;
        mixedContentKey = SeoElementFilterKey.SECURITY_MIXED_CONTENT;
        formUrlInsecureKey = SeoElementFilterKey.SECURITY_FORM_URL_INSECURE;
        formOnHttpKey = SeoElementFilterKey.SECURITY_FORM_ON_HTTP_PAGE;
        unsafeCrossOriginKey = SeoElementFilterKey.SECURITY_UNSAFE_CROSS_ORIGIN;
        protocolRelativeKey = SeoElementFilterKey.SECURITY_PROTOCOL_RELATIVE_URLS;
        missingHstsKey = SeoElementFilterKey.SECURITY_MISSING_HSTS_HEADER;
        missingCspKey = SeoElementFilterKey.SECURITY_MISSING_CSP_HEADER;
        missingContentTypeKey = SeoElementFilterKey.SECURITY_MISSING_CONTENT_TYPE_HEADER;
        missingFrameKey = SeoElementFilterKey.SECURITY_MISSING_FRAME_HEADER;
        missingReferrerPolicyKey = SeoElementFilterKey.SECURITY_MISSING_SECURE_REFERRER_POLICY;
        badMimeTypeKey = SeoElementFilterKey.SECURITY_BAD_MIME_TYPE;

        // List.of builds an immutable list and throws on a null element, so every key must already
        // be assigned when this runs.
        allKeys = List.of(
                allKey, httpKey, httpsKey, mixedContentKey, formUrlInsecureKey,
                formOnHttpKey, unsafeCrossOriginKey, protocolRelativeKey, missingHstsKey, missingCspKey,
                missingContentTypeKey, missingFrameKey, missingReferrerPolicyKey, badMimeTypeKey
        );
    }

    public SecurityTab(CrawlContext crawlContext) {
        super(crawlContext, SeoElementTab.SECURITY, allKeys, Collections.emptySet());

        // Registers each of the fourteen keys, pairing it with a constructor reference to the
        // SecurityTab class in the tabs package, not to this class.
        allKeys.forEach(key -> registerKey(key, uk.co.mivotor.seospider.tabs.SecurityTab::new));
    }

    @Override
    public final ChartConfig getChartConfig() {
        return ChartConfig.bar();
    }

    @Override
    public final ChartConfig getDiffChartConfig() {
        return ChartConfig.diffBar();
    }

    @Override
    public final void onLinkResults(AbstractLink link, ElementResults elementResults) {
        // Adding goes through addToSegments on each list whose rule the link meets.
        collectAllIssues(link, list -> list.addToSegments(link));
    }

    @Override
    public final void storeIfAccepted(AbstractLink formLink) {
        // Runs the same rules as onLinkResults but removes the link from every list it matches, so
        // the two stay symmetric only while both go through collectAllIssues.
        collectAllIssues(formLink, list -> list.removeMatching(formLink));
    }

    @Override
    public final boolean accepts(AbstractLink link) {
        // Because collectAllIssues checks this first, a nofollow link is added to no list at all,
        // not even the all list.
        return !link.isNofollow() ;
    }

    @Override
    public final String getKeyTitle(SeoElementFilterKey key) {
        // Returns the same translated description whatever key is passed.
        return Messages.translate("tab.security.description");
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
     * Applies addOrRemoveAction to the list of every rule the link meets; a link that fails
     * accepts is left untouched.
     */
    private void collectAllIssues(AbstractLink link, Consumer<UrlListView> addOrRemoveAction) {
        if (accepts(link)) {
            // Forms are read once and shared by the two form checks below.
            List<HtmlForm> forms = link.getForms().getForms();

            acceptAllKey(addOrRemoveAction);
            addHttpIssue(link, addOrRemoveAction);
            addMixedContentIssue(link, addOrRemoveAction);
            addFormUrlInsecureIssue(link, addOrRemoveAction, forms);
            // True for any non-empty list, even one holding only null forms, which the
            // insecure-form-URL check skips.
            addFormOnHttpIssue(link, addOrRemoveAction, !forms.isEmpty());
            addUnsafeCrossOriginIssue(link, addOrRemoveAction);
            addMissingHstsIssue(link, addOrRemoveAction);
            addMissingCspIssue(link, addOrRemoveAction);
            addBadMimeTypeIssue(link, addOrRemoveAction);
            addMissingContentTypeIssue(link, addOrRemoveAction);
            addMissingFrameIssue(link, addOrRemoveAction);
            addProtocolRelativeIssue(link, addOrRemoveAction);
            addMissingReferrerPolicyIssue(link, addOrRemoveAction);
        }
    }

    private void acceptAllKey(Consumer<UrlListView> addOrRemoveAction) {
        // Every accepted link goes to the all list, whatever its status class or scheme.
        addOrRemoveAction.accept(getCurrentList(allKey));
    }

    /**
     * No eligibility check here, so the link's status does not matter; an address that is neither
     * http nor https goes to neither list.
     */
    private void addHttpIssue(AbstractLink link, Consumer addOrRemoveAction) {
        String address = link.getDisplayUrl();

        if (UrlUtils.isHttp(address)) addOrRemoveAction.accept(getCurrentList(httpKey));
        else if (UrlUtils.isHttps(address)) addOrRemoveAction.accept(getCurrentList(httpsKey));
    }
    private void addMixedContentIssue(AbstractLink link, Consumer addOrRemoveAction) {
        if (isEligible(link)) {
            // For example an https page with an image outlink whose decoded destination starts
            // with http qualifies, while an http page never does.
            boolean isMixedContent = UrlUtils.isHttps(link.getDisplayUrl())
                    && hasInsecureResource(link);

            if (isMixedContent) addOrRemoveAction.accept(getCurrentList(mixedContentKey));
        }
    }

    private void addFormUrlInsecureIssue(AbstractLink link, Consumer addOrRemoveAction, List<HtmlForm> forms) {
        if (isEligible(link)) {
            // Null forms and forms without an action URL are skipped; one form posting to an http
            // action URL is enough to report the page.
            boolean isInsecureTarget = forms.stream()
                    .filter(Objects::nonNull)
                    .map(HtmlForm::getActionUrl)
                    .filter(Objects::nonNull)
                    .anyMatch(UrlUtils::isHttp);

            if (isInsecureTarget) addOrRemoveAction.accept(getCurrentList(formUrlInsecureKey));
        }
    }

    private void addFormOnHttpIssue(AbstractLink link, Consumer addOrRemoveAction, boolean hasForms) {
        // All three conditions must hold: the page has forms, is eligible, and its own address is
        // http.
        if (hasForms && isEligible(link) && UrlUtils.isHttp(link.getDisplayUrl())) {
            addOrRemoveAction.accept(getCurrentList(formOnHttpKey));
        }
    }

    private void addUnsafeCrossOriginIssue(AbstractLink link, Consumer addOrRemoveAction) {
        if (isEligible(link)) {
            // An outlink counts only if its target equals "_blank" exactly, case included, and it
            // carries neither the noopener nor the noreferrer attribute; target "_BLANK" or a rel
            // of noreferrer alone clears it.
            boolean isUnsafe = link.getOutlinks().stream()
                    .filter(Objects::nonNull)
                    .filter(anchor -> !anchor.getTarget().isEmpty())
                    .filter(anchor -> !anchor.isNoopenerAttribute())
                    .filter(anchor -> !anchor.isNoreferrerAttribute())
                    .anyMatch(anchor -> anchor.getTarget().equals("_blank"));

            if (isUnsafe) addOrRemoveAction.accept(getCurrentList(unsafeCrossOriginKey));
        }
    }

    private void addMissingHstsIssue(AbstractLink link, Consumer addOrRemoveAction) {
        // Only eligible https pages are checked for the HSTS header; http pages are never reported
        // here.
        if (isEligible(link) && UrlUtils.isHttps(link.getDisplayUrl()) && !link.hasHstsHeader()) {
            addOrRemoveAction.accept(getCurrentList(missingHstsKey));
        }
    }

    private void addMissingCspIssue(AbstractLink link, Consumer addOrRemoveAction) {
        // The middle test uses isSecureTransport, which looks at the three ResponseChecks content
        // tests, not at the URL scheme.
        if (isEligible(link)
                && isSecureTransport(link)
                 && !link.hasCspHeader()) {
            addOrRemoveAction.accept(getCurrentList(missingCspKey));
        }
    }

    private void addBadMimeTypeIssue(AbstractLink link, Consumer addOrRemoveAction) {
        try {
            if (isEligible(link)) {
                // The try block wraps the eligibility test as well, so a MalformedURLException
                // here drops the whole check for this link.
                String extension = uk.co.mivotor.utils.urls.UrlUtils.getUrlExtension(link.getDisplayUrl());

                // Links with no extension, or with an extension ContentTypeGuessingUtils does not know,
                // are never reported.
                if (!extension.isEmpty() && ContentTypeGuessingUtils.isKnownFileExtension(extension)) {
                    // The display URL and the reported content type are both passed in; any result
                    // other than a match puts the link in the bad MIME type list.
                    boolean isMatch = ContentTypeGuessingUtils.contentTypeSeemsToMatch(link.getDisplayUrl(), link.getContentType());
                    if (!isMatch) addOrRemoveAction.accept(getCurrentList(badMimeTypeKey));
                }
            }
        } catch (MalformedURLException e) {
            // an address that cannot be parsed is skipped
        }
    }


    private void addMissingContentTypeIssue(AbstractLink link, Consumer addOrRemoveAction) {
        // No scheme test here, so both http and https pages are reported when the header is
        // missing.
        if (isEligible(link)
                && !link.hasContentTypeHeader()) {
            addOrRemoveAction.accept(getCurrentList(missingContentTypeKey));
        }
    }

    private void addMissingFrameIssue(AbstractLink link, Consumer addOrRemoveAction) {
        // Only eligible links that pass ResponseChecks.isXmlContent are checked for the frame
        // options header.
        if (isEligible(link)
                && ResponseChecks.isXmlContent(link)
                && !link.hasFrameOptionsHeader()) {
            addOrRemoveAction.accept(getCurrentList(missingFrameKey));
        }
    }

    private void addProtocolRelativeIssue(AbstractLink link, Consumer addOrRemoveAction) {
        if (isEligible(link)) {
            // Unlike the other outlink checks, this stream has no null filter; one
            // protocol-relative outlink is enough to report the page.
            boolean isProtocolRelative = link.getOutlinks().stream().anyMatch(out -> out.getPathType() == LinkPathType.PROTOCOL_RELATIVE);
            if (isProtocolRelative) addOrRemoveAction.accept(getCurrentList(protocolRelativeKey));
        }
    }

    private void addMissingReferrerPolicyIssue(AbstractLink link, Consumer addOrRemoveAction) {
        // Any eligible page without a referrer policy is reported, whatever its scheme.
        if (isEligible(link) && !link.hasReferrerPolicy()) {
            addOrRemoveAction.accept(getCurrentList(missingReferrerPolicyKey));
        }
    }

    /**
     * Eligible only when DataChecks.statusClass returns exactly 2; every other class, including
     * failures to fetch, fails this test.
     */
    private static boolean isEligible(PageRecord link) {
        var pageType = DataChecks.statusClass(link);
        return pageType == 2;
    }

    private static boolean hasInsecureResource(PageRecord link) {
        // Only outlinks whose type is in LinkTypeGroups.resourceTypes count, and their decoded
        // destination is what gets tested for http.
        return link.getOutlinks().stream()
                .filter(out -> LinkTypeGroups.resourceTypes.contains(out.getType()))
                .anyMatch(out -> UrlUtils.isHttp(out.getDecodedDestination()));
    }

    private static boolean isSecureTransport(PageRecord link) {
        // True if any one of the three content tests passes.
        return  ResponseChecks.isXmlContent(link)
                || ResponseChecks.isXmlContent2(link)
                || ResponseChecks.isSitemapContent(link);
    }
}
