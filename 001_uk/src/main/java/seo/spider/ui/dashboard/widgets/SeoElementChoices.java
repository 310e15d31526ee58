package seo.spider.ui.dashboard.widgets;

import java.text.Collator;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementFilters;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.ui.dashboard.model.WidgetTypeId;

/**
 * Handler for SEO Element options for widget settings
 */
public final class SeoElementChoices {
    private final Supplier<SpiderConfigPersistableState> settingsSupplier;
    private final Predicate<SeoElementTab> filter;

    /**
     * Constructs a set of SEO Element choices
     *
     * @param settingsSupplier supplies the spider configuration to use to determine existing SEO
     *                         Element views
     * @param filter filters the available choices
     */
    public SeoElementChoices(Supplier<SpiderConfigPersistableState> settingsSupplier,
            Predicate<SeoElementTab> filter) {
        this.settingsSupplier = settingsSupplier;
        this.filter = filter;
    }

    /**
     * Get the visible SEO Element tabs that have a SEO element view available
     *
     * @param widgetType the type of widget the choices are for
     * @return available SEO Element tabs
     */
    public final List<SeoElementTab> availableElements(WidgetTypeId widgetType) {
        // Only tabs with at least one usable filter key are offered; the extra filter applies only
        // to SEO element charts.
        return SeoElementTab.getVisibleTabs()
                .stream()
                .filter(t -> !filterKeys(t).isEmpty())
                .filter(t -> widgetType != WidgetTypeId.SEO_ELEMENT_CHART || filter.test(t))
                .sorted(Comparator.comparing(SeoElementTab::getLocalizedName, Collator.getInstance()))
                .toList();
    }

    /**
     * Get the filter keys that can be applied to a SEO element using the current configuration
     *
     * @param element the SEO Element to get the filter keys for
     * @return available filter keys for the SEO element
     */
    public final List<SeoElementFilterKey> filterKeys(SeoElementTab element) {
        // A tab whose keys cannot be computed for the current configuration counts as having no
        // keys, so it is dropped from the choices instead of breaking the popover.
        try {
            return element.getFilterKeys(settingsSupplier.get());
        } catch (RuntimeException e) {
            return List.of();
        }
    }

    /**
     * Describes a filter key, using the current configuration
     *
     * @param filterKey the filter key to describe
     * @return a human readable description of the filter
     */
    public final String describeFilterKey(SeoElementFilterKey filterKey) {
        // The configuration is read afresh on each call, so descriptions follow the latest
        // settings.
        return SeoElementFilters.describeFilter(filterKey, settingsSupplier.get());
    }
}
