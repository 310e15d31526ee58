/*
 * Gson fills the seven private fields reflectively from one axe-core rule result; no setters
 * exist. Getters convert on access: the impact string goes through Impact.fromValue and the tag
 * strings through WcagCategory.fromTagName. equals, hashCode and toString all cover every raw
 * field.
 */
package uk.co.mivotor.seospider.axe;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.accessibility.AxeNode;
import uk.co.mivotor.seospider.accessibility.Impact;
import uk.co.mivotor.seospider.accessibility.WcagCategory;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * One axe-core rule result as Gson deserialises it. The field defaults apply only when the JSON
 * omits a key; an explicit JSON null still overwrites them.
 */
public final class AxeCoreIssue {
    @SerializedName("id")
    private String id = "";
    
    @SerializedName("impact")
    private String impact = "";
    
    /**
     * The empty default keeps getWcagCategories working when the JSON has no tags key.
     */
    @SerializedName("tags")
    private List<String> tags = Collections.emptyList();
    
    @SerializedName("description")
    private String description = "";
    
    @SerializedName("help")
    private String help = "";
    
    @SerializedName("helpUrl")
    private String helpUrl = "";
    
    /**
     * getNodes returns this list itself; the default is the immutable Collections.emptyList, so
     * callers must not modify it.
     */
    @SerializedName("nodes")
    private List<AxeNode> nodes = Collections.emptyList();
    
    /**
     * Returns the JSON id; help and helpUrl have no getters and appear only in toString, equals
     * and hashCode.
     */
    public String getRuleId() {
        return this.id;
    }
    
    /**
     * Computed on each call from the raw string, so an unknown impact yields Impact.NULL rather
     * than an error.
     */
    public Impact getImpact() {
        return Impact.fromValue(this.impact);
    }
    
    /**
     * @return a list of WcagCategories that this issue belongs to
     */
    public List<WcagCategory> getWcagCategories() {
        // Tags with no matching category are dropped. For example, ["wcag2a", "cat.color"] gives
        // [WCAG2A]. The returned list is unmodifiable.
        return tags.stream()
                   .map(WcagCategory::fromTagName)
                   .filter(Optional::isPresent)
                   .map(Optional::get)
                   .toList();
    }
    
    /**
     * Returns the stored string unchanged, empty when the JSON has no description key.
     */
    public String getDescription() {
        return this.description;
    }
    
    public List<AxeNode> getNodes() {
        return this.nodes;
    }
    
    @Override
    public String toString() {
        // The m-prefixed labels are only output text; the fields themselves are id, impact, tags
        // and so on.
        return new PrefixedToStringBuilder("AxeCoreIssue", this)
                   .append("mId", this.id)
                   .append("mImpact", this.impact)
                   .append("mTags", this.tags)
                   .append("mDescription", this.description)
                   .append("mHelp", this.help)
                   .append("mHelpUrl", this.helpUrl)
                   .append("mNodes", this.nodes)
                   .toString();
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof AxeCoreIssue axeIssue)) {
            // Null and any non-AxeCoreIssue end here; the class is final, so no subclass instance
            // can match and equals stays symmetric.
            return false;
        } else {
            // Every field takes part, so two issues with the same id but different nodes are not
            // equal. hashCode must use the same fields.
            return (new EqualsBuilder()).append(this.id, axeIssue.id)
                                       .append(this.impact, axeIssue.impact)
                                       .append(this.tags, axeIssue.tags)
                                       .append(this.description, axeIssue.description)
                                       .append(this.help, axeIssue.help)
                                       .append(this.helpUrl, axeIssue.helpUrl)
                                       .append(this.nodes, axeIssue.nodes)
                                       .isEquals();
        }
    }
    
    @Override
    public int hashCode() {
        // 17 and 37 are the builder's initial value and multiplier; fields are combined in append
        // order, so reordering changes hash values though not equality.
        return (new HashCodeBuilder(17, 37)).append(this.id)
                                            .append(this.impact)
                                            .append(this.tags)
                                            .append(this.description)
                                            .append(this.help)
                                            .append(this.helpUrl)
                                            .append(this.nodes)
                                            .toHashCode();
    }
}
