/*
 * Column showing one structured data type found on a page, with one column per feature number
 * starting at 1. The constructor turns that number into a zero-based index. computeValue copies
 * the type set into a list to pick that position, and returns an empty string when there is no
 * structured data or too few types. equals and hashCode add the index, so feature columns with
 * different numbers stay distinct.
 */
package seo.spider.columndata;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.structured.data.raw.RawStructuredData;

public class GoogleFeatureColumnData extends AbstractColumnData {

    private final int featureIndex;

    public GoogleFeatureColumnData(int idx, boolean enabled) {
        super(featureName(idx),
              Messages.translate("table.column.structured_data.google_feature", idx),
              Messages.translate("table.column.structured_data.google_feature.base"),
              150,
              enabled);
        // One-based feature number to zero-based index: Feature-1 reads element 0 and Feature-3
        // reads element 2.
        this.featureIndex = idx - 1;
    }

    /**
     * Column name for the given feature number.
     */
    public static String featureName(int number) {
        return "Feature-" + number;
    }

    @Override
    public final Class<?> getValueType() {
        return String.class;
    }

    @Override
    protected final Object computeValue(AbstractLink data) {
        String result = "";
        Optional<?> structuredData = data.getStructuredData();
        if (structuredData.isPresent()) {
            Set<?> types = ((RawStructuredData) structuredData.get()).getTypes();
            if (featureIndex < types.size()) {
                // A set has no index access, so the chosen type depends on the set's iteration
                // order. For example, with three types, Feature-2 gets the second type iterated.
                List<?> list = new ArrayList<>(types);
                result = (String) list.get(featureIndex);
            }
        }
        return result;
    }


    @Override
    public boolean equals(final Object obj) {
        if(this == obj) {
            return true;
        }
        if((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }
        final GoogleFeatureColumnData other = (GoogleFeatureColumnData) obj;
        return new EqualsBuilder()
            .appendSuper(super.equals(obj))
            .append(featureIndex, other.featureIndex)
            .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
            .appendSuper(super.hashCode())
            .append(featureIndex)
            .toHashCode();
    }
}
