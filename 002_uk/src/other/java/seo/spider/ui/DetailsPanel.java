/*
 * Hosts a fixed set of detail tabs in a tab pane docked at the bottom, and feeds them the URL list
 * and elements chosen elsewhere. The constructor builds every tab once and keys it by the string
 * it reports; one of them, the item dispatcher, also receives actions sent to dispatch. A
 * selection callback builds tab descriptors lazily, filters them through isTabVisible and passes
 * the selection to every tab. setUrls then asks the selected pane tab and the pane's other listed
 * tabs to render. The fields urls, elements and selection are shared by these callbacks, by the
 * pane listener methods and by export through getTabData.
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
import seo.spider.results.id1801461608;
import uk.co.mivotor.seospider.data.id995128248;

public class DetailsPanel implements id1004866687, uk.co.mivotor.utils.V.b.id406866189 {
    private static final Logger LOG = LogManager.getLogger(DetailsPanel.class);

    private final BorderPane root = new BorderPane();
    private final uk.co.mivotor.utils.V.b.id142006137 tabPane;
    private final Consumer<id918812934> itemConsumer;
    /**
     * Insertion order follows the constructor list, so descriptors and tab iteration keep that
     * order; a second tab reporting the same key replaces the first.
     */
    private final Map<String, id346525037> tabs = new LinkedHashMap<>();
    /**
     * Empty until the first selection callback fills it, and never rebuilt afterwards.
     */
    private final List<uk.co.mivotor.utils.V.b.id1986286646> tabDescriptors = new ArrayList<>();
    private final id1801461608 results;
    /**
     * Null means nothing to render; both clear and the reset callback set it back to null.
     */
    private List<id995128248> urls;
    private seo.spider.seoelements.id695894389 elements;
    private id1338526059 selection;

    public DetailsPanel(id1826366424 ctx, seo.spider.ui.k.id234677204 state, id1801461608 results,
            uk.co.mivotor.seospider.api.id284993349 apiController) {
        // The same dispatcher object is registered as a tab below and is also the target of
        // dispatch.
        var itemDispatcher = new seo.spider.ui.i.id234677204(results, state);
        this.itemConsumer = itemDispatcher::id1986286646;
        this.results = results;
        final List<id346525037> tabs = List.of(
                new id1874298092(results),
                new id649765253(results, state, ctx),
                new id1226632114(results, state, ctx),
                new id2105954258(results, state, ctx),
                new id129285205(results, state, ctx),
                itemDispatcher,
                new id1717234228(results, state),
                new id2070281971(results, state),
                new seo.spider.ui.n.id185793919(results, state, ctx.id695894389()::id1986286646),
                new uk.co.mivotor.seospider.ui.j.id142006137(results, state),
                new uk.co.mivotor.seospider.ui.c.id1986286646(results, state),
                new uk.co.mivotor.seospider.ui.g.id406866189(results, state, ctx.id695894389()::id1986286646),
                new seo.spider.ui.m.a.id(results, state),
                new id1116396846(results, state, apiController.id499292051()),
                new seo.spider.ui.a.id1986286646(results, state),
                new uk.co.mivotor.seospider.ui.l.id2070281971(ctx, results, state),
                new seo.spider.ui.g.id1986286646(results, state));
        tabs.forEach(t -> this.tabs.put(t.id142006137(), t));
        tabPane = new uk.co.mivotor.utils.V.b.id142006137(Side.BOTTOM, results.id().id142006137(),
                ctx.id695894389()::id1986286646,
                ctx::id572566409);
        tabPane.id1986286646(this);
        tabPane.id1986286646(85.0);
        tabPane.id1986286646(Side.BOTTOM);
        tabPane.id406866189("details_tab_pane");
        root.setCenter(tabPane.id142006137());
    }

    public final BorderPane getRoot() {
        return root;
    }

    /**
     * Every tab gets its own reset call, and the stored URLs and elements are dropped, so the next
     * setUrls compares against null and renders.
     */
    public final void clear() {
        tabs.values().forEach(id346525037::id406866189);
        this.urls = null;
        this.elements = seo.spider.seoelements.id695894389.id499292051;
    }

    public final void setUrls(final List<id995128248> urls, final seo.spider.seoelements.id695894389 elements,
            boolean forceReset) {
        this.elements = elements;
        // Objects.equals tolerates nulls and compares lists element by element, so passing an
        // equal list again with forceReset false renders nothing.
        final boolean idsChanged = !Objects.equals(this.urls, urls);
        this.urls = urls;
        // A null list is still stored, but no tab is asked to render.
        if (urls != null && (idsChanged || forceReset)) {
            applyUrlsToTabs();
        }
    }

    /**
     * Unlike the three-argument form, each tab first gets id1986286646(true) and rendering always
     * runs; urls must be non-null because requestTab reads its size.
     */
    public final void setUrls(final List<id995128248> urls, final seo.spider.seoelements.id695894389 elements) {
        this.elements = elements;
        this.urls = urls;
        tabs.values().forEach(t -> t.id1986286646(true));
        applyUrlsToTabs();
    }

    public final void dispatch(final uk.co.mivotor.seospider.ui.p.id1986286646 action) {
        itemConsumer.accept(action);
    }

    public final void applyState(final uk.co.mivotor.utils.e.b.id945878610 state) {
        for (final var tab : tabs.values()) {
            tab.id1986286646(state);
        }
    }

    /**
     * tabName must be a key in tabs; a tab whose k_() Optional is empty is rejected with
     * IllegalArgumentException.
     */
    public final id695894389 getTabData(final String tabName) {
        final id346525037 tab = tabs.get(tabName);
        final var tabData = tab.k_();
        if (tabData.isEmpty()) {
            throw new IllegalArgumentException(tabName + " is not exportable");
        }
        final var currentTab = tabPane.id234677204()
                .map(uk.co.mivotor.utils.V.b.id1986286646::id1986286646)
                .orElse(null);
        // If the tab being exported is not the current tab, ensure we have rendered it with the current urls
        if (urls != null && !tabName.equals(currentTab)) {
            tab.id1986286646(urls, elements);
        }
        return tabData.get();
    }

    public final List<id346525037> getAvailableTabs() {
        // Keeps only tabs whose k_() Optional holds a value.
        return tabs.values().stream().filter(t -> t.k_().isPresent()).toList();
    }

    public final List<id346525037> getExportableTabs() {
        // Tabs with no value in k_() count as not exportable.
        return tabs.values().stream().filter(t -> t.k_().map(id695894389::id185793919).orElse(false)).toList();
    }

    @Override
    public final void id1986286646(final id1804985146 activeCrawl) {
    }

    @Override
    public void id945878610() {
    }

    @Override
    public void id2017611188() {
        updateTabs();
    }

    @Override
    public final void id1986286646(uk.co.mivotor.utils.q.id142006137 action) {
        // Clearing urls makes the next setUrls see a change and render again, even with the same
        // list.
        urls = null;
        // Countdown starts at one per entry in tabs; each tab's completion callback decrements it,
        // and the action runs once the last one brings it to zero, so with 17 tabs it fires on the
        // 17th callback.
        AtomicInteger integer = new AtomicInteger(tabs.values().size());
        tabs.values().forEach(t -> t.id1986286646(() -> {
            integer.getAndDecrement();
            if (integer.get() == 0) action.call();
        }));
    }

    @Override
    public void id995128248() {
        updateTabs();
    }

    @Override
    public void id284993349() {
    }

    @Override
    public final void id1986286646(id1338526059 action) {
        // Descriptors are built once from the tab map, in its order, on the first selection.
        if (tabDescriptors.isEmpty())
            tabDescriptors.addAll(tabs.values().stream().map(DetailsPanel::toDescriptor).toList());
        // The != compares the selection's id1986286646() values by identity, so a new action
        // carrying the same value leaves the pane and the tabs untouched.
        if (selection == null || selection.id1986286646() != action.id1986286646()) {
            selection = action;
            List<uk.co.mivotor.utils.V.b.id1986286646> applicable = tabDescriptors.stream().filter(this::isTabVisible).toList();
            // The key string built from the selection is the same one rebuildTabs uses.
            tabPane.id1986286646(applicable, "DetailsPanel_" + selection.id1986286646().id142006137());
            tabs.values().forEach(t -> t.id1986286646(action));
        }

    }

    @Override
    public void id1088717679() {
    }

    @Override
    public final void id1986286646(SegmentInfo info) {
    }

    /**
     * A tab is shown when its own check against the current selection passes; when the flag
     * reached through results is true, it must also pass l_(). A descriptor name with no matching
     * tab is logged and hidden.
     */
    public boolean isTabVisible(uk.co.mivotor.utils.V.b.id1986286646 t) {
        final id346525037 tab = tabs.get(t.id1986286646());
        if (tab != null) {
            boolean available = tab.id142006137(selection);
            if (available && results.id406866189().id185793919().id247932021().id2017611188()) {
                available = tab.l_();
            }
            return available;
        } else {
            LOG.error(() -> String.format("Failed to find tab of name %s in Details Panel", t));
        }
        return false;
    }

    public final void id() {
        tabPane.id1986286646();
    }

    /**
     * Called from two of the listener callbacks; the pane is rebuilt only when the filtered
     * descriptor list differs from the one it already holds.
     */
    public final void updateTabs() {
        final List<uk.co.mivotor.utils.V.b.id1986286646> visible = visibleDescriptors();
        if (!visible.equals(tabPane.id185793919())) {
            rebuildTabs();
        }
    }

    @Override
    public final void id1986286646(uk.co.mivotor.utils.V.b.id1986286646 descriptor, int index) {//b.id406866189
    }

    @Override
    public final void id142006137(uk.co.mivotor.utils.V.b.id1986286646 descriptor, int index) {//b.id406866189
    }

    @Override
    public final void id142006137(uk.co.mivotor.utils.V.b.id1986286646 descriptor) {//b.id406866189
    }

    @Override
    public final void id1986286646(int oldv, int newv) {//b.id406866189
    }

    @Override
    public final void id185793919(uk.co.mivotor.utils.V.b.id1986286646 descriptor) {//b.id406866189
        LOG.info("User selected details tab {}", descriptor.id1986286646());
        // A newly selected tab renders only when URLs are set and that tab's id() returns true.
        if (urls != null && tabs.get(descriptor.id1986286646()).id()) {
            requestTab(urls, elements, descriptor);
        }
    }

    private void rebuildTabs() {
        tabPane.id1986286646(visibleDescriptors(), "DetailsPanel_" + selection.id1986286646().id142006137());
        tabPane.id1986286646();
    }

    private List<uk.co.mivotor.utils.V.b.id1986286646> visibleDescriptors() {
        return tabDescriptors.stream().filter(this::isTabVisible).toList();
    }

    private void applyUrlsToTabs() {
        // The pane's selected tab is requested first, then each descriptor in the pane's id()
        // list.
        tabPane.id234677204()
                .ifPresent(tab -> requestTab(urls, elements, tab));
        tabPane.id().forEach(tab -> requestTab(urls, elements, tab));
    }

    private void requestTab(List<id995128248> urls, seo.spider.seoelements.id695894389 elements,
            uk.co.mivotor.utils.V.b.id1986286646 tab) {
        final String name = tab.id1986286646();
        // Up to five URLs are written out in full, and larger lists log only their count: 6 URLs
        // yield just "for 6 urls". The supplier lambda defers formatting until info logging is
        // enabled.
        if (urls.size() <= 5) {
            LOG.info(() -> String.format("Requesting details tab '%s' for %d urls: %s", name, urls.size(), urls.stream().map(uk.co.mivotor.seospider.data.id911857524::id945878610).collect(Collectors.joining(", "))));
        } else {
            LOG.info("Requesting details tab '{}' for {} urls", name, urls.size());
        }
        // The descriptor name has to match a key in tabs.
        tabs.get(name).id1986286646(urls, elements);
    }

    private static uk.co.mivotor.utils.V.b.id1986286646 toDescriptor(id346525037 tab) {
        // The descriptor is built from the tab's own three values, and a second value derived from
        // tab.id1986286646() through a static helper is added.
        final var descriptor = new uk.co.mivotor.utils.V.b.id1986286646(tab.id1986286646(), tab.id142006137(), tab.j_());
        descriptor.id1986286646(uk.co.mivotor.ui.id1986286646.id406866189(tab.id1986286646()));
        return descriptor;
    }
}
