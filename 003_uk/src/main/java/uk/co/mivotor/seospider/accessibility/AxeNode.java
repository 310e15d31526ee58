/*
 * Gson-mapped model of one element entry in axe-core output, holding its impact string and its raw
 * target array. getTargetSelectors turns the first target entry into plain selector strings, and
 * equals, hashCode and toString all read the same two fields.
 */
package uk.co.mivotor.seospider.accessibility;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

public final class AxeNode {
    @SerializedName("impact")
    private String impact;
    
    @SerializedName("target")
    private List<Object> target;
    
    /**
     * @return the selectors of the first target entry, which may be a single selector or a list
     * of selectors.
     */
    public List<String> getTargetSelectors() {
        final List<String> allTargetSelectors = new ArrayList<>();
        
        // An empty target gives an empty list. The target must be non-null, since isEmpty is
        // called on it directly; that holds when Gson filled it from a JSON "target" key.
        if (!this.target.isEmpty()) {
            final Object firstSelector = this.target.getFirst();
            // Gson maps a nested JSON array to a List, so [["iframe", "#btn"]] yields ["iframe",
            // "#btn"]. A plain string first entry, as in ["#main"], yields ["#main"], and a first
            // entry of any other type adds nothing.
            if (firstSelector instanceof List) {
                @SuppressWarnings("unchecked") final List<Object> targetList = (List<Object>) firstSelector;
                
                for (final Object entry : targetList) {
                    allTargetSelectors.add(entry.toString());
                }
            } else if (firstSelector instanceof String s) {
                allTargetSelectors.add(s);
            }
        }
        
        return allTargetSelectors;
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof AxeNode axeNode)) {
            return false;
        } else {
            return (new EqualsBuilder()).append(this.impact, axeNode.impact)
                                       .append(this.target, axeNode.target)
                                       .isEquals();
        }
    }
    
    @Override
    public int hashCode() {
        // Built from the same fields as equals, so equal nodes get equal hash codes.
        return (new HashCodeBuilder(17, 37)).append(this.impact).append(this.target).toHashCode();
    }
    
    @Override
    public String toString() {
        return new PrefixedToStringBuilder("AxeNode", this)
                   .append("mImpact", this.impact)
                   .append("mTarget", this.target)
                   .toString();
    }
}
