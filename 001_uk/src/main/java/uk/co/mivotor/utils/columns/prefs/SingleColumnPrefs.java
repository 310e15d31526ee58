/*
 * Saved state of one column: the field id kept as its name string, whether the column is shown,
 * and an optional width. The id is fixed at construction, while visibility and width change
 * through setters. Gson writes the three fields as field_id, is_shown and width.
 */
package uk.co.mivotor.utils.columns.prefs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.fields.FieldId;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

public final class SingleColumnPrefs {

    @Expose
    @SerializedName("field_id")
    @Nonnull
    private final String mFieldId;

    /**
     * A primitive, so JSON without "is_shown" loads as hidden.
     */
    @Expose
    @SerializedName("is_shown")
    private boolean mIsShown;

    /**
     * Null means no width is stored; by default Gson leaves null fields out of the JSON.
     */
    @Nullable
    @Expose
    @SerializedName("width")
    private Double mWidth;

    private SingleColumnPrefs(
            @Nonnull String id,
            boolean isShown,
            @Nullable Double width) {
        this.mFieldId = id;
        this.mIsShown = isShown;
        this.mWidth = width;
    }

    public SingleColumnPrefs(
            @Nonnull FieldId fieldId,
            boolean isShown,
            @Nullable Double width) {
        this(fieldId.name(), isShown, width);
    }

    /**
     * Builds a new FieldId from the stored name on every call.
     */
    @Nonnull
    public FieldId getFieldId() {
        return new FieldId(this.mFieldId);
    }

    public boolean isShown() {
        return this.mIsShown;
    }

    /**
     * Changing visibility or width also changes equals and hashCode, so an instance must not be
     * mutated while it is a key in a hash-based collection.
     */
    public void setShown(boolean aIsShown) {
        this.mIsShown = aIsShown;
    }

    @Nullable
    public Double getWidth() {
        return this.mWidth;
    }

    public void setWidth(@Nullable Double aWidth) {
        this.mWidth = aWidth;
    }

    public final String toString() {
        return (new PrefixedToStringBuilder("SingleColumnPrefs", this)).append(
                        "mFieldId",
                        this.mFieldId)
                .append(
                        "mIsShown",
                        this.mIsShown)
                .append(
                        "mWidth",
                        this.mWidth)
                .toString();
    }

    /**
     * Compares id, visibility and width. ColumnPrefs.indexOfColumn relies on this, so an equal
     * earlier entry for the same field is found first.
     */
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && this.getClass() == o.getClass()) {
            SingleColumnPrefs that = (SingleColumnPrefs) o;
            return (new EqualsBuilder()).append(this.mFieldId, that.mFieldId)
                    .append(this.mIsShown,
                            that.mIsShown)
                    .append(this.mWidth,
                            that.mWidth)
                    .isEquals();
        }
        return false;
    }

    public final int hashCode() {
        return (new HashCodeBuilder(17, 37)).append(this.mFieldId)
                .append(this.mIsShown)
                .append(this.mWidth)
                .toHashCode();
    }
}
