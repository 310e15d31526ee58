/*
 * One column's entry in a saved sort order: the field id, stored as the FieldId's name string, and
 * a sort direction. Gson writes these as field_id and sort_type. Equality and hashing cover both
 * fields and compare the id strings.
 */
package uk.co.mivotor.utils.columns.prefs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.fields.FieldId;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;
import uk.co.mivotor.utils.utils.SortType;

public final class ColumnSortPrefs {

    @Expose
    @SerializedName("field_id")
    @Nonnull
    private final String mFieldId;

    @Expose
    @SerializedName("sort_type")
    @Nonnull
    private SortType mSortType;


    /**
     * Takes the raw id string. The public constructor reaches it through fieldId.name(), so a null
     * FieldId throws NullPointerException there.
     */
    private ColumnSortPrefs(
            @Nonnull String id,
            @Nonnull SortType sortType) {
        this.mFieldId = id;
        this.mSortType = sortType;
    }


    public ColumnSortPrefs(
            @Nonnull FieldId fieldId,
            @Nonnull SortType sortType) {
        this(fieldId.name(), sortType);
    }

    /**
     * Builds a new FieldId from the stored name on each call, so callers must compare results with
     * equals, not identity.
     */
    @Nonnull
    public FieldId getFieldId() {
        return new FieldId(this.mFieldId);
    }

    @Nonnull
    public SortType getSortType() {
        return this.mSortType;
    }

    public final String toString() {
        return (new PrefixedToStringBuilder("ColumnSort", this)).append(
                        "mFieldId",
                        this.mFieldId)
                .append(
                        "mSortType",
                        this.mSortType)
                .toString();
    }

    /**
     * Requires the exact same class, then compares id strings and sort types. Two entries for one
     * field with different directions are unequal.
     */
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && this.getClass() == o.getClass()) {
            ColumnSortPrefs that = (ColumnSortPrefs) o;
            return (new EqualsBuilder()).append(this.mFieldId,
                            that.mFieldId)
                    .append(this.mSortType,
                            that.mSortType)
                    .isEquals();
        }
        return false;
    }

    public final int hashCode() {
        return (new HashCodeBuilder(17, 37)).append(this.mFieldId)
                .append(this.mSortType)
                .toHashCode();
    }
}
