/*
 * Hosts the bottom tab pane of per-URL detail tabs and sends the current selection to those tabs.
 * A fixed set of tabs is registered by dev name. On the first setFilter call each tab is wrapped
 * in a CustomisableTab descriptor, and each filter mode then shows only the tabs that pass
 * isTabVisible. setSelection and updateSelection store the selected links and diff type, then push
 * them to the selected tab and to the pane's visible tabs through requestSelectedTabs and
 * requestTab. setFilter should run before refreshTabs or updateTabs, because it fills the
 * descriptors and sets currentSelection, whose mode those methods read.
 */
package seo.spider.ui;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javafx.geometry.Side;
import javafx.scene.layout.BorderPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.ui.accessibility.AccessibilityTab;
import seo.spider.ui.favicon.SerpSnippetTab;
import seo.spider.ui.markdown.ViewSourceTab;
import seo.spider.ui.panels.PanelTab;
import seo.spider.ui.structureddata.StructuredDataTab;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.ui.cookies.CookiesTab;
import uk.co.mivotor.seospider.ui.duplicates.DuplicateContentTab;
import uk.co.mivotor.seospider.ui.httpheaders.HttpHeadersTab;
import uk.co.mivotor.seospider.ui.languageerrors.SpellingAndGrammarDetailsTab;
import uk.co.mivotor.seospider.ui.tableview.BaseTableView;
import uk.co.mivotor.ui.ElementIds;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.settings.Notifier;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.tabs.CustomisableTab;
import uk.co.mivotor.utils.tabs.CustomisableTabPane;
import uk.co.mivotor.utils.tabs.TabManagerListener;

public class DetailsPanel implements CrawlViewApi, TabManagerListener {

    /**
     * Shared by every instance: it goes to the tab pane and records each tab selection in
     * createTabDescriptor.
     */
    private static final Logger log = LogManager.getLogger(DetailsPanel.class);
    private static final AnalyticsTracker analytics = new AnalyticsTracker("Details Panel");

    private final BorderPane pane = new BorderPane();
    private final CustomisableTabPane tabPane;

    /**
     * Forwards to the snippet tab's setChangeHandler, so dispatch hands the given table to that
     * tab only.
     */
    private final Consumer<Refreshable> eventSink;
    /**
     * Keyed by dev name. Insertion order follows the constructor array, so reloads, handlers and
     * descriptors all keep that order.
     */
    private final Map<String, DetailsTab2> tabsByName = new LinkedHashMap<>();
    /**
     * Filled once, lazily, by setFilter. Until then refreshTabs finds no applicable tabs.
     */
    private final List<CustomisableTab> tabDescriptors = new ArrayList<>();

    /**
     * A null value means there is nothing to send. resetTabs and setCallback set it to null, and
     * requests are then skipped or the next selection counts as a change.
     */
    private List<AbstractLink> selectedItems;
    private CrawlDiffType seoElements;
    /**
     * The last filter event that changed the mode. Its mode decides which tabs are offered and
     * which key the tab pane layout uses.
     */
    private CrawlEvent currentSelection;
    private final CrawlSessionResults results;

    @SuppressWarnings("resource")
    public DetailsPanel(MainWindowController mainController,
                        ResultsState analysis,
                        CrawlSessionResults results,
                        ApiManager apiManager) {


        // Created outside the array because its setChangeHandler also becomes the eventSink.
        final var snippetFromFavicon = new SerpSnippetTab(results, analysis);
        this.eventSink = snippetFromFavicon::setChangeHandler;

        final DetailsTab2[] tabs = {
                new UrlDetailsTab(results),
                new InlinksTab(results, analysis, mainController),
                new OutlinksTab(results, analysis, mainController),
                new ImageDetailsTab(results, analysis, mainController),
                new ResourcesTab(results, analysis, mainController),
                snippetFromFavicon,
                new RenderedPageTab(results, analysis),
                new MetaDetailsTab(results, analysis),
                new ViewSourceTab(results, analysis, mainController.getThemeManager()::addListener),
                new HttpHeadersTab(results, analysis),
                new CookiesTab(results, analysis),
                new DuplicateContentTab(results, analysis, mainController.getThemeManager()::addListener),
                new StructuredDataTab(results, analysis),
                new LighthouseDetailsTab(results, analysis, apiManager.getPageSpeedApi()),
                new AccessibilityTab(results, analysis),
                new SpellingAndGrammarDetailsTab(mainController, results, analysis),
                new PanelTab(results, analysis),
        };

        // A tab whose dev name repeats an earlier one replaces it in the map, so it is never
        // reloaded, filtered or counted.
        List.of(tabs).forEach(tab -> tabsByName.put(tab.getDevName(), tab));

        this.results = results;
        // The pane gets the product directory, a theme window watcher and a source-loading check
        // from the main controller, plus the shared analytics tracker.
        tabPane = new CustomisableTabPane(Side.BOTTOM,
                results.getSettings().getProductDir(),
                mainController.getThemeManager()::watchWindow,
                mainController::isLoadingSource,
                analytics);
        // Registers this panel so onTabSelected can load data into a tab when the user picks it.
        tabPane.addTabPaneListener(this);

        tabPane.setMinHeight(85);
        tabPane.setSide(Side.BOTTOM);
        tabPane.setId("details_tab_pane");
        pane.setCenter(tabPane.getNode());

    }

    public final BorderPane getPane() {
        return this.pane;
    }

    /**
     * Reloads every registered tab, not only the visible ones, and forgets the selection.
     */
    public final void resetTabs() {
        for (DetailsTab2 tab: this.tabsByName.values()) {
            tab.reload();
        }
        selectedItems = null;
        seoElements = CrawlDiffType.DEFAULT;
    }

    /**
     * The diff type is stored even when nothing is requested. Passing the same list again with
     * forceUpdateSelection false sends nothing; passing true resends to the selected and visible
     * tabs.
     */
    public final void setSelection(List<AbstractLink> list, CrawlDiffType diffType, boolean forceUpdateSelection) {
        this.seoElements = diffType;
        boolean selectionChanged = !Objects.equals(this.selectedItems, list);
        this.selectedItems = list;
        if (selectionChanged || forceUpdateSelection) {
            requestSelectedTabs();
        }
    }

    public final void updateSelection(List<AbstractLink> urls, CrawlDiffType seoElements) {
        // urls must not be null. A change in either the list or the diff type marks every tab as
        // showing before the request; an identical call does nothing.
        if (!urls.equals(this.selectedItems) || (seoElements != this.seoElements)) {
            this.seoElements = seoElements;
            selectedItems = urls;
            for (DetailsTab2 tab: tabsByName.values()) {
                tab.setShowing(true);
            }
            requestSelectedTabs();
        }
    }

    public final void dispatch(BaseTableView table) {
        eventSink.accept(table);
    }

    public final void notifyTabs(Notifier notifier) {
        for (final DetailsTab2 tab: tabsByName.values()) {
            tab.setSelectionListener(notifier);
        }
    }

    // support for exporting details panel tabs
    public final TabSpec getExportTab(String name) {
        // name must be a registered dev name, and the tab must currently offer a TabSpec or the
        // call throws.
        final var tab = tabsByName.get(name);
        final var spec = tab.getSelectedTab();
        if (spec.isEmpty()) {
            throw new IllegalArgumentException(name + " is not exportable");
        }

        // The selected tab already receives data through the selection path. Other tabs get the
        // stored selection here before export, and only if one exists.
        final String currentTab = tabPane.getSelectedTab().map(CustomisableTab::getDevName).orElse(null);
        if (selectedItems != null && !name.equals(currentTab)) {
            tab.setData(selectedItems, seoElements);
        }

        return spec.get();
    }

    public final List<DetailsTab2> getPresentTabs() {
        // Tabs that currently offer a TabSpec, in registration order.
        return tabsByName.values().stream().filter(t -> t.getSelectedTab().isPresent()).toList();
    }

    public final List<DetailsTab2> getVisibleTabs() {
        // Only the tabs whose TabSpec is primary; a tab with no spec counts as not visible.
        return tabsByName.values().stream().filter(t -> t.getSelectedTab().map(TabSpec::isPrimary).orElse(false)).toList();
    }


    @Override
    public final void setDataSource(CrawlStatus2 status) {

    }

    @Override
    public void clear() {

    }

    @Override
    public void refresh() {

        // refresh and reset both only rebuild the tab set, and only when the applicable tabs
        // changed.
        refreshTabs();

    }

    @Override
    public final void setCallback(Action action) {
        // The counter starts at the number of registered tabs, 17 when all dev names differ. Each
        // tab's handler decrements it, and the action runs once the count reaches zero, after the
        // 17th call.
        selectedItems = null;
        final var remainingTabsToLoadCount = new AtomicInteger(tabsByName.values().size());
        tabsByName.values().
                forEach(tab ->
                        tab.setHandler(() -> {
                            remainingTabsToLoadCount.getAndDecrement();

                            if (remainingTabsToLoadCount.get() == 0) {
                                action.call();
                            }
                        })
                );
    }

    @Override
    public void reset() {
        refreshTabs();
    }

    @Override
    public void export() {

    }

    @Override
    public final void setFilter(CrawlEvent select) {
        // Descriptors are made once and reused, so the tab pane always receives the same
        // CustomisableTab objects. That lets refreshTabs compare lists.
        if (tabDescriptors.isEmpty()) {
            tabDescriptors.addAll(tabsByName.values().stream().map(DetailsPanel::createTabDescriptor).toList());
        }

        // Only a change of mode rebuilds the tabs. A second event with the same mode is ignored
        // entirely, including its config, and currentSelection keeps the earlier event.
        if (currentSelection == null || currentSelection.getMode() != select.getMode()) {
            currentSelection = select;
            List<CustomisableTab> filteredAvailableTabs = tabDescriptors.stream().filter(this::isTabVisible).toList();

            // The key string includes the mode's dev name, giving each mode its own tab layout
            // key.
            tabPane.setTabs(filteredAvailableTabs, "DetailsPanel_" + currentSelection.getMode().getDevName());
            // Config is applied to every registered tab, including tabs filtered out for this
            // mode.
            tabsByName.values().forEach(detailsTab -> detailsTab.applyConfig(select));
        }
    }

    @Override
    public void update() {

    }

    @Override
    public final void setSegment(SegmentInfo segment) {

    }

    public boolean isTabVisible(CustomisableTab tab) {
        var isTabFound = false;

        // Descriptors map back to tabs by dev name. An unknown name logs an error and the tab is
        // treated as hidden.
        final var detailsTab = tabsByName.get(tab.getDevName());

        if (detailsTab != null) {
            isTabFound = detailsTab.isVisibleFor(currentSelection);
            // In focus mode, a tab must also report itself applicable to be shown.
            if (isTabFound && results.getSpiderConfig().getExcludeConfig().getDisplayConfig().isFocusMode()) {
                isTabFound = detailsTab.isEmpty();
            }
        } else {
            log.error(() -> String.format("Failed to find tab of name %s in Details Panel", tab));
        }

        return isTabFound;
    }

    public final void clearSelection() {
        // Only refreshes the tab pane; the stored selection and diff type stay as they were.
        tabPane.refreshTabs();
    }

    public final void refreshTabs() {
        // The tabs are reset only when the list of applicable descriptors differs from what the
        // pane holds. For example, a tab that becomes hidden in focus mode shrinks the list and
        // triggers updateTabs.
        final List<CustomisableTab> visibleTabs = getApplicableTabs();
        if (!visibleTabs.equals(tabPane.getAllTabs())) {
            updateTabs();
        }
    }

    @Override
    public final void onTabShown(CustomisableTab tab) {

    }

    @Override
    public final void onTabDetached(CustomisableTab tab) {

    }

    @Override
    public final void onTabHidden(CustomisableTab tab) {

    }

    @Override
    public final void onTabsPermutated() {

    }

    @Override
    public final void onTabSelected(CustomisableTab tab) {
        log.info("Selected details tab {}", tab.getDevName());

        // Data is pushed on selection only when the tab reports it is loaded and a selection is
        // stored.
        if (selectedItems != null && tabsByName.get(tab.getDevName()).isLoaded()) {
            requestTab(selectedItems, seoElements, tab);
        }
    }

    private void updateTabs() {
        // Reads currentSelection's mode, so setFilter must have run first.
        tabPane.setTabs(getApplicableTabs(), "DetailsPanel_" + currentSelection.getMode().getDevName());
        tabPane.refreshTabs();
    }

    private List<CustomisableTab> getApplicableTabs() {
        return tabDescriptors.stream().filter(this::isTabVisible).toList();
    }

    private void requestSelectedTabs() {
        // The selected tab is requested first. A selected tab that is also in the visible list
        // receives the same data twice.
        final var selectedTab = tabPane.getSelectedTab();
        selectedTab.ifPresent(selected -> requestTab(selectedItems, seoElements, selected));
        tabPane.getVisibleTabs().forEach(tab -> requestTab(selectedItems, seoElements, tab));
    }

    private void requestTab(List<AbstractLink> urls, CrawlDiffType diffType, CustomisableTab tab) {
        final var tabName = tab.getDevName();

        // Up to five URLs are logged by name. For 3 URLs it logs "Requesting details tab 'x' for 3
        // urls: a, b, c", and for 6 or more only the count. The supplier builds the joined string
        // only when info logging is on.
        if (urls.size() <= 5) {
            log.info(() -> String.format("Requesting details tab '%s' for %d urls: %s",
                    tabName,
                    urls.size(),
                    urls.stream().map(PageRecord::getUrl).collect(Collectors.joining(", "))));
        } else {
            log.info("Requesting details tab '{}' for {} urls", tabName, urls.size());
        }

        // The descriptor's dev name picks the registered tab that receives the links and diff
        // type.
        final var previewTab = tabsByName.get(tabName);
        previewTab.setData(urls, diffType);
    }

    private static CustomisableTab createTabDescriptor(DetailsTab2 detailsTab) {
        // The element id comes from the localized name, so it depends on the display language,
        // while the dev name stays fixed.
        final var newTab = new CustomisableTab(detailsTab.getLocalizedName(), detailsTab.getDevName(), detailsTab.getView());

        newTab.setTabId(ElementIds.detailsTab(detailsTab.getLocalizedName()));

        // Only a change to selected is tracked; deselection sends nothing.
        newTab.addSelectionListener(isSelected -> {
            if (isSelected) {
                analytics.track(() -> "Select tab %s".formatted(newTab.getDevName()));
            }
        });
        return newTab;
    }
}
