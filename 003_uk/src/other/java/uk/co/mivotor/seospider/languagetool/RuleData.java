package uk.co.mivotor.seospider.languagetool;

import java.io.Serial;
import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.StyledToStringBuilder;

/**
 * The `RuleData` class represents data associated with a rule identified by its unique rule ID
 * and description. This class implements the {@link Serializable} interface, allowing instances of
 * `RuleData` to be serialized and deserialized.
 */
public class RuleData implements Serializable {

    /**
     * Serial version UID for versioning of serialized objects.
     * The value 1L indicates the version of the serialized form of this class.
     */
    @Serial
    private static final long serialVersionUID = 1L;

    /**
     * Represents the unique identifier associated with a specific rule.
     * This ID is used to distinguish one rule from another
     * and serves as a key for associating additional data such as descriptions with the rule.
     */
    private String mRuleId;

    /**
     * Represents a detailed explanation or human-readable description
     * associated with a specific rule in the context of the `RuleData`.
     * This field provides additional context or information about the rule
     * identified by `mRuleId`.
     */
    private String mDescription;

    /**
     * Returns the unique identifier associated with this rule.
     *
     * @return the unique rule identifier
     */
    public String getRuleId() {
        // There is no setter, so this value only ever comes from deserialization.
        return mRuleId;
    }

    /**
     * Retrieves the description associated with this rule.
     *
     * @return the description of the rule
     */
    public String getDescription() {
        return mDescription;
    }

    /**
     * Compares this {@code RuleData} instance with another object for equality.
     * Two {@code RuleData} instances are considered equal if their {@code mRuleId}
     * and {@code mDescription} fields are equal.
     *
     * @param o the object to compare with
     * @return {@code true} if the specified object is equal to this object; {@code false} otherwise
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RuleData)) return false;
        RuleData ruleData = (RuleData) o;
        return new EqualsBuilder()
                .append(mRuleId, ruleData.mRuleId)
                .append(mDescription, ruleData.mDescription)
                .isEquals();
    }

    /**
     * Generates a hash code for this RuleData instance by incorporating
     * the hash codes of the rule ID and description fields.
     *
     * @return an integer hash code value for this instance
     */
    @Override
    public int hashCode() {
        // Must stay consistent with equals: it hashes the same two fields, and both may be null
        // because the appenders accept nulls.
        return new HashCodeBuilder(17, 37)
                .append(mRuleId)
                .append(mDescription)
                .toHashCode();
    }

    /**
     * Returns a string representation of this object.
     * The string representation includes the class name and
     * the values of the fields of this object.
     *
     * @return A string representation of this object.
     */
    @Override
    public String toString() {
        // The output shows the raw field names, matching the serialized form rather than the
        // getter names.
        return new StyledToStringBuilder(RuleData.class.getSimpleName(), this)
                .appendField("mRuleId", mRuleId)
                .appendField("mDescription", mDescription)
                .toString();
    }
}
