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
import uk.co.mivotor.seospider.axe.AxeIssue;
import uk.co.mivotor.seospider.issues.IssueType;

/**
 * Listener that ignores every callback; use it where a MenuListener is required but no reaction is
 * wanted. Every method has an empty body and returns at once, so calling one has no effect
 * whatever the arguments, including null.
 */
final class NoOpMenuListener implements MenuListener {

    @Override
    public final void onChartItemAdded(DiffType diffType, String title, String xAxisLabel, String series, ChartItemSource source) { }

    @Override
    public final void onLabelAdded(DiffType diffType, PrefixedLabel label) { }

    @Override
    public final void onLabelCountChanged(DiffType diffType, PrefixedLabel label, int count) { }

    @Override
    public final void onDiffStarted(DiffType diffType) { }

    @Override
    public final void onSiteMapSaved(SiteMapConfig config, String fileName) { }

    @Override
    public final void onDiffSelected(DiffType diffType) { }

    @Override
    public final void onDiffUpdated(DiffType diffType) { }

    @Override
    public final void onDiffCleared(DiffType diffType) { }

    @Override
    public final void onDiffRemoved(DiffType diffType) { }

    @Override
    public final void onDiffExported(DiffType diffType) { }

    @Override
    public final void onDiffShown(DiffType diffType) { }

    @Override
    public final void onDiffHidden(DiffType diffType) { }

    @Override
    public final void onDiffReset(DiffType diffType) { }

    @Override
    public final void onDiffLoaded(DiffType diffType) { }

    @Override
    public final void onDiffSaved(DiffType diffType) { }

    @Override
    public final void onDiffDeleted(DiffType diffType) { }

    /**
     * Takes the new names, the username and the diff type, and ignores all three.
     */
    @Override
    public final void onNamesChanged(List<String> names, String username, DiffType diffType) { }

    @Override
    public final void onReset() { }

    @Override
    public final void onDiffOpened(DiffType diffType) { }

    @Override
    public final void onDiffClosed(DiffType diffType) { }

    @Override
    public final void onDiffStopped(DiffType diffType) { }

    @Override
    public final void onDiffPaused(DiffType diffType) { }

    @Override
    public final void onDiffResumed(DiffType diffType) { }

    @Override
    public final void onDiffCancelled(DiffType diffType) { }

    @Override
    public final void onFilterKeysChanged(DiffType diffType, List<SeoElementFilterKey> keys) { }

    @Override
    public final void onDiffFiltered(DiffType diffType) { }

    @Override
    public final void onDiffSorted(DiffType diffType) { }

    @Override
    public final void onDiffGrouped(DiffType diffType) { }

    @Override
    public final void onDiffCompared(DiffType diffType) { }

    @Override
    public final void onDiffMerged(DiffType diffType) { }

    @Override
    public final void onDiffSplit(DiffType diffType) { }

    @Override
    public final void onDiffRenamed(DiffType diffType) { }

    @Override
    public final void onDiffMoved(DiffType diffType) { }

    @Override
    public final void onDiffCopied(DiffType diffType) { }

    @Override
    public final void onDiffLocked(DiffType diffType) { }

    @Override
    public final void onDiffUnlocked(DiffType diffType) { }

    @Override
    public final void onDiffValidated(DiffType diffType) { }

    @Override
    public final void onDiffChecked(DiffType diffType) { }

    @Override
    public final void onDiffHighlighted(DiffType diffType) { }

    @Override
    public final void onAuditChanged(DiffType diffType, PagespeedAudit audit) { }

    @Override
    public final void onDiffModeUpdated(DiffType diffType) { }

    @Override
    public final void onDiffFlagged(DiffType diffType) { }

    @Override
    public final void onDiffTagged(DiffType diffType) { }

    @Override
    public final void onDiffColoured(DiffType diffType) { }

    @Override
    public final void onDiffTitled(DiffType diffType) { }

    @Override
    public final void onDiffLabelled(DiffType diffType) { }

    @Override
    public final void onDiffDescribed(DiffType diffType) { }

    @Override
    public final void onDiffInfoChanged(DiffType diffType) { }

    @Override
    public final void onDiffRanked(DiffType diffType) { }

    @Override
    public final void onDiffScored(DiffType diffType) { }

    @Override
    public final void onDiffBucketed(DiffType diffType) { }

    @Override
    public final void onDiffSummarised(DiffType diffType) { }

    @Override
    public final void onDiffNoted(DiffType diffType) { }

    @Override
    public final void onDiffAnnotated(DiffType diffType) { }

    @Override
    public final void onDiffTimed(DiffType diffType) { }

    @Override
    public final void onDiffDated(DiffType diffType) { }

    /**
     * Violations are dropped without being recorded.
     */
    @Override
    public final void onViolation(DiffType diffType, ViolationCategory category, AxeIssue issue) { }

    /**
     * Both flags are ignored, so neither the enabled nor the indeterminate state is kept anywhere.
     */
    @Override
    public final void onIssueToggled(DiffType diffType, IssueType type, boolean enabled, boolean indeterminate) { }

    @Override
    public final void onIssueSelected(IssueType type) { }

    /**
     * Varargs call with no types, or with a null array, also does nothing.
     */
    @Override
    public final void onIssuesChanged(DiffType diffType, IssueType... types) { }

    @Override
    public final void onDiffSucceeded(DiffType diffType) { }

    @Override
    public final void onDiffFailed(DiffType diffType) { }

    @Override
    public final void onDiffRetried(DiffType diffType) { }

    @Override
    public final void onDiffAborted(DiffType diffType) { }

    /**
     * Also ignored, as is onDone; neither signals completion to anyone.
     */
    @Override
    public final void onIdle() { }

    @Override
    public final void onDone() { }

}
