/*
 * Holds one chosen dimension filter as a pair of filter type and value, with equality, hashing and
 * a debug string over both fields. DEFAULT pairs NONE with an empty value. Custom deserialization
 * reads each field by name through ObjectFieldReader, passing NONE and an empty string as fallback
 * values.
 */
package uk.co.mivotor.seospider.api.ga4.dimension_filter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.fields.ObjectFieldReader;
import uk.co.mivotor.utils.text.StyledToStringBuilder;

public final class DimensionFilterConfig implements Serializable {
    public static final DimensionFilterConfig DEFAULT = new DimensionFilterConfig(DimensionFilterType.NONE, "");

    private static final long serialVersionUID = 1;

    /**
     * Not final because readObject must assign these fields after construction.
     */
    private DimensionFilterType mType;
    private String mValue;

    public DimensionFilterConfig(DimensionFilterType type, String value) {
        mType = type;
        mValue = value;
    }

    /**
     * Enum constants and Strings are immutable, so copying the two references gives an independent
     * config.
     */
    public DimensionFilterConfig(DimensionFilterConfig copy) {
        mType = copy.mType;
        mValue = copy.mValue;
    }

    public final DimensionFilterType getType() {
        return mType;
    }

    public final String getValue() {
        return mValue;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares exact classes rather than using instanceof. Since the class is final, the two
        // give the same result.
        if (this == obj) {
            return true;
        } else if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        DimensionFilterConfig other = (DimensionFilterConfig) obj;
        return new EqualsBuilder()
            .append(mType, other.mType)
            .append(mValue, other.mValue)
            .isEquals();
    }

    @Override
    public int hashCode() {
        // 17 and 37 are the odd seed and multiplier HashCodeBuilder requires. It hashes the same
        // two fields equals compares, so equal configs always hash equally.
        return new HashCodeBuilder(17, 37)
            .append(mType)
            .append(mValue)
            .toHashCode();
    }

    @Override
    public String toString() {
        return new StyledToStringBuilder("DimensionFilterConfig", this)
            .appendField("mType", mType)
            .appendField("mValue", mValue)
            .toString();
    }

    /**
     * Java serialization calls this private method reflectively in place of default field reading
     * when a config is deserialized.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        var fieldReader = new ObjectFieldReader(in);

        mType = (DimensionFilterType) fieldReader.readObject("mType", DimensionFilterType.NONE);
        mValue = (String) fieldReader.readObject("mValue", "");
    }
}
