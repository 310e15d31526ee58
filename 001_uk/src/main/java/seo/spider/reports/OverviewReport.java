package seo.spider.reports;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.issues.IssueType;
import uk.co.mivotor.utils.savelocation.SaveLocation;

/**
 * Context of the issues overview and issues diff reports: the issue type to narrow to (null for
 * every type), whether issues without URLs are listed too, whether only the issues overridden as
 * not reported are listed, and the search text the issue names must contain.
 */
public final class OverviewReport extends ReportContext {

    /**
     * Stored as given and never checked, so null flows through to whoever reads the report.
     */
    private final IssueType issueType;
    private final boolean showAll;
    private final boolean onlyReported;
    private final String searchText;

    public OverviewReport(final CrawlSessionResults results,
                          final DiffType diffType,
                          final SaveLocation location,
                          final ReportVisitor visitor,
                          final IssueType issueType,
                          final boolean showAll,
                          final boolean onlyReported,
                          final String searchText,
                          final boolean export) {
        // Results, diff type, save location, visitor and export flag belong to the base context.
        // Only the four filter settings are held here.
        super(results, diffType, location, visitor, export);
        this.issueType = issueType;
        this.showAll = showAll;
        this.onlyReported = onlyReported;
        // The search text is kept exactly as passed, with no trimming, case change or null check.
        this.searchText = searchText;
    }

    public IssueType getIssueType() {
        return issueType;
    }

    public boolean isShowAll() {
        return showAll;
    }

    public boolean isOnlyReported() {
        return onlyReported;
    }

    public String getSearchText() {
        return searchText;
    }
}
