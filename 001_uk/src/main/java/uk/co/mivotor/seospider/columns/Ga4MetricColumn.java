/*
 * Supplies a column for one GA4 metric named by a GA4ColumnHeader. The header's type name serves
 * as both field id and title. Extraction looks up the metric on the link by the header's GA name
 * through GA4Utils. Whether the column is numeric comes from the metric item that
 * MetricItemFactory builds for the header.
 */
package uk.co.mivotor.seospider.columns;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.api.ga4.GA4Utils;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeader;
import uk.co.mivotor.seospider.api.ga4.metric_items.MetricItemFactory;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.utils.fields.FieldId;

public final class Ga4MetricColumn extends BaseColumn {

    private final GA4ColumnHeader header;

    public Ga4MetricColumn(GA4ColumnHeader header) {
        super(new FieldId(header.getTypeName()), header.getTypeName());
        this.header = header;
    }

    @Override
    public final Object extractValue(final AbstractLink link) {
        return GA4Utils.getMetricByName(header.getGaName(), link);
    }

    @Override
    public final boolean isNumeric() {
        // Builds a metric item on every call just to read its numeric flag.
        return MetricItemFactory.create(header).isNumeric();
    }

    @Override
    public final int getWidth() {
        return 150;
    }

    /**
     * Equality checks only the runtime class and the superclass state, so the header field is not
     * compared; hashCode is built on the same basis.
     */
    @Override
    public final boolean equals(Object o) {
        return this == o || o != null && this.getClass() == o.getClass() && (new EqualsBuilder()).appendSuper(super.equals(o))
                .isEquals();
    }

    @Override
    public final int hashCode() {
        return (new HashCodeBuilder(17, 37)).appendSuper(super.hashCode()).toHashCode();
    }
}
