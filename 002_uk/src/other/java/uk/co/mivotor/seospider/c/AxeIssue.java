/*
 * Holds one accessibility issue read from JSON through Gson field names: its id, impact, tags,
 * texts, help URL and matched nodes. Fields start as empty strings or empty lists, so a field
 * absent from the JSON keeps that default, while an explicit JSON null sets it to null.
 * tagCategories turns the raw tags into AccessibilityCategory values, and equals, hashCode and
 * toString all cover the same seven fields.
 */
package uk.co.mivotor.seospider.c;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class AxeIssue {

    @SerializedName("id")
    private String id = StringUtils.EMPTY;

    @SerializedName("impact")
    private String impact = StringUtils.EMPTY;

    @SerializedName("tags")
    private List<String> tags = Collections.emptyList();

    @SerializedName("description")
    private String description = StringUtils.EMPTY;

    @SerializedName("help")
    private String help = StringUtils.EMPTY;

    @SerializedName("helpUrl")
    private String helpUrl = StringUtils.EMPTY;

    @SerializedName("nodes")
    private List<id1491090013> nodes = Collections.emptyList();

    public String getId() {
        return id;
    }

    /**
     * Hands the raw impact string to a static conversion on each call instead of storing the
     * converted value.
     */
    public id247932021 impact() {
        return id247932021.id1986286646(impact);
    }

    /**
     * Tags that match no category slug are dropped; for example ["wcag2aa", "cat.color",
     * "wcag2aa"] gives [WCAG2AA, WCAG2AA], keeping tag order and duplicates, in an unmodifiable
     * list.
     */
    public List<AccessibilityCategory> tagCategories() {
        return tags.stream()
                .map(AccessibilityCategory::fromSlug)
                .filter(Optional::isPresent)
                .map(Optional::get)
                .toList();
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public List<id1491090013> nodes() {
        return nodes;
    }

    @Override
    public String toString() {
        return new uk.co.mivotor.utils.R.id406866189("AxeIssue", this)
                .id1986286646("mId", this.id)
                .id1986286646("mImpact", this.impact)
                .id1986286646("mTags", this.tags)
                .id1986286646("mDescription", this.description)
                .id1986286646("mHelp", this.help)
                .id1986286646("mHelpUrl", this.helpUrl)
                .id1986286646("mNodes", this.nodes)
                .toString();
    }

    /**
     * Compares all seven fields, including description and help, which have no getters.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof AxeIssue)) {
            return false;
        }

        AxeIssue other = (AxeIssue) o;
        return new EqualsBuilder()
                .append(this.id, other.id)
                .append(this.impact, other.impact)
                .append(this.tags, other.tags)
                .append(this.description, other.description)
                .append(this.help, other.help)
                .append(this.helpUrl, other.helpUrl)
                .append(this.nodes, other.nodes)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Uses the same seven fields as equals, so equal issues always produce equal hash codes.
        return new HashCodeBuilder(17, 37)
                .append(this.id)
                .append(this.impact)
                .append(this.tags)
                .append(this.description)
                .append(this.help)
                .append(this.helpUrl)
                .append(this.nodes)
                .toHashCode();
    }

}
