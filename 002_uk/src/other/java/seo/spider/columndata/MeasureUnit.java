/*
 * Units for measured values, each pairing a display label looked up by message key with a fixed
 * unit name.
 */
package seo.spider.columndata;

import uk.co.mivotor.utils.utils.SizeUnit;

enum MeasureUnit implements SizeUnit {
    /**
     * Display names are resolved once, when the enum class initialises.
     */
    SEC(uk.co.mivotor.seospider.i18n.Messages.translate("timeunit.singular.second.short"), "sec"),
    MS(uk.co.mivotor.seospider.i18n.Messages.translate("timeunit.singular.millisecond.short"), "ms"),
    BYTES(uk.co.mivotor.seospider.i18n.Messages.translate("sizeunit.bytes"), "Bytes");

    private final String mDisplayName;
    /**
     * Fixed text that does not depend on the message lookup, e.g. "ms".
     */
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
