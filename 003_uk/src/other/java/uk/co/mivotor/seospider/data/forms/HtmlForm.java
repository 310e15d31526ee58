/*
 * Immutable value that pairs a form's action URL with its link path type. Equality, hashing and
 * printing all use these same two fields. Only code in this package can construct it, because the
 * constructor is package-private. The Gson serialized names keep the JSON keys as mActionUrl and
 * mPathType whatever the Java fields are called.
 */
package uk.co.mivotor.seospider.data.forms;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.LinkPathType;
import uk.co.mivotor.utils.text.StyledToStringBuilder;

public final class HtmlForm {
  // <editor-fold defaultstate="collapsed" desc="Fields">
  @SerializedName("mActionUrl")
  private final String actionUrl;

  @SerializedName("mPathType")
  private final LinkPathType pathType;
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="Constructors">
  HtmlForm(String actionUrl, LinkPathType pathType) {
    this.actionUrl = actionUrl;
    this.pathType = pathType;
  }
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="Getters">
  public final String getActionUrl() {
    return actionUrl;
  }

  public final LinkPathType getPathType() {
    return pathType;
  }
  // </editor-fold>

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;

    HtmlForm htmlForm = (HtmlForm) obj;

    // Null fields compare equal to null, so two forms with a null action URL and the same path
    // type are equal.
    return new EqualsBuilder()
      .append(this.actionUrl, htmlForm.actionUrl)
      .append(this.pathType, htmlForm.pathType)
      .isEquals();
  }

  @Override
  public final int hashCode() {
    // HashCodeBuilder needs odd seeds and rejects even ones. Hashing the same two fields that
    // equals compares keeps hashCode consistent with equals.
    return new HashCodeBuilder(17, 37)
      .append(actionUrl)
      .append(pathType)
      .toHashCode();
  }

  @Override
  public final String toString() {
    // The labels are the JSON key names, not the Java field names.
    return new StyledToStringBuilder("HtmlForm", this)
      .appendField("mActionUrl", actionUrl)
      .appendField("mPathType", pathType)
      .toString();
  }
}
