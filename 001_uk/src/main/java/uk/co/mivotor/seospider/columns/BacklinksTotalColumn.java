/*
 * Shows one Majestic backlink metric for a link by looking up the owner URL store's Majestic list
 * with a mode-specific key and reading the metric named by the column. In EXACT_HTTP_HTTPS_URL
 * mode it adds the values stored under the EXACT_URL key and the EXACT_HTTP_HTTPS_URL key. Every
 * other mode reads a single entry.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nullable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.columndata.MajesticColumn;

import uk.co.mivotor.seospider.api.majestic.MajesticMode;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;

public final class BacklinksTotalColumn extends BaseColumn {
    private final MajesticColumn column;

    public BacklinksTotalColumn(MajesticColumn column) {
        super(column.getColumnSort(), column.getLabel());
        this.column = column;
    }

    @Override
    public boolean isNumeric() {
        return column.isNumeric();
    }

    @Override
    public int getWidth() {
        return 300;
    }

    @Override
    public @Nullable Object extractValue(AbstractLink link) {
        Object value = null;
        // With 40 under the EXACT_URL key and 60 under the EXACT_HTTP_HTTPS_URL key the result is
        // 100; if one is missing the other is returned alone; if both are missing the result is
        // null.
        switch (column.getMode()) {
            case EXACT_HTTP_HTTPS_URL: {
                Object http = lookupValue(link, MajesticMode.EXACT_URL);
                Object https = lookupValue(link, MajesticMode.EXACT_HTTP_HTTPS_URL);

                if (http != null && https != null) {
                    // Both values are cast to Long, so a metric stored as another type throws
                    // ClassCastException here.
                    value = (Long) http + (Long) https;
                } else if (http != null) {
                    value = (Long) http;
                } else if (https != null) {
                    value = (Long) https;
                }
                break;
            }
            default: {
                value = lookupValue(link, column.getMode());
                break;
            }
        }
        return value;
    }

    private @Nullable Object lookupValue(AbstractLink link, MajesticMode majesticMode) {
        Object value = null;
        // The key depends on the mode, so one URL can hold a separate entry for each mode.
        String entryKey = majesticMode.toItemKey(link.getUrl());
        final ApiMetrics metrics = link.getOwner().getUrlStore().getMajesticList().get(entryKey);

        if (metrics != null) {
            value = metrics.get(column.getColumnName());
        }

        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Equality and hash use only the superclass state; the MajesticColumn field is not
        // compared.
        if (o == null || getClass() != o.getClass()) return false;


        return new EqualsBuilder()
                .appendSuper(super.equals(o))
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .toHashCode();
    }

    @Nullable @Override
    public Object computeValue(Object record) {
        // Casts directly; a record that is not an AbstractLink throws ClassCastException.
        return extractValue((AbstractLink) record);
    }
}
