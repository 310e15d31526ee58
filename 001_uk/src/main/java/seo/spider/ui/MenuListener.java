package seo.spider.ui;

import java.util.List;

import javax.annotation.Nullable;

import seo.spider.reports.PrefixedLabel;
import seo.spider.reports.ViolationCategory;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.sitemap.SiteMapConfig;
import seo.spider.ui.pagespeed.PagespeedAudit;
import uk.co.mivotor.seospider.accessibility.WcagCategory;
import uk.co.mivotor.seospider.issues.IssueType;

/**
 * The actions behind the report and bulk export menus, one a menu item, each for the crawl of the
 * given diff type. {@link AbstractBulkExporter} runs them as exports; {@code NoOpMenuListener}
 * ignores them, for building the menu trees alone.
 */
public interface MenuListener {

    /**
     * The chart source supplies the rows. MetaDetailsTab passes its localized name as view, title
     * and suffix alike.
     */
    void exportNamedView(DiffType diffType, String view, String title, String suffix, ChartItemSource chart);
    void exportLabelled(DiffType diffType, PrefixedLabel label);
    void exportPrefixedLabel(DiffType diffType, PrefixedLabel label, int copies);
    void exportQueuedUrls(DiffType diffType);
    /**
     * Unlike most actions, this takes no diff type. It works from the sitemap config and the file
     * name alone.
     */
    void exportSitemap(SiteMapConfig config, String fileName);
    void exportRedirects(DiffType diffType);
    void exportRedirectsError(DiffType diffType);
    void exportRedirectChains(DiffType diffType);
    void exportCanonicalChains(DiffType diffType);
    void exportRedirectAndCanonicalChains(DiffType diffType);
    void exportAllHreflang(DiffType diffType);
    void exportHreflangMissingReturn(DiffType diffType);
    void exportHreflangNonCanonical(DiffType diffType);
    void exportHreflangNoIndex(DiffType diffType);
    void exportHreflangIncorrectLang(DiffType diffType);
    void exportOverview(DiffType diffType);
    /** The overview summary report: the given headers, under the given report name. */
    void exportReport(List<String> headers, String reportName, DiffType diffType);
    /**
     * Takes no diff type, as it covers the comparison itself rather than one crawl.
     */
    void exportComparisonOverview();
    void exportOrphanPages(DiffType diffType);
    void exportPageSource(DiffType diffType);
    void exportPageText(DiffType diffType);
    void exportPageMarkdown(DiffType diffType);
    void exportAllPdfDocuments(DiffType diffType);
    void exportAllPdfContent(DiffType diffType);
    void exportSpellingGrammar(DiffType diffType);
    void exportSpellingGrammarSummary(DiffType diffType);
    void exportScreenshots(DiffType diffType);
    void exportArchivedWebSite(DiffType diffType);
    void exportSerpSummary(DiffType diffType);
    void exportStructuredDataErrorSummary(DiffType diffType);
    void exportStructuredDataErrors(DiffType diffType);
    void exportStructuredDataParseErrors(DiffType diffType);
    void exportStructuredDataFeaturesSummary(DiffType diffType);
    void exportStructuredDataFeatures(DiffType diffType);
    /**
     * The filter keys narrow which structured data goes into the export.
     */
    void exportDetailedStructuredData(DiffType diffType, List<SeoElementFilterKey> filter);
    void exportJavascriptErrors(DiffType diffType);
    void exportContentDuplicates(DiffType diffType);
    void exportContentNearDuplicates(DiffType diffType);
    void exportContentCosineSimilarity(DiffType diffType);
    void exportPagespeedAudit(DiffType diffType, PagespeedAudit audit);
    void exportPageSpeedSummary(DiffType diffType);
    void exportAccessibilitySummary(DiffType diffType);
    void exportCssCoverage(DiffType diffType);
    void exportJsCoverage(DiffType diffType);
    void exportLinkPathsAbsolute(DiffType diffType);
    void exportLinkPathsProtocolRelative(DiffType diffType);
    void exportLinkPathsRootRelative(DiffType diffType);
    void exportLinkPathsPathRelative(DiffType diffType);
    void exportHttpHeadersSummary(DiffType diffType);
    void exportHttpHeadersRequest(DiffType diffType);
    void exportHttpHeadersResponse(DiffType diffType);
    void exportCookiesSummary(DiffType diffType);
    void exportCookies(DiffType diffType);
    void exportRichResults(DiffType diffType);
    void exportReferringPages(DiffType diffType);
    void exportSitemaps(DiffType diffType);
    /**
     * ruleType is nullable, so every implementation must accept a call without a WCAG category.
     */
    void exportAccessibilityViolations(DiffType diffType, ViolationCategory category, @Nullable WcagCategory ruleType);
    /**
     * The two flags let the same overview serve both a bulk export and a plain report, with or
     * without the template.
     */
    void exportIssuesOverview(DiffType diffType, IssueType filterCategory, boolean isBulkExport, boolean disableTemplate);
    /**
     * Keyed by issue type alone, with no diff type.
     */
    void exportIssueDiff(IssueType issueType);
    /**
     * types is a varargs array, so a call may pass none, and implementations must handle an empty
     * array.
     */
    void exportIssuesBulk(DiffType diffType, IssueType... types);
    void exportPagesWithJsIssues(DiffType diffType);
    void exportSegments(DiffType diffType);
    void exportAiImages(DiffType diffType);
    void exportAiAudio(DiffType diffType);
    /**
     * close and releaseExportResource are separate calls; ending the listener does not go through
     * releaseExportResource here.
     */
    void close();
    void releaseExportResource();
}
