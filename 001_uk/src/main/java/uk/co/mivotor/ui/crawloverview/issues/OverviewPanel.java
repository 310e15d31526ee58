package uk.co.mivotor.ui.crawloverview.issues;

import javafx.scene.control.TableView;

import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.SeoElementPanel;

import uk.co.mivotor.seospider.dispatch.FilterSummary;
import uk.co.mivotor.seospider.dispatch.LimitsManager;

/**
 * Shared base for the Issues overview panels. Holds the common references (the table, the severity
 * selector, the active-panel handle and the backing data) and their shared accessors.
 */
abstract class OverviewPanel implements OverviewContract {

    /**
     * Shared with the owning table panel rather than created here, so both act on the same table
     * instance.
     */
    protected final TableView<FilterSummary> table;
    protected final SeverityToggles severityToggles;
    /**
     * Not final because the active panel can be replaced after construction through setPanel.
     */
    protected SeoElementPanel panel;
    protected final CrawlSessionResults results;
    protected final LimitsManager limits;

    protected OverviewPanel(TableView<FilterSummary> table, SeverityToggles severityToggles, SeoElementPanel panel,
                            CrawlSessionResults results, LimitsManager limits) {
        this.table = table;
        this.severityToggles = severityToggles;
        this.panel = panel;
        this.results = results;
        this.limits = limits;
    }

    /**
     * Read from the results on every call, so it reflects the current segment count rather than
     * one captured at construction.
     */
    protected final int segmentCount() {
        return results.getSegmentCount();
    }

    @Override
    public final void setPanel(SeoElementPanel panel) {
        this.panel = panel;
    }
}
