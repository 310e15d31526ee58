/*
 * Value object for one reported issue, holding an id, a filter key, a type, a priority, a URL,
 * three text fields and a mutable count. The detail and extra fields store the text that Messages
 * returns for the given codes at construction, not the codes themselves. equals and hashCode cover
 * every field except count, while compareTo also uses count, as the final tie-breaker.
 */
package uk.co.mivotor.seospider.issue;

import java.util.Objects;

import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.text.StyledToStringBuilder;

public final class Issue implements Comparable {

  private final int issueId;
  private final SeoElementFilterKey filterKey;
  private final IssueType type;
  private final IssuePriority priority;
  private final String url;
  private final String detail;
  private final String extra;
  private final String info;
  /**
   * This is the only mutable field. It stays 0 until setCount is called, and because equals and
   * hashCode leave it out, changing it does not change an issue's identity in a map or set.
   */
  private int count;

  public Issue(final int issueId, final SeoElementFilterKey filterKey, final IssueType type, final IssuePriority priority, final String url, final String detailTextCode, final String extraTextCode, final String info) {
    this.issueId = issueId;
    this.filterKey = filterKey;
    this.url = url;
    this.detail = Messages.get(detailTextCode);
    this.extra = Messages.get(extraTextCode);
    this.info = info;
    this.type = type;
    this.priority = priority;
  }

  public final int getIssueId() {
    return issueId;
  }

  public final SeoElementFilterKey getFilterKey() {
    return filterKey;
  }

  public final IssueType getType() {
    return type;
  }

  public final IssuePriority getPriority() {
    return priority;
  }

  public final String getUrl() {
    return url;
  }

  public final String getDetail() {
    return detail;
  }

  public final String getExtra() {
    return extra;
  }

  public final String getInfo() {
    return info;
  }

  public final int getCount() {
    return count;
  }

  public final void setCount(final int count) {
    this.count = count;
  }

  @Override
  public final boolean equals(final Object obj) {
    if (this == obj)
      return true;
    if (!(obj instanceof Issue))
      return false;

    final Issue other = (Issue) obj;
    return this.issueId == other.issueId
           && this.filterKey == other.filterKey
           && this.type == other.type
           && this.priority == other.priority
           && Objects.equals(this.url, other.url)
           && Objects.equals(this.detail, other.detail)
           && Objects.equals(this.extra, other.extra)
           && Objects.equals(this.info, other.info);
  }

  @Override
  public final int hashCode() {
    // Uses the same eight fields as equals, so issues that are equal always get the same hash.
    return new HashCodeBuilder(17, 37)
        .append(this.issueId)
        .append(this.filterKey)
        .append(this.type)
        .append(this.priority)
        .append(this.url)
        .append(this.detail)
        .append(this.extra)
        .append(this.info)
        .toHashCode();
  }

  @Override
  public final String toString() {
    return new StyledToStringBuilder("Issue", this)
        .append(this.issueId)
        .append(this.filterKey)
        .append(this.type)
        .append(this.priority)
        .append((Object) this.url)
        .append((Object) this.detail)
        .append((Object) this.extra)
        .append((Object) this.info)
        .append(this.count)
        .toString();
  }

  @Override
  public final int compareTo(final Object obj) {
    // Comparable is used raw, so any argument that is not an Issue fails this cast with a
    // ClassCastException.
    final Issue other = (Issue) obj;
    // Fields are compared in order, issueId first, and CompareToBuilder sorts null before
    // non-null. Count decides only when all other fields match. So two issues that are equal under
    // equals but have counts 3 and 5 still compare as negative.
    return new CompareToBuilder()
        .append(this.issueId, other.issueId)
        .append(this.filterKey, other.filterKey)
        .append(this.type, other.type)
        .append(this.priority, other.priority)
        .append(this.url, other.url)
        .append(this.detail, other.detail)
        .append(this.extra, other.extra)
        .append(this.info, other.info)
        .append(this.count, other.count)
        .toComparison();
  }

}
