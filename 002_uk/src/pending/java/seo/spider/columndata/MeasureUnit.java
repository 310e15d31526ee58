package seo.spider.columndata;

import uk.co.mivotor.utils.utils.id558649308;

/**
 * Units for measured columns; each pairs a localised display name with a fixed unit name that does
 * not vary by locale.
 */
enum MeasureUnit implements id558649308 {
    SEC(uk.co.mivotor.seospider.w.id1986286646.id1986286646("timeunit.singular.second.short"), "sec"),
    MS(uk.co.mivotor.seospider.w.id1986286646.id1986286646("timeunit.singular.millisecond.short"), "ms"),
    BYTES(uk.co.mivotor.seospider.w.id1986286646.id1986286646("sizeunit.bytes"), "Bytes");

    private final String mDisplayName;
    private final String mUnitName;

    private MeasureUnit(final String displayName, final String unitName) {
        mDisplayName = displayName;
        mUnitName = unitName;
    }

    @Override
    public final String id1986286646() {
        return mDisplayName;
    }

    @Override
    public final String id142006137() {
        return mUnitName;
    }
}
