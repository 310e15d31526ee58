/*
 * One HTTP header name held together with all of its values. The values list is stored as given,
 * not copied, so later changes by its owner show through getValues, equals and hashCode. Only code
 * in this package can construct it.
 */
package uk.co.mivotor.seospider.data.headers;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.StyledToStringBuilder;

public final class HttpHeader2 {
  // <editor-fold defaultstate="collapsed" desc="Fields">
  @SerializedName("mName")
  private final String name;

  /**
   * The JSON key is mValue even though the field holds a whole list. Changing the key would leave
   * this field null for JSON already written with it.
   */
  @SerializedName("mValue")
  private final List<String> values;
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="Constructors">
  HttpHeader2(String name, List<String> values) {
    this.name = name;
    this.values = values;
  }
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="Getters">
  public final String getName() {
    return name;
  }

  public final List<String> getValues() {
    return values;
  }
  // </editor-fold>

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;

    HttpHeader2 that = (HttpHeader2) obj;

    // Value lists are compared element by element and in order.
    return new EqualsBuilder()
      .append(this.name, that.name)
      .append(this.values, that.values)
      .isEquals();
  }

  @Override
  public final int hashCode() {
    return new HashCodeBuilder(17, 37)
      .append(name)
      .append(values)
      .toHashCode();
  }

  @Override
  public final String toString() {
    // The output is labelled HttpHeader rather than with the class's own name.
    return new StyledToStringBuilder("HttpHeader", this)
      .appendField("mName", name)
      .appendField("mValue", values)
      .toString();
  }
}
