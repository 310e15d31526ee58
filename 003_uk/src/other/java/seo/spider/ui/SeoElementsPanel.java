package seo.spider.ui;

import javafx.scene.Node;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.ChangeType;
import seo.spider.seoelements.RowSink;
import seo.spider.seoelements.SeoElement;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.seospider.ui.tableview.TableHeaderModel;
import uk.co.mivotor.ui.crawloverview.OverviewListener;
import uk.co.mivotor.utils.functions.VoidCallback;

/**
 * A {@link TabContent} for rendering the contents of a single {@link SeoElement}.
 */
public class SeoElementsPanel implements TabContent {

    /** The logger. **/
    static final Logger LOG = LogManager.getLogger(SeoElementsPanel.class);

    /** The results manager. */
    final ResultsManager results;

    /** The SeoElement. */
    final SeoElement seoElements;

    /** The UI mode configuration. */
    final UiModeConfig listener;
    
    /** The overview listener. */
    final OverviewListener overview;
    
    final AbstractResultsView view;

    SeoElementFilterKey filterKey;
    
    /**
     * Passed unchanged to createElement on every model build; no code in this class changes it.
     */
    int selectedIndex = 1;

    /** Current setting for the element type display in Crawl Diff mode. */
    RowSink crawlDiffType;
    /** Current setting for the type/direction of parity data. */
    ChangeType parityType;

    /**
     * Create a new {@link SeoElementsPanel}.
     * 
     * @param baseElement
     *            The SeoElement being presented.
     * @param panelSettings
     *            The panel settings for the panel.
     * @param mainWindow
     *            The main window.
     * @param overviewListener
     *            The overview listener.
     * @param uiModeConfig
     *            The UI mode configuration.
     * @param results
     *            The results manager.
     * @param apiManager
     *            The API Manager.
     */
    public SeoElementsPanel(SeoElement baseElement, PanelSettings panelSettings, MainWindowController mainWindow,
                            OverviewListener overviewListener, UiModeConfig uiModeConfig, ResultsManager results, ApiManager apiManager) {
        this.results = results;
        this.seoElements = baseElement;
        listener = uiModeConfig;
        this.overview = overviewListener;
        // Starts on the first filter key listed for this element's type; an empty key list would
        // throw here, before any view is built.
        filterKey = (SeoElementFilterKey) SeoElementTab.getFilterKeys(baseElement.getType()).get(0);
        crawlDiffType = RowSink.DEFAULT;
        parityType = ChangeType.CHANGED;
        // The initial model is built here, so filterKey, crawlDiffType and parityType must already
        // be set above or buildModel would read nulls.
        TableHeaderModel model = new TableHeaderModel(panelSettings, mainWindow, uiModeConfig, baseElement, buildModel(), results, apiManager);
        TabSettingsListener settings = new TabSettingsListener(this);
        // crawl diff mode uses the crawl diff footer bar, every other mode the standard view
        view = model.getListener().getMode() == SpiderMode.CRAWL_DIFF
                         ? new CrawlDiffFooterBar(settings, model)
                         : new StandardResultsView(settings, model);
    }

    public final AbstractResultsView getView() {
        return this.view;
    }

    public final Node getNode() {
        return view.getView();
    }

    public void refresh() {
        seoElements.flushUpdater();
        ScopedUrlList urlList = buildModel();
        if (urlList != null) {
            // The search text is cleared before the new data goes in, while refreshSearch below
            // still uses the parameters captured before the reset.
            view.clearSearchText();
            view.setData(urlList, listener);
        }
        // select the default filter for the current base element
        view.updateFilterSelection();
        if (urlList != null) {
            // if the model was successfully set - search according to (pre-reset) search parameters
            view.refreshSearch();
        }
    }

    public final void setActive(boolean active) {
        view.setExportEnabled(active);
    }

    public final void clear() {
        view.refreshView();
    }

    public final void setFilterKey(SeoElementFilterKey key) {
        view.selectFilterKey(key);
    }

    public final void setCrawlDiffType(RowSink type) {
        view.onElementTypeChanged(type);
    }
 
    @Override
    public final void setDataSource(DataSourceOption selectedTab) {
       view.setDataSource(selectedTab);
    }

    @Override
    public void onShown() {
        view.onShown();
    }

    @Override
    public void onHidden() {
    }

    @Override
    public final void setCallback(VoidCallback voidCallback) {
        // The callback runs at once and on the calling thread; this panel never defers it.
        voidCallback.call();
    }

    @Override
    public void saveState() {
        view.saveState();
    }

    @Override
    public void restoreState() {
        view.restoreState();
    }

    @Override
    public final void setFilter(UiModeConfig changeEvent) {
        view.setFilter(changeEvent);
    }

    @Override
    public void dispose() {
        view.dispose();
    }

    @Override
    public final void setSegment(SegmentInfo segmentInfo) {
        view.setSegment(segmentInfo);
    }

    public final void setDisplayed(boolean displayed) {
        view.setViewEnabled(displayed);
    }

    public void applyFilter() {
        overview.onFilteredElementChanged(seoElements, filterKey);
    }

    /**
     * Build the table model for presentation to the view.
     *
     * @return the view model
     */
    final ScopedUrlList buildModel() {
        // Each call creates a fresh list from the current selection, filter key and resolved
        // display type.
        return seoElements.createElement(selectedIndex, resolveCrawlDiffType(crawlDiffType, parityType), filterKey);
    }

    /**
     * Resolve the display type depending on the specific (crawl-diff) filter key and parity type.
     *
     * @param displayType the user-selected display type.
     * @param parityType  the user-selected parity type.
     * @return The resolved displayed type for filter key and parity type.
     */
    final RowSink resolveCrawlDiffType(RowSink displayType, ChangeType parityType) {
        // Outside the parity tab the stored crawl diff type is returned unchanged and the
        // displayType argument is ignored.
        RowSink displayFirst = crawlDiffType;
        if (filterKey.getTab() == SeoElementTab.PARITY) {
            // A parity type other than CHANGED, on any parity key but PARITY_ALL, maps to the
            // parity row sinks; anything that is not CURRENT counts as previous.
            if (parityType != ChangeType.CHANGED && filterKey != SeoElementFilterKey.PARITY_ALL) {
                if (displayType == RowSink.CURRENT) {
                    displayFirst = RowSink.PARITY_CURRENT;
                } else {
                    displayFirst = RowSink.PARITY_PREVIOUS;
                }
            } else {
                if (displayType == RowSink.CURRENT) {
                    displayFirst = RowSink.CURRENT;
                } else {
                    displayFirst = RowSink.PREVIOUS;
                }
            }
        }

        // Reached only when crawlDiffType is null on a non-parity tab, because every parity branch
        // assigns a value.
        if (displayFirst == null) {
            throw new AssertionError("crawlDiffType:" + displayType + ", parityType:" + parityType);
        }
        
        return displayFirst;
    }

}
