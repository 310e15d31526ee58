/*
 * Holds a chosen GA4 dimension filter, a DimensionFilterType plus one value string, and supports
 * both Jackson JSON and Java serialization. Jackson builds it through the no-argument constructor
 * and fills the fields named type and value. Equality, hashing and toString all use both fields.
 */
package uk.co.mivotor.seospider.api.ga4.dimension_filter;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.ObjectInputStream;
import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.serialisation.ObjectFieldReader;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

public final class DimensionFilterConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("type")
    private DimensionFilterType mType;
    @JsonProperty("value")
    private String mValue;

    public DimensionFilterConfig() {
        mType = DimensionFilterType.NONE;
        mValue = "";
    }

    /**
     * Creator mode is disabled, so Jackson ignores this constructor and uses the no-argument one
     * with field injection.
     */
    @JsonCreator(mode = JsonCreator.Mode.DISABLED)
    public DimensionFilterConfig(DimensionFilterType type, String value) {
        mType = type;
        mValue = value;
    }

    /**
     * The fields are an enum constant and a String, so the copy shares nothing mutable with the
     * source.
     */
    public DimensionFilterConfig(DimensionFilterConfig config) {
        mType = config.mType;
        mValue = config.mValue;
    }

    public final DimensionFilterType getType() {
        return mType;
    }

    public final String getValue() {
        return mValue;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        DimensionFilterConfig that = (DimensionFilterConfig) o;

        return new EqualsBuilder()
                .append(mType, that.mType)
                .append(mValue, that.mValue)
                .isEquals();
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(mType)
                .append(mValue)
                .toHashCode();
    }

    @Override
    public final String toString() {
        return new PrefixedToStringBuilder("DimensionFilterConfig", this)
                .append("mType", mType)
                .append("mValue", mValue)
                .toString();
    }

    /**
     * Restores each field by its serialized name through ObjectFieldReader, passing NONE and an
     * empty string alongside. The names mType and mValue must stay as they are for stored streams
     * to keep mapping.
     */
    private void readObject(final ObjectInputStream stream) {
        final ObjectFieldReader fields = new ObjectFieldReader(stream);
        mType = (DimensionFilterType) fields.getObject("mType", DimensionFilterType.NONE);
        mValue = (String) fields.getObject("mValue", "");
    }
}
