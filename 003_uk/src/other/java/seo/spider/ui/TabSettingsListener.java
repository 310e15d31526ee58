/*
 * Relays filter, view, chart and segment events from a SeoElementsPanel back into that panel. Each
 * change handler stores the selection in the panel's fields, then calls setFilter on the view with
 * a freshly built model, so the field must be set before buildModel runs. onReset exports the
 * current table, using titles and descriptions worked out from the persisted mode of the selected
 * crawl.
 */
package seo.spider.ui;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlKey;
import seo.spider.seoelements.ChangeType;
import seo.spider.seoelements.SeoElementDescriptions;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.ui.ViewOption;
import uk.co.mivotor.utils.ui.util.WindowUtils;

final class TabSettingsListener implements SeoElementFilterListener {

    /**
     * The panel whose package-visible fields this listener reads and writes directly.
     */
    private SeoElementsPanel tab;

    TabSettingsListener(SeoElementsPanel seoElementsPanel) {
        this.tab = seoElementsPanel;
    }

    @Override
    public final void onFilterKeyChanged(SeoElementFilterKey selected) {
        // The overview gets the new key before the panel's field is updated.
        tab.overview.setFilter(tab.seoElements, selected);
        SeoElementsPanel.LOG.info(() -> "Setting tab " + tab.seoElements.getName() + " to display filter " + selected);
        // Stored before buildModel so the rebuilt model uses the new filter.
        this.tab.selectedFilter = selected;
        this.tab.view.setFilter(this.tab.buildModel(), this.tab.viewSettings);
    }

    @Override
    public final void onElementFilterChanged(ViewOption selected) {
        this.tab.selectedViewOption = selected;
        this.tab.view.setFilter(this.tab.buildModel(), this.tab.viewSettings);
    }

    @Override
    public final void onChartChanged(ChangeType parityType) {
        this.tab.selectedChangeType = parityType;
        // Reuses the view-option path, so the model is rebuilt with the new change type and the
        // unchanged view option.
        this.onElementFilterChanged(this.tab.selectedViewOption);
    }

    @Override
    public final void onReset() {
        // Despite its name, this handler exports the table; the chooser finds its window from the
        // view's node when it needs it.
        FileExporter exportLocationChooser =
                new ExportLocationChooser(() -> WindowUtils.getWindow(this.tab.view.getNode()), this.tab.results);

        ViewOption viewOption = this.tab.resolveViewOption(this.tab.selectedViewOption, this.tab.selectedChangeType);
        // The resolved view option's crawl key picks the storage whose persisted mode feeds the
        // label, filter name and description.
        SpiderConfigPersistableState mode = this.tab.results.getStorage(viewOption.getKey()).getSpiderMode();

        String label =
                this.tab.selectedFilter
                        .getTitle(mode.getSegmentConfig().getSegment(this.tab.selectedSegment), mode);

        CrawlKey crawlKey = viewOption.getKey();
        String filterName = this.tab.selectedFilter.getDescription(mode);
        String description = SeoElementDescriptions.getDescription(
                this.tab.selectedFilter,
                mode);
        SeoElementsTable table = this.tab.view.getTable();
        this.tab.buildModel();
        exportLocationChooser.export(
                crawlKey,
                label,
                filterName,
                description,
                table.getTableNode());
    }

    @Override
    public final void onSegmentChanged(SegmentInfo selected) {
        // Only the segment's index is kept. It is stored before the rebuild so the model and the
        // export title use it.
        tab.selectedSegment = selected.getIndex();
        this.tab.view.setFilter(this.tab.buildModel(), this.tab.viewSettings);
    }
}
