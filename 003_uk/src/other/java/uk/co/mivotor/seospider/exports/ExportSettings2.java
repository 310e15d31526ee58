/*
 * Holds the export choices tied to one set of crawl elements: an active flag, a selection
 * property, a label, a change callback and the panels that receive presets. The tab-filter and
 * crawl-export option lists are built on demand from the element sources and from the
 * configuration supplied at call time, so each build reflects the current config.
 */
package uk.co.mivotor.seospider.exports;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlStorageType;
import seo.spider.seoelements.SeoElement;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.ui.ParentWindow;
import seo.spider.ui.menu.ElementMenuFactory;
import seo.spider.ui.menu.ReportMenuFactory;

import uk.co.mivotor.seospider.export.handlers.TabFilter;
import uk.co.mivotor.seospider.scheduler.edit.FlattenedMenuNode;
import uk.co.mivotor.seospider.ui.export_views.ExportPanel;

public final class ExportSettings2 {
    private final BooleanProperty active = new SimpleBooleanProperty();
    private final List<ExportPresetListener> listeners = new ArrayList<>();
    private final List<SeoElement> sources;
    private final Supplier<SpiderConfigPersistableState> configSupplier;
    /**
     * Not final because configure swaps in another property object; a caller that kept an earlier
     * result of selectedProperty() will not see later changes.
     */
    private BooleanProperty selected = new SimpleBooleanProperty(true);
    private String label = "";
    private Runnable onChange = () -> {};

    public ExportSettings2(List<SeoElement> sources, Supplier<SpiderConfigPersistableState> configSupplier) {
        this.sources = sources;
        this.configSupplier = configSupplier;
    }

    public final void addListener(ExportPanel panel) {
        listeners.add(panel);
    }

    /**
     * Hands the preset to each registered panel in the order they were added; with no panels it
     * does nothing.
     */
    public final void applyPreset(ExportPreset exportPreset) {
        listeners.forEach(l -> l.accept(exportPreset));
    }

    public final boolean isActive() {
        return active.get();
    }

    public final BooleanProperty activeProperty() {
        return active;
    }

    public final Supplier<SpiderConfigPersistableState> getConfigSupplier() {
        return configSupplier;
    }

    public final boolean isSelected() {
        return selected.get();
    }

    public final BooleanProperty selectedProperty() {
        return selected;
    }

    /**
     * Links these settings to a selection property, a label and a change callback.
     */
    public final void configure(BooleanProperty selected, String label, Runnable onChange) {
        this.selected = selected;
        this.label = label;
        this.onChange = onChange;
    }

    public final String getLabel() {
        return label;
    }

    public final Runnable getOnChange() {
        return onChange;
    }

    /**
     * For each source, asks its tab type for the filter keys under the current configuration and
     * adds one TabFilter per key, so a source whose type gives three keys adds three entries;
     * PARITY sources add nothing. The supplier is called once per source.
     */
    public final List<TabFilter> buildTabFilters() {
        var tabFilters = new ArrayList<TabFilter>();
        sources.forEach(elem -> {
            for (var filterKey : elem.getType().getFilterKeys(configSupplier.get())) {
                if (elem.getType() != SeoElementTab.PARITY) {
                    tabFilters.add(new TabFilter(elem.getType(), filterKey));
                }
            }
        });
        return tabFilters;
    }

    /**
     * Builds the element menu tree for crawl storage with no parent window and the current config,
     * then flattens it into a list of nodes.
     */
    public final List<FlattenedMenuNode> buildCrawlExports() {
        return FlattenedMenuNode
                .flatten(ElementMenuFactory.create((ParentWindow) null, configSupplier.get(), CrawlStorageType.CRAWL).getRootNode());
    }

    /**
     * Static counterpart that uses the report menu, which takes no configuration, so it needs no
     * instance.
     */
    public static List<FlattenedMenuNode> buildDefaultCrawlExports() {
        return FlattenedMenuNode
                .flatten(ReportMenuFactory.create((ParentWindow) null, CrawlStorageType.CRAWL).getRootNode());
    }
}
