/*
 * Holds the state of one selectable export section: a selected flag, an enabled flag, a label and
 * an action, plus appliers that are run in registration order when a preset is applied. It also
 * derives what the section would export: tab filters from its element filters checked against the
 * current spider config, bulk exports from a provider built on that config, and reports from a
 * provider that does not use the config.
 */
package uk.co.mivotor.seospider.exports;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.id1426977862;
import seo.spider.ui.f.id1575041401;
import seo.spider.ui.id1102471842;

import uk.co.mivotor.seospider.e.b.id762949364;

public final class ExportSection {


    private final BooleanProperty selected = new SimpleBooleanProperty();

    private final List<ExportPresetApplier> appliers = new ArrayList<>();

    private final List<seo.spider.seoelements.id> elementFilters;

    private final Supplier<SpiderConfigPersistableState> configSupplier;

    private BooleanProperty enabled = new SimpleBooleanProperty(true);

    private String label = "";

    private Runnable action = () -> {
    };


    public ExportSection(
            final List<seo.spider.seoelements.id> elementFilters,
            final Supplier<SpiderConfigPersistableState> configSupplier
    ) {
        this.elementFilters = elementFilters;
        this.configSupplier = configSupplier;
    }


    /**
     * The parameter must be an ExportPresetApplier to go into appliers; adding the same applier
     * twice makes apply run it twice.
     */
    public final void addApplier(final uk.co.mivotor.seospider.ui.h.id1986286646 applier) {
        appliers.add(applier);
    }


    public final void apply(final ExportPreset preset) {
        appliers.forEach(applier -> applier.apply(preset));
    }


    public final boolean isSelected() {
        return selected.get();
    }


    public final BooleanProperty selectedProperty() {
        return selected;
    }


    public final Supplier<SpiderConfigPersistableState> getConfigSupplier() {
        return configSupplier;
    }


    public final boolean isEnabled() {
        return enabled.get();
    }


    public final BooleanProperty enabledProperty() {
        return enabled;
    }


    /**
     * Replaces the enabled property object itself, so anything bound earlier to enabledProperty()
     * stays attached to the old property; call this before binding.
     */
    public final void configure(final BooleanProperty enabled, final String label, final Runnable action) {
        this.enabled = enabled;
        this.label = label;
        this.action = action;
    }


    public final String getLabel() {
        return label;
    }


    public final Runnable getAction() {
        return action;
    }


    /**
     * Builds one entry per filter and sub-filter pair, where the sub-filters come from the
     * filter's id2017611188() checked against a fresh configSupplier.get(); filters whose
     * id2017611188() is PARITY add nothing. For example, two non-PARITY filters yielding 3 and 2
     * sub-filters give 5 entries. A new list is returned on each call.
     */
    public final List<id762949364> getTabFilters() {
        var filters = new ArrayList<id762949364>();

        elementFilters.forEach(filter -> {
            for (SeoElementFilterKey subFilter : filter.id2017611188().id1986286646(configSupplier.get())) {
                if (filter.id2017611188() != id1426977862.PARITY) {
                    filters.add(new id762949364(filter.id2017611188(), subFilter));
                }
            }
        });

        return filters;
    }


    /**
     * Rebuilt on each call from configSupplier.get(), so the result follows the current config.
     */
    public final List<uk.co.mivotor.seospider.scheduler.c.id142006137> getBulkExports() {
        var provider = seo.spider.ui.f.id247932021.id1986286646(
                (id1102471842) null,
                configSupplier.get(),
                seo.spider.results.id.CRAWL
        );

        final var exports = provider.id185793919();
        return uk.co.mivotor.seospider.scheduler.c.id142006137.id1986286646(exports);
    }


    /**
     * Static because, unlike getBulkExports, it reads no section state: the provider gets only a
     * null id1102471842 and CRAWL.
     */
    public static List<uk.co.mivotor.seospider.scheduler.c.id142006137> getReports() {
        var provider = id1575041401.id1986286646(
                (id1102471842) null, seo.spider.results.id.CRAWL
        );

        final var reports = provider.id142006137();
        return uk.co.mivotor.seospider.scheduler.c.id142006137.id1986286646(reports);
    }

}
