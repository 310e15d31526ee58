/*
 * Immutable record of one form's action URL and LinkPathType. It is stored inside
 * HtmlFormCollection's JSON under the keys mActionUrl and mPathType.
 */
package uk.co.mivotor.seospider.data.c;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.LinkPathType;
import uk.co.mivotor.utils.R.ToStringHelper;

public final class HtmlForm {
    @SerializedName("mActionUrl")
    private final String actionUrl;

    @SerializedName("mPathType")
    private final LinkPathType pathType;

    /**
     * Package-private, so code outside this package gets instances from HtmlFormCollection.addForm
     * or from parsed JSON. No null checks are made on either argument.
     */
    HtmlForm(String actionUrl, LinkPathType pathType) {
        this.actionUrl = actionUrl;
        this.pathType = pathType;
    }

    public final String getActionUrl() {
        return actionUrl;
    }

    public final LinkPathType getPathType() {
        return pathType;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HtmlForm htmlForm = (HtmlForm) o;

        // Two forms match only when both the URL and the path type are equal. A null on both sides
        // counts as equal.
        return new EqualsBuilder()
                .append(actionUrl, htmlForm.actionUrl)
                .append(pathType, htmlForm.pathType)
                .isEquals();
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(actionUrl)
                .append(pathType)
                .toHashCode();
    }

    @Override
    public final String toString() {
        return new ToStringHelper("HtmlForm", this)
                .append("mActionUrl", actionUrl)
                .append("mPathType", pathType)
                .toString();
    }
}
