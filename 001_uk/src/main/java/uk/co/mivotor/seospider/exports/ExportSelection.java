/*
 * Model behind the export selection UI. It lists the tab filters available for export, builds
 * flattened menu trees for bulk and report exports, holds an enabled flag and one configurable
 * action, and passes preset changes to registered listeners. Each list is built on demand from the
 * config supplier's state at that moment, so it follows the current spider mode and settings.
 */
package uk.co.mivotor.seospider.exports;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.menu.BulkExportMenu2;
import seo.spider.ui.menu.ReportMenuBuilder;

import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.export.tasks.TabFilter;
import uk.co.mivotor.seospider.scheduler.display.FlattenedMenuNode;

public final class ExportSelection {

    private final CrawlSessionResults results;
    private final List<AbstractSeoElement> exporters;

    private final BooleanProperty enabled = new SimpleBooleanProperty();

    private final Supplier<SpiderConfigPersistableState> configSupplier;

    /**
     * Notified in registration order by applyPreset. There is no removal, so listeners stay for
     * the object's lifetime.
     */
    private final List<ExportPresetConsumer> listeners = new ArrayList<>();
    /**
     * Until setAction is called, the action is enabled, has an empty label and does nothing when
     * run.
     */
    private BooleanProperty actionEnabled = new SimpleBooleanProperty(true);
    private String actionLabel = "";
    private Runnable action = () -> {
    };

    public ExportSelection(CrawlSessionResults results, Supplier<SpiderConfigPersistableState> configSupplier) {
        this.results = results;
        exporters = results.getOverviewTabs();
        this.configSupplier = configSupplier;
    }

    public final void addListener(ExportPresetConsumer listener) {
        listeners.add(listener);
    }

    public final void applyPreset(ExportPreset preset) {
        listeners.forEach(l -> l.accept(preset));
    }

    public final boolean isEnabled() {
        return enabled.get();
    }

    public final BooleanProperty enabledProperty() {
        return enabled;
    }

    public final Supplier<SpiderConfigPersistableState> getConfigSupplier() {
        return configSupplier;
    }

    public final boolean isActionEnabled() {
        return actionEnabled.get();
    }

    public final BooleanProperty actionEnabledProperty() {
        return actionEnabled;
    }

    /**
     * Replaces the property object rather than setting its value, so anything bound to the
     * property previously returned by actionEnabledProperty keeps watching the old one.
     */
    public final void setAction(BooleanProperty actionEnabled, String actionLabel, Runnable action) {
        this.actionEnabled = actionEnabled;
        this.actionLabel = actionLabel;
        this.action = action;
    }

    public final String getActionLabel() {
        return actionLabel;
    }

    public final Runnable getAction() {
        return action;
    }

    /**
     * Creates one TabFilter per filter key of each overview tab, with the keys chosen for the
     * current config; the PARITY tab adds none. Example: tabs with 3 and 2 keys where the second
     * is PARITY give 3 items. The supplier is called once per tab.
     */
    public final List<TabFilter> createItems() {
        final List<TabFilter> items = new ArrayList<>();
        exporters.forEach(element -> {
            final SeoElementTab tab = element.getDefinition();
            for (final SeoElementFilterKey filterKey : tab.getFilterKeys(configSupplier.get())) {
                if (element.getDefinition() != SeoElementTab.PARITY) {
                    items.add(new TabFilter(tab, filterKey));
                }
            }
        });
        return items;
    }

    public final List<FlattenedMenuNode> getMenuSchedulerItems() {
        SpiderMode mode;
        BulkExportMenu2 menu;
        // The config supplier is read twice, once for the mode and once for the config passed to
        // the menu factory.
        return FlattenedMenuNode.flatten((menu = BulkExportMenu2.createForMode(mode = configSupplier.get().getSpiderMode(), null, configSupplier.get(), results)).getRootNode());
    }

    public final List<FlattenedMenuNode> getSimpleSchedulerItems() {
        SpiderMode mode;
        ReportMenuBuilder builder;
        // Only the spider mode shapes this report menu; no config or results are passed to the
        // builder.
        return FlattenedMenuNode.flatten((builder = ReportMenuBuilder.create(mode = configSupplier.get().getSpiderMode(), null)).getRootNode());
    }
}
