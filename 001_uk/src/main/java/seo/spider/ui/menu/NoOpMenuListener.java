/*
 * Provides a MenuListener in which every method does nothing. Every export request, along with
 * close and releaseExportResource, returns at once without reading its arguments. It suits places
 * that require a MenuListener but should produce no export. Because it has no fields, one instance
 * can be shared and its methods called in any order.
 */
package seo.spider.ui.menu;

import java.util.List;

import seo.spider.reports.PrefixedLabel;
import seo.spider.reports.ViolationCategory;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.sitemap.SiteMapConfig;
import seo.spider.ui.ChartItemSource;
import seo.spider.ui.MenuListener;
import seo.spider.ui.pagespeed.PagespeedAudit;
import uk.co.mivotor.seospider.accessibility.WcagCategory;
import uk.co.mivotor.seospider.issues.IssueType;

/**
 * Package-private and final, so only code in seo.spider.ui.menu can create one and no subclass can
 * add behaviour.
 */
final class NoOpMenuListener implements MenuListener {

    @Override
    public final void exportNamedView(DiffType diffType, String title, String xAxisLabel, String series, ChartItemSource source) { }

    @Override
    public final void exportLabelled(DiffType diffType, PrefixedLabel label) { }

    @Override
    public final void exportPrefixedLabel(DiffType diffType, PrefixedLabel label, int count) { }

    @Override
    public final void exportQueuedUrls(DiffType diffType) { }

    /**
     * Neither the config nor the file name is used, so nothing is written and the name is never
     * checked.
     */
    @Override
    public final void exportSitemap(SiteMapConfig config, String fileName) { }

    @Override
    public final void exportRedirects(DiffType diffType) { }

    @Override
    public final void exportRedirectsError(DiffType diffType) { }

    @Override
    public final void exportRedirectChains(DiffType diffType) { }

    @Override
    public final void exportCanonicalChains(DiffType diffType) { }

    @Override
    public final void exportRedirectAndCanonicalChains(DiffType diffType) { }

    @Override
    public final void exportAllHreflang(DiffType diffType) { }

    @Override
    public final void exportHreflangMissingReturn(DiffType diffType) { }

    @Override
    public final void exportHreflangNonCanonical(DiffType diffType) { }

    @Override
    public final void exportHreflangNoIndex(DiffType diffType) { }

    @Override
    public final void exportHreflangIncorrectLang(DiffType diffType) { }

    @Override
    public final void exportOverview(DiffType diffType) { }

    /**
     * The names list and username are ignored, so an empty or null list behaves the same as a full
     * one.
     */
    @Override
    public final void exportReport(List<String> names, String username, DiffType diffType) { }

    /**
     * Takes no DiffType, unlike most methods here, and likewise does nothing.
     */
    @Override
    public final void exportComparisonOverview() { }

    @Override
    public final void exportOrphanPages(DiffType diffType) { }

    @Override
    public final void exportPageSource(DiffType diffType) { }

    @Override
    public final void exportPageText(DiffType diffType) { }

    @Override
    public final void exportPageMarkdown(DiffType diffType) { }

    @Override
    public final void exportAllPdfDocuments(DiffType diffType) { }

    @Override
    public final void exportAllPdfContent(DiffType diffType) { }

    /**
     * The key list is never iterated, so its size and contents make no difference.
     */
    @Override
    public final void exportDetailedStructuredData(DiffType diffType, List<SeoElementFilterKey> keys) { }

    @Override
    public final void exportSpellingGrammar(DiffType diffType) { }

    @Override
    public final void exportSpellingGrammarSummary(DiffType diffType) { }

    @Override
    public final void exportScreenshots(DiffType diffType) { }

    @Override
    public final void exportArchivedWebSite(DiffType diffType) { }

    @Override
    public final void exportSerpSummary(DiffType diffType) { }

    @Override
    public final void exportStructuredDataErrorSummary(DiffType diffType) { }

    @Override
    public final void exportStructuredDataErrors(DiffType diffType) { }

    @Override
    public final void exportStructuredDataParseErrors(DiffType diffType) { }

    @Override
    public final void exportStructuredDataFeaturesSummary(DiffType diffType) { }

    @Override
    public final void exportStructuredDataFeatures(DiffType diffType) { }

    @Override
    public final void exportJavascriptErrors(DiffType diffType) { }

    @Override
    public final void exportContentDuplicates(DiffType diffType) { }

    @Override
    public final void exportContentNearDuplicates(DiffType diffType) { }

    @Override
    public final void exportContentCosineSimilarity(DiffType diffType) { }

    /**
     * The audit argument is ignored, the same as the DiffType.
     */
    @Override
    public final void exportPagespeedAudit(DiffType diffType, PagespeedAudit audit) { }

    @Override
    public final void exportPageSpeedSummary(DiffType diffType) { }

    @Override
    public final void exportAccessibilitySummary(DiffType diffType) { }

    @Override
    public final void exportCssCoverage(DiffType diffType) { }

    @Override
    public final void exportJsCoverage(DiffType diffType) { }

    @Override
    public final void exportLinkPathsAbsolute(DiffType diffType) { }

    @Override
    public final void exportLinkPathsProtocolRelative(DiffType diffType) { }

    @Override
    public final void exportLinkPathsRootRelative(DiffType diffType) { }

    @Override
    public final void exportLinkPathsPathRelative(DiffType diffType) { }

    @Override
    public final void exportHttpHeadersSummary(DiffType diffType) { }

    @Override
    public final void exportHttpHeadersRequest(DiffType diffType) { }

    @Override
    public final void exportHttpHeadersResponse(DiffType diffType) { }

    @Override
    public final void exportCookiesSummary(DiffType diffType) { }

    @Override
    public final void exportCookies(DiffType diffType) { }

    @Override
    public final void exportRichResults(DiffType diffType) { }

    @Override
    public final void exportReferringPages(DiffType diffType) { }

    @Override
    public final void exportSitemaps(DiffType diffType) { }

    /**
     * Both category arguments are unused, so any pairing, including nulls, returns the same way.
     */
    @Override
    public final void exportAccessibilityViolations(DiffType diffType, ViolationCategory category, WcagCategory issue) { }

    /**
     * The enabled and indeterminate flags have no effect, and every combination of them returns
     * without action.
     */
    @Override
    public final void exportIssuesOverview(DiffType diffType, IssueType type, boolean enabled, boolean indeterminate) { }

    @Override
    public final void exportIssueDiff(IssueType type) { }

    /**
     * The varargs array is never read, so calling with no types, one type or many does the same
     * nothing.
     */
    @Override
    public final void exportIssuesBulk(DiffType diffType, IssueType... types) { }

    @Override
    public final void exportPagesWithJsIssues(DiffType diffType) { }

    @Override
    public final void exportSegments(DiffType diffType) { }

    @Override
    public final void exportAiImages(DiffType diffType) { }

    @Override
    public final void exportAiAudio(DiffType diffType) { }

    /**
     * Calling close repeatedly, or before any export, changes nothing because the class holds no
     * state.
     */
    @Override
    public final void close() { }

    /**
     * Like close, this does nothing, so the two may be called in either order.
     */
    @Override
    public final void releaseExportResource() { }

}
