package uk.co.mivotor.seospider.c;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class AxeNode {
    @SerializedName("impact")
    private String impact;
    @SerializedName("target")
    private List<Object> target;

    /**
     * Elements of a nested list are turned into strings with toString, so non-string items are
     * kept in text form. Other kinds of first element give an empty list. The target field must be
     * non-null.
     */
    @SuppressWarnings("unchecked")
    public List<String> getTargets() {
        List<String> result = new ArrayList<>();
        // Only the first element of the target attribute is used.
        //
        // We handle two cases here:
        // 1. the first element is a list, so add each of its items to the result as a String
        // 2. the first element is a String, so add it to the result as-is
        if (!target.isEmpty()) {
            final Object first = target.getFirst();
            if (first instanceof List<?>) {
                for (Object item : (List<Object>)first) {
                    result.add(item.toString());
                }
            } else if (first instanceof String str) {
                result.add(str);
            }
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        // Equality compares impact and the raw target list, not the flattened result of
        // getTargets.
        if (!(obj instanceof AxeNode)) {
            return false;
        }
        AxeNode rhs = (AxeNode) obj;
        return new EqualsBuilder()
                .append(impact, rhs.impact)
                .append(target, rhs.target)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(impact)
                .append(target)
                .toHashCode();
    }

    @Override
    public String toString() {
        return new uk.co.mivotor.utils.R.id406866189("AxeNode", this)
                .id1986286646("mImpact", impact)
                .id1986286646("mTarget", target)
                .toString();
    }
}
