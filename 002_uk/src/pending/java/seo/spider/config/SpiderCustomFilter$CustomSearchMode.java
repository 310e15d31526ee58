package seo.spider.config;

import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Two search modes; the first interface method returns null and the second returns the constant's
 * name.
 */
public enum SpiderCustomFilter$CustomSearchMode implements SizeUnit {

    CONTAINS,
    DOES_NOT_CONTAIN;

    @Override
    public final String id1986286646() {
        return null;
    }

    @Override
    public final String id142006137() {
        return name();
    }
}
