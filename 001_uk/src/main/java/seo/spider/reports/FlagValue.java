/*
 * Maps report flags to display values. The label is a supplier, so the translated text is looked
 * up on each getDisplayValue call rather than once.
 */
package seo.spider.reports;

import java.util.function.Supplier;

import uk.co.mivotor.seospider.i18n.Messages;

public enum FlagValue {
    TRUE(() -> Boolean.TRUE),
    FALSE(() -> Boolean.FALSE),
    CRAWL_ANALYSIS_REQUIRED(() -> Messages.translate("report.links.unlinked.crawl_analysis_required"));

    private final Supplier<Object> label;

    FlagValue(Supplier<Object> label) {
        this.label = label;
    }

    /**
     * Never yields CRAWL_ANALYSIS_REQUIRED.
     */
    public static FlagValue fromBoolean(boolean value) {
        return value ? TRUE : FALSE;
    }

    final Object getDisplayValue() {
        return label.get();
    }
}
