/*
 * Immutable pairing of one header name with all of its values. HttpHeaderCollection creates these
 * from map entries and stores them as JSON under mName and mValue.
 */
package uk.co.mivotor.seospider.data.d;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.R.ToStringHelper;

public final class HttpHeader {
    @SerializedName("mName")
    private final String name;

    @SerializedName("mValue")
    private final List<String> values;

    /**
     * Keeps the given list reference rather than a copy, so the header shares that list with the
     * caller.
     */
    HttpHeader(String name, List<String> values) {
        this.name = name;
        this.values = values;
    }

    public final String getName() {
        return name;
    }

    public final List<String> getValues() {
        return values;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HttpHeader that = (HttpHeader) o;

        // Values are compared with List.equals, so ["a","b"] and ["b","a"] under the same name are
        // different headers.
        return new EqualsBuilder()
                .append(name, that.name)
                .append(values, that.values)
                .isEquals();
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(name)
                .append(values)
                .toHashCode();
    }

    @Override
    public final String toString() {
        return new ToStringHelper("HttpHeader", this)
                .append("mName", name)
                .append("mValue", values)
                .toString();
    }
}
