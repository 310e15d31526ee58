package seo.spider.config;

import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Two search modes; the first interface method returns null and the second returns the constant's
 * name.
 */
public enum CustomSearchMode implements SizeUnit {

    CONTAINS,
    DOES_NOT_CONTAIN;

    @Override
    public final String getLocalizedName() {
        // There is no translated name, so callers must cope with null.
        return null;
    }

    @Override
    public final String getDevName() {
        return name();
    }
}
