/*
 * Named list of colour integers, read from and written to JSON under the Gson keys "name" and
 * "colours". Two palettes are equal when both the name and the list match.
 */
package uk.co.mivotor.utils.colours;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.S.DescriptionBuilder;

public final class ColourPalette implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("name")
    private String mName;

    @SerializedName("colours")
    private List<Integer> mColours;

    @Override
    public final boolean equals(final Object o) {

        if (this == o) {
            return true;
        }

        // The instanceof test also returns false for null.
        if (!(o instanceof ColourPalette)) {
            return false;
        }

        final var palette = (ColourPalette) o;

        // Objects.equals treats two null fields as equal, and the lists are compared element by
        // element in order.
        return Objects.equals(mName, palette.mName) &&
               Objects.equals(mColours, palette.mColours);
    }

    @Override
    public final int hashCode() {

        // Hashes the same two fields that equals compares, so equal palettes always get equal hash
        // codes.
        return new HashCodeBuilder(57, 103)
                .append(mName)
                .append(mColours)
                .toHashCode();
    }

    @Override
    public final String toString() {

        return new DescriptionBuilder("ColourPalette", this)
                .append("mName", mName)
                .append("mColours", mColours)
                .toString();
    }
}
