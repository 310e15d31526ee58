/*
 * Holds one filter key's comparison row: a primary and a fallback issue plus four fixed counts.
 * The descriptive getters read from the primary issue and use the fallback one when primary is
 * null, so at least one must be set or they throw NullPointerException. Difference and percent
 * change come from the two issues' occurrence counts, and equality, hashing and ordering use every
 * field.
 */
package uk.co.mivotor.seospider.dispatch;

import java.util.Objects;

import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.issues.Issue;
import uk.co.mivotor.seospider.issues.IssuePriority;
import uk.co.mivotor.seospider.issues.IssueType;

public final class FilterSummary implements Comparable {

	private final SeoElementFilterKey key;
	/**
	 * Primary and fallback can change through the setters and take part in hashCode and equals, so
	 * an instance held in a hash-based collection gets a new hash when either setter runs.
	 */
	private Issue primaryItem;
	private Issue fallbackItem;
	private final int okCount;
	private final int warnCount;
	private final int errorCount;
	private final int totalCount;

	FilterSummary(SeoElementFilterKey key, Issue primaryItem, Issue fallbackItem, int okCount, int warnCount, int errorCount, int totalCount) {
		this.key = key;
		this.primaryItem = primaryItem;
		this.fallbackItem = fallbackItem;
		this.okCount = okCount;
		this.warnCount = warnCount;
		this.errorCount = errorCount;
		this.totalCount = totalCount;
	}

	public SeoElementFilterKey getKey() {
		return key;
	}

	public String getName() {
		return primaryItem != null ? primaryItem.getDetail() : fallbackItem.getDetail();
	}

	public IssueType getItemType() {
		return primaryItem != null ? primaryItem.getType() : fallbackItem.getType();
	}

	public IssuePriority getItemKind() {
		return primaryItem != null ? primaryItem.getPriority() : fallbackItem.getPriority();
	}

	public String getPath() {
		return primaryItem != null ? primaryItem.getMessage() : fallbackItem.getMessage();
	}

	public String getDescription() {
		return primaryItem != null ? primaryItem.getTitle() : fallbackItem.getTitle();
	}

	public String getTooltip() {
		return primaryItem != null ? primaryItem.getHelpText() : fallbackItem.getHelpText();
	}

	public Issue getPrimaryItem() {
		return primaryItem;
	}

	public Issue getFallbackItem() {
		return fallbackItem;
	}

	void setPrimaryItem(Issue primaryItem) {
		this.primaryItem = primaryItem;
	}

	void setFallbackItem(Issue fallbackItem) {
		this.fallbackItem = fallbackItem;
	}

	public int getPrimaryCount() {
		// A missing issue counts as zero occurrences, so getDifference and getPercentChange still
		// work with only one side present.
		return (primaryItem != null) ? primaryItem.getOccurrences() : 0;
	}

	public int getFallbackCount() {
		return (fallbackItem != null) ? fallbackItem.getOccurrences() : 0;
	}

	public int getOkCount() {
		return okCount;
	}

	public int getWarnCount() {
		return warnCount;
	}

	public int getErrorCount() {
		return errorCount;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getDifference() {
		// Example: primary 15 and fallback 10 give 5; a fallback of 4 with no primary gives -4.
		return getPrimaryCount() - getFallbackCount();
	}

	public double getPercentChange() {
		// The change is relative to the fallback count: 15 against 10 gives 5 * 100 / 10 = 50.0.
		// With a fallback of zero, the result is 100.0 if the primary count is non-zero and 0.0
		// when both are zero.
		int f = getFallbackCount();
		double result = 0.0;
		if (f != 0) {
			result = (double) (getDifference() * 100) / f;
		} else if (getDifference() != 0) {
			result = 100.0;
		}
		return result;
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37).append(key).append(primaryItem).append(fallbackItem).append(okCount).append(warnCount).append(errorCount).append(totalCount).toHashCode();
	}

	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if (this == obj) {
			result = true;
		} else if (!(obj instanceof FilterSummary)) {
			result = false;
		} else {
			FilterSummary that = (FilterSummary) obj;
			// The key is compared by identity, the issues with Objects.equals so two nulls match,
			// and the counts by value.
			result = (key == that.key) && Objects.equals(primaryItem, that.primaryItem) && Objects.equals(fallbackItem, that.fallbackItem) && (okCount == that.okCount) && (warnCount == that.warnCount) && (errorCount == that.errorCount) && (totalCount == that.totalCount);
		}
		return result;
	}

  @Override
  public final int compareTo(Object obj) {
	  // The cast makes a comparison with anything other than a FilterSummary throw
	  // ClassCastException. Fields are compared in the order key, primary, fallback, then the ok,
	  // warn, error and total counts, and the first unequal pair decides.
	  FilterSummary other = (FilterSummary) obj;
	  FilterSummary self = this;
	  return new CompareToBuilder().append(self.key, other.key).append(self.primaryItem, other.primaryItem).append(self.fallbackItem, other.fallbackItem).append(self.okCount, other.okCount).append(self.warnCount, other.warnCount).append(self.errorCount, other.errorCount).append(self.totalCount, other.totalCount).toComparison();
  }
}
