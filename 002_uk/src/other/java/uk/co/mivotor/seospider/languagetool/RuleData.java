/*
 * Holds a LanguageTool rule ID and its description as a serialisable value. Equality and hashing
 * use both fields, and toString prints both.
 */
package uk.co.mivotor.seospider.languagetool;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Holds data about rules triggered by LanguageTool.
 */
public class RuleData implements Serializable {

  /**
   * A fixed serialVersionUID keeps serialised instances compatible as long as the fields are
   * unchanged.
   */
  private static final long serialVersionUID = 1L;
  private String mRuleId;
  private String mDescription;

  /**
   * @return the LanguageTool rule ID.
   */
  public String getRuleId() {
    return mRuleId;
  }

  /**
   * @return the rule description.
   */
  public String getDescription() {
    return mDescription;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    // The instanceof test lets a subclass instance compare equal when both fields match.
    // EqualsBuilder treats two null fields as equal.
    if (obj instanceof RuleData) {
      RuleData other = (RuleData)obj;
      return new EqualsBuilder()
          .append(mRuleId, other.mRuleId)
          .append(mDescription, other.mDescription)
          .isEquals();
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    // The hash uses the same two fields as equals, so equal instances hash alike.
    return new HashCodeBuilder(17, 37)
        .append(mRuleId)
        .append(mDescription)
        .toHashCode();
  }

  @Override
  public String toString() {
    return new uk.co.mivotor.utils.R.id406866189("RuleData", this)
        .id1986286646("mRuleId", mRuleId)
        .id1986286646("mDescription", mDescription)
        .toString();
  }

}
