/*
 * Defines the three URL direction choices, each pairing a translated title and description with
 * one fixed response code filter key, and exposes them through the SizeUnit title and dev name
 * accessors.
 */
package seo.spider.ui;

import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Each direction carries the response code filter key shown when it is selected.
 */
public enum UrlDirection implements SizeUnit {

    /**
     * Choosing both directions maps to the single RESPONSE_CODE_ALL key, not to the internal and
     * external keys together.
     */
    INTERNAL_AND_EXTERNAL(Messages.translate("urldirection.internal_and_external"),
            Messages.translate("tab.responsecode.description"),
            SeoElementFilterKey.RESPONSE_CODE_ALL),

    INTERNAL(Messages.translate("urldirection.internal"),
            Messages.translate("tab.responsecode.internal.description"),
            SeoElementFilterKey.RESPONSE_CODE_INTERNAL_ALL),

    EXTERNAL(Messages.translate("urldirection.external"),
            Messages.translate("tab.responsecode.external.description"),
            SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_ALL);

    private final String title;
    private final String description;

    private final SeoElementFilterKey filterKey;

    /**
     * Titles and descriptions are translated once, when the enum class initialises, so they keep
     * the language active at that moment.
     */
    UrlDirection(String title, String description, SeoElementFilterKey filterKey) {
        this.title = title;
        this.description = description;
        this.filterKey = filterKey;
    }

    /**
     * RESPONSE_CODE_ALL, RESPONSE_CODE_INTERNAL_ALL or RESPONSE_CODE_EXTERNAL_ALL, fixed per
     * constant.
     */
    public final SeoElementFilterKey getFilterKey() {
        return filterKey;
    }

    public final String getDescription() {
        return description;
    }

    @Override
    public final String getTitle() {
        return title;
    }
    @Override
    public final String getDevName() {
        // Returns the constant name, such as EXTERNAL, which stays the same whatever the display
        // language.
        return name();
    }
}
