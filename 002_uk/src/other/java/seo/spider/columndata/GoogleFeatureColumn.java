/*
 * Shows one Google feature from a URL's structured data, with one column per position. Equality
 * and hashing combine the parent's result with the position.
 */
package seo.spider.columndata;

import java.util.ArrayList;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class GoogleFeatureColumn extends ColumnDefinition {

    private final int index;

    public GoogleFeatureColumn(int index, boolean visible) {
        super(getName(index), Messages.getString("table.column.structured_data.google_feature", index), Messages.getString("table.column.structured_data.google_feature.base"), 150, visible);
        // The constructor takes a one-based number and keeps it zero-based, so the column named
        // Feature-1 reads position 0.
        this.index = index - 1;
    }

    public static String getName(int index) {
        return "Feature-" + index;
    }

    @Override
    public final Class<?> getType() {
        return String.class;
    }

    @Override
    protected final Object getValue(UrlData urlData) {
        // Missing structured data, or fewer features than the position, gives this empty string
        // rather than null.
        final String value = "";
        final Optional<RawStructuredData> structuredData;
        if ((structuredData = urlData.getStructuredData()).isPresent()) {
            final Set<String> features;
            if (index < (features = structuredData.get().getFeatures()).size()) {
                // The set is copied into a list to reach a position, so the result follows the
                // set's iteration order.
                return new ArrayList<>(features).get(index);
            }
        }
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GoogleFeatureColumn that = (GoogleFeatureColumn) o;

        return new EqualsBuilder()
                .appendSuper(super.equals(o))
                .append(index, that.index)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Mixes the parent's hash with the index so that equal columns always hash the same,
        // matching equals.
        return new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .append(index)
                .toHashCode();
    }

}
