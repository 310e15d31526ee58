/*
 * Immutable value key made of five strings, so report entries can be matched or hashed by name,
 * type, priority, category and detail together. Equality and hash code read the same five fields
 * in the same order, so keys that are equal always hash alike.
 */
package seo.spider.reports;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class ReportKey
{
  private final String name;
  private final String type;
  private final String priority;
  private final String category;
  private final String detail;

  public ReportKey(String name, String type, String priority, String category, String detail)
  {
    this.name = name;
    this.type = type;
    this.priority = priority;
    this.category = category;
    this.detail = detail;
  }

  public final String getName()
  {
    return this.name;
  }

  public final String getType()
  {
    return this.type;
  }

  public final String getPriority()
  {
    return this.priority;
  }

  public final String getCategory()
  {
    return this.category;
  }

  public final String getDetail()
  {
    return this.detail;
  }

  @Override
  public final boolean equals(Object object)
  {
    boolean result;

    if (this == object) {
      result = true;
    }
    else if (object instanceof ReportKey) {
      ReportKey that = (ReportKey) object;

      // Two null fields count as equal here. A key never equals null or an object of another
      // class, because the instanceof test fails.
      result = new EqualsBuilder()
        .append(this.name, that.name)
        .append(this.type, that.type)
        .append(this.priority, that.priority)
        .append(this.category, that.category)
        .append(this.detail, that.detail)
        .isEquals();
    }
    else {
      result = false;
    }

    return result;
  }

  @Override
  public final int hashCode()
  {
    // HashCodeBuilder requires both seeds to be odd, and it accepts null fields.
    return new HashCodeBuilder(313, 739)
      .append(this.name)
      .append(this.type)
      .append(this.priority)
      .append(this.category)
      .append(this.detail)
      .hashCode();
  }
}
