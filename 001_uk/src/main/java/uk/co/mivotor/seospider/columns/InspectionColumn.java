/*
 * Wraps one URL inspection field as a table column: the UrlInspectionColumn passed in supplies the
 * field id, the localized header and the key used to read the value. For each link, readValue
 * looks up the metrics stored for its URL in the owner's URL store and returns the entry under
 * that key as a string, or null when the URL has no metrics. Sorting uses a custom comparator that
 * orders text and numeric strings differently.
 */
package uk.co.mivotor.seospider.columns;

import java.util.Comparator;

import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.api.inspection.UrlInspectionColumn;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.utils.fields.FieldId;

public final class InspectionColumn extends BaseColumn {
    private final UrlInspectionColumn column;

    public InspectionColumn(final UrlInspectionColumn column) {
        super(new FieldId(column.getDevName()), column.getLocalizedName());
        this.column = column;
    }

    @Nullable
    private String readValue(AbstractLink link) {
        String inspectionVal = null;
        ApiMetrics metrics = link.getOwner().getUrlStore().getUrlInspectionList().get(link.getUrl());
        if (metrics != null ) {
            // Values stored under this key must be strings or null, since the result is cast to
            // String.
            inspectionVal = (String) metrics.get(column.getKey());
        }
        return inspectionVal;
    }

    @Override
    protected final Comparator<String> createComparator() {
        // nulls first, then text values, then numeric values in numeric order
        return (s1, s2) -> {
            if (s1 == null && s2 == null) {
                return 0;
            } else if (s1 == null) {
                return -1;
            } else if (s2 == null) {
                return 1;
            } else if (StringUtils.isNumeric(s1) && StringUtils.isNumeric(s2)) {
                return Integer.valueOf(s1).compareTo(Integer.valueOf(s2));
            } else if (StringUtils.isNumeric(s1)) {
                return 1;
            } else if (StringUtils.isNumeric(s2)) {
                return -1;
            } else {
                return s1.compareTo(s2);
            }
        };
    }

    @Override
    public final boolean isNumeric() {
        return false;
    }

    @Override
    public final int getWidth() {
        return 100;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }
        return new EqualsBuilder()
                .appendSuper(super.equals(obj))
                .isEquals();
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .toHashCode();
    }

    @Override
    @Nullable
    public final Object extractValue(final AbstractLink obj) {
        return readValue(obj);
    }

    @Override
    @Nullable
    public final Object computeValue(final Object obj) {
        return readValue((AbstractLink) obj);
    }

}
