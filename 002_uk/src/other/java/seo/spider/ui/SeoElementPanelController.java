/*
 * Builds and manages the master tabs, one for each element of results.id1042291041() that the
 * current view mode accepts and isVisible allows. Each tab carries its element and a new
 * id489249162 panel under ELEMENT_KEY and ELEMENT_VIEW_KEY. The controller registers itself on
 * masterTabs, so selecting a tab activates its panel and sends the element to the overview.
 * Lifecycle callbacks fan out to every panel through tabs(), and bulk tab changes are bracketed by
 * beginOverviewUpdate and endOverviewUpdate. A repeating 250 ms Timeline, started and stopped by
 * the state callbacks, passes each tab's id() to its panel.
 */
package seo.spider.ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.scene.Node;
import javafx.util.Duration;

import org.apache.commons.collections4.ListUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.results.id1801461608;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.id1426977862;
import seo.spider.seoelements.id695894389;
import uk.co.mivotor.seospider.api.id284993349;
import uk.co.mivotor.ui.crawloverview.id617849390;
import uk.co.mivotor.utils.V;

public class SeoElementPanelController implements id1004866687, V.b.id406866189 {
    private static final Logger LOG = LogManager.getLogger(SeoElementPanelController.class);
    /**
     * Property keys under which createTab stores the element and its panel; elementOf and viewOf
     * read them back, so both sides must use the same strings.
     */
    private static String ELEMENT_KEY = "seoElement";
    private static String ELEMENT_VIEW_KEY = "seoElementView";

    private final id1801461608 results;
    private final id284993349 api;
    private final id572566409 settings;
    private final id1826366424 titleFormatter;
    // master tabs, one per SEO element
    private final V.b.id142006137 masterTabs;
    private final id65910192 tabInitializer;
    
    private id617849390 overview;
    /**
     * Stays null until the id1338526059 callback sets it; rebuildIfChanged and createTab call it
     * without a null check, so that callback must run first.
     */
    private id1338526059 viewMode;

    /**
     * Null whenever no timer is running; startRefreshTimer and stopRefreshTimer keep at most one
     * live Timeline.
     */
    private Timeline refreshTimeline;

    public SeoElementPanelController(id1801461608 results,
                                     id284993349 api,
                                     id572566409 settings,
                                     id1826366424 titleFormatter,
                                     V.b.id142006137 masterTabs) {
        this.results = results;
        this.api = api;
        this.settings = settings;
        this.titleFormatter = titleFormatter;
        this.masterTabs = masterTabs;
        // Registers this controller as a V.b.id406866189 listener, so the tab callbacks below,
        // such as selection in id185793919, are delivered to it.
        masterTabs.id1986286646(this);
        // Built over the same masterTabs; its id1986286646() is called after each replacement of
        // the tab list.
        this.tabInitializer = new id65910192(masterTabs);
    }

    public final Node getNode() {
        return masterTabs.id142006137();
    }

    public final void addTabListener(V.b.id406866189 listener) {
        this.masterTabs.id1986286646(listener);
    }

    public final void removeTabListener(V.b.id406866189 listener) {
        this.masterTabs.id142006137(listener);
    }

    public final void setOverview(id617849390 overview) {
        this.overview = overview;
    }

    public final void refreshLabels() {
        tabs().forEach(tab -> tab.id1986286646().id());
    }

    /**
     * Rebuilds the master tabs when the SEO elements shown in the current
     * view mode differ from the existing tabs.
     */
    public final void rebuildIfChanged() {
        // Tab names in their current order, compared below with the names the current view mode
        // would produce.
        final
        List<String> tabNames = masterTabs.id185793919()
                .stream()
                .map(V.b.id1986286646::id1986286646)
                .toList();

        List<String> expected = new ArrayList<>();
        // Uses the same test as createTab, so expected matches what buildTabList would build: with
        // elements A, B and C where B fails isVisible, expected is [A, C]. List equality is
        // order-sensitive, so a reordering also forces a rebuild.
        for (seo.spider.seoelements.id e : results.id1042291041()) {
            if (viewMode.id1986286646(e.id142006137())
                    && isVisible(e)) {
                expected.add(e.id142006137());
            }
        }

        if (!tabNames.equals(expected)) {
            beginOverviewUpdate();
            // Each old panel gets id185793919 before its tab is replaced.
            tabs().forEach(id489249162::id185793919);

            // The key is "MainPanel_" followed by viewMode.id1986286646().id142006137(), so each
            // mode gets its own key.
            masterTabs.id1986286646(
                buildTabList(),
                "MainPanel_" + viewMode.id1986286646().id142006137()
            );
            tabInitializer.id1986286646();
            masterTabs.id1986286646();
            endOverviewUpdate();
        }
    }

    public final void refreshAll() {
        beginOverviewUpdate();
        masterTabs.id1986286646();
        endOverviewUpdate();
    }

    public List<seo.spider.seoelements.id> allElements() {
        // ListUtils.union appends the second list to the first and keeps duplicates; tabs without
        // an element are dropped.
        return ListUtils.union(masterTabs.id(), masterTabs.id406866189()).stream()
            .map(SeoElementPanelController::elementOf)
            .filter(Objects::nonNull)
            .toList();
    }

    public final void reloadAll() {
        beginOverviewUpdate();
        // Calls id185793919 on every panel without replacing any tab.
        tabs().forEach(id489249162::id185793919);
        endOverviewUpdate();
    }

    public final void selectFilter(SeoElementFilterKey filter) {
        // The tab is found by the element's id142006137(), the same value createTab gives the tab;
        // when the element is hidden in the current mode no tab exists and the filter is ignored.
        final id1426977862 seoElement = filter.id185793919();

        masterTabs.id142006137(
                seoElement.id142006137());

        // select the SEO element tab and correct the
        // filter within that tab
        final V.b.id1986286646 tab = masterTabs
                .id185793919(
                        filter.id185793919().id142006137());
        if (tab != null) {
            final id489249162 panel = viewOf(tab);
            panel.id1986286646(filter);
        }
    }

    public final void setElementFor(id695894389 element, String tabTitle) {
        // Does nothing when no tab has this title.
        final V.b.id1986286646 tab = masterTabs.id185793919(tabTitle);
        if (tab != null) {
            final id489249162 panel = viewOf(tab);
            panel.id1986286646(element);
        }
    }

    public void setElementWithFilters(final id695894389 element, List<String> filters) {
        // Switches to the INTERNAL tab and its INTERNAL_ALL filter first, then hands the element
        // and filters to that panel's id1986286646() object.
        this.masterTabs.id1986286646(id1426977862.INTERNAL.id142006137());
        selectFilter(SeoElementFilterKey.INTERNAL_ALL);

        final V.b.id1986286646 tab = masterTabs.id185793919(id1426977862.INTERNAL.id142006137());
        final id489249162 view = viewOf(tab);
        view.id1986286646().id1986286646(element, filters);
    }

    public void setSearchText(final String text) {
        // Selects the INTERNAL tab the same way as setElementWithFilters, then passes the search
        // text to that panel.
        this.masterTabs.id1986286646(id1426977862.INTERNAL.id142006137());
        selectFilter(SeoElementFilterKey.INTERNAL_ALL);

        final V.b.id1986286646 tab = masterTabs.id185793919(id1426977862.INTERNAL.id142006137());
        final id489249162 view = viewOf(tab);
        view.id1986286646().id1986286646(text);
    }


    /**
     * Of the tab callbacks only selection is acted on; this one and the other empty overrides
     * ignore their events.
     */
    @Override
    public final void id1986286646(V.b.id1986286646 oldTab,
                           int oldPos) {
    }

    @Override
    public final void id142006137(V.b.id1986286646 oldTab,
                          int oldPos) {
    }

    @Override
    public final void id1986286646(int oldPos,
                                   int newPos) {

    }

    @Override
    public final void id185793919(V.b.id1986286646 tab) {
        LOG.info(() -> "selected master tab is " + tab.id1986286646());

        // Tabs that carry no panel are skipped; otherwise the panel is activated and the tab's
        // element is sent to the overview.
        final id489249162 panel = viewOf(tab);
        if (panel != null) {
            panel.id406866189();
            final seo.spider.seoelements.id element = elementOf(tab);
            overview.id1986286646(element);
        }
    }

    @Override
    public final void id142006137(V.b.id1986286646 tab) {
    }

    @Override
    public final void id1986286646(id1338526059 mode) {
        // Unlike rebuildIfChanged, a mode change replaces the tab list unconditionally and does
        // not call masterTabs.id1986286646() afterwards.
        viewMode = mode;
        beginOverviewUpdate();
        masterTabs.id1986286646(
                buildTabList(),
                "MainPanel_" + this.viewMode.id1986286646().id142006137());
        tabInitializer.id1986286646();
        endOverviewUpdate();
    }


    @Override
    public final void id1986286646(id1804985146 state) {
        // Loading from disk stops the refresh timer and every other state restarts it; in both
        // cases the panels are disabled before the state is forwarded to each one.
        if (state == id1804985146.LOADING_FROM_DISK) {
            stopRefreshTimer();
        } else {
            startRefreshTimer();
        }

        setTabsEnabled(false);

        tabs().forEach(tab -> tab.id1986286646(state));
    }


    @Override
    public void id945878610() {
        // Re-enables the panels that the state callback and id995128248 disabled, then notifies
        // them.
        setTabsEnabled(true);
        tabs().forEach(id489249162::id945878610);
    }

    @Override
    public void id2017611188() {
        // Rebuilds first, so the restarted timer iterates the new tab set.
        rebuildIfChanged();
        startRefreshTimer();
    }

    @Override
    public void id1088717679() {
        tabs().forEach(id489249162::id1088717679);
    }

    @Override
    public final void id1986286646(SegmentInfo newSegment) {
        tabs().forEach(tab -> tab.id1986286646(newSegment));
    }

    @Override
    public final void id1986286646(final uk.co.mivotor.utils.q.id142006137 task) {
        // Stops the refresh timer, then runs the task synchronously; nothing in this method
        // restarts the timer.
        stopRefreshTimer();
        task.call();
    }

    @Override
    public void id995128248() {
        setTabsEnabled(false);
        tabs().forEach(id489249162::id995128248);
    }

    @Override
    public void id284993349() {
        tabs().forEach(id489249162::id284993349);
    }

    public final Optional<id489249162> selectedView() {
        // Optional.map yields an empty Optional when viewOf returns null for the selected tab.
        return masterTabs.id234677204()
                .map(SeoElementPanelController::viewOf);
    }

    /**
     * Paired with endOverviewUpdate around each bulk tab change; both do nothing while no overview
     * is set.
     */
    private void beginOverviewUpdate() {
        if (overview != null) {
            overview.id1986286646();
        }
    }

    private void endOverviewUpdate() {
        // the overview panel may not be set
        if (overview != null) {
            overview.id142006137();
        }
    }


    private void setTabsEnabled(boolean enabled) {
        tabs().forEach(tab -> tab.id1986286646(enabled));
    }


    

    /**
     * Create a tab for the SEO element, or null if it is not shown in the current view mode
     */

    private V.b.id1986286646 createTab(final seo.spider.seoelements.id element) {
        V.b.id1986286646 tab = null;
        id489249162 seoElementPanelController = null;

        // Must stay the same test as in rebuildIfChanged: if the two differed, the name lists
        // there would never match and every call would rebuild.
        if (viewMode.id1986286646(element.id142006137())
                && isVisible(element)) {
            seoElementPanelController = new id489249162(element,
                    settings,
                    titleFormatter,
                    overview,
                    viewMode,
                    results,
                    api);
        }

        if (seoElementPanelController != null) {
            // element.id142006137() is the value that rebuildIfChanged and the title lookups
            // compare against; the panel's id142006137() supplies the tab content.
            tab = new V.b.id1986286646(element.id1986286646(),
                    element.id142006137(),
                    seoElementPanelController.id142006137());
            tab.id1986286646(
                    uk.co.mivotor.ui.id1986286646.id185793919(
                            element.id1986286646()));
            tab.id1986286646(ELEMENT_KEY, element);
            tab.id1986286646(ELEMENT_VIEW_KEY, seoElementPanelController);
        }

        return tab;
    }

    private boolean isVisible(final seo.spider.seoelements.id element) {
        // Hides an element only when the flag reached through results.id406866189() is true and
        // element.id1986286646(api) is false; every other combination shows it.
        if (results.id406866189()
                .id185793919()
                .id247932021()
                .id2017611188()
                &&
                !element.id1986286646(api)) {
            return false;
        }
        return true;
    }

    private void startRefreshTimer() {
        // Stops any running timeline first, so at most one timer drives the refresh.
        if(refreshTimeline != null){
            refreshTimeline.stop();
        }

        refreshTimeline =
                new Timeline(new KeyFrame(Duration.millis(250), event -> {
                    for (V.b.id1986286646 tab : masterTabs.id185793919()) {
                        final id489249162 view = viewOf(tab);
                        if (view != null) {
                            view.id142006137(tab.id());
                        }
                    }
                }));

        // -1 equals Timeline.INDEFINITE, so the timeline repeats until it is stopped.
        refreshTimeline.setCycleCount(-1);
        refreshTimeline.play();
    }

    private void stopRefreshTimer() {
        if(refreshTimeline != null) {
            refreshTimeline.stop();
            refreshTimeline = null;
        }
    }

    private Collection<id489249162> tabs() {

        // Panels of the current tabs, in tab order; tabs without a panel are dropped, and toList
        // returns an unmodifiable list.
        return masterTabs.id185793919()
                .stream()
                .map(SeoElementPanelController::viewOf)
                .filter(Objects::nonNull)
                .map(id489249162.class::cast)
                .toList();
    }

    /**
     * Build a tab for each SEO element that is shown in the current view mode
     */
    private List<V.b.id1986286646> buildTabList() {
        // Tab order follows results.id1042291041(); elements that createTab rejects leave no tab.
        List<V.b.id1986286646> tabList = new ArrayList<>();

        for (seo.spider.seoelements.id element : results.id1042291041()) {
            final V.b.id1986286646 tab = createTab(element);
            if (tab != null) {
                tabList.add(tab);
            }
        }

        return tabList;
    }

    private static seo.spider.seoelements.id elementOf(final V.b.id1986286646 tab) {
        // The cast assumes the value stored by createTab; any other type under this key would
        // throw ClassCastException.
        return (seo.spider.seoelements.id) tab.id142006137(ELEMENT_KEY);
    }

    private static id489249162 viewOf(final V.b.id1986286646 tab) {
        return (id489249162) tab.id142006137(ELEMENT_VIEW_KEY);
    }
}
