/*
 * String column with a width of 500 that shows text for a row's first id851702265 entry.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.id995128248;

/**
 * Mobile alternative.
 */
public final class MobileAlternativeColumn extends id406866189 {

    public MobileAlternativeColumn() {
        super("Mobile Alternative",
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.mobile_alt"), 500);
    }

    @Override
    public final Class<?> id1986286646() {
        return String.class;
    }

    @Override
    protected final Object id1986286646(final id995128248 u) {
        // Only the first entry is used, mapped through id499292051. An empty list gives null
        // rather than an empty string.
        return u.id851702265().stream().findFirst().map(uk.co.mivotor.seospider.data.id1986286646::id499292051).orElse(null);
    }

}
