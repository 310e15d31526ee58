/*
 * Holds one titled block of accessibility results: either an outcome group from forStatus, with a
 * localized header but no WCAG items or impact, or an issue group from create, with a filter-key
 * title, numbered header, WCAG items and impact. IssueSource locations are appended with addEntry
 * after construction. The getters turn missing items or impact into empty strings. byImpact orders
 * groups for display.
 */
package seo.spider.ui.accessibility;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.accessibility.Impact;
import uk.co.mivotor.seospider.accessibility.Outcome;
import uk.co.mivotor.seospider.accessibility.SeoElementFilterKeys;
import uk.co.mivotor.seospider.accessibility.WcagCategory;
import uk.co.mivotor.seospider.messages.Messages;

/** Represents list of grouped accessibility items with single header. */
final class AccessibilityGroup {
	private final String title;
	private final List<WcagCategory> items;
	private final Impact impact;
	/**
	 * Starts empty and is filled only through addEntry; getEntries returns this same list.
	 */
	private final List<IssueSource> entries = new ArrayList<>();
	private final String header;

	private AccessibilityGroup(String title, List<WcagCategory> items, Impact impact, String header) {
		this.title = title;
		this.items = items;
		this.impact = impact;
		this.header = header;
	}

	/** Create group with outcome data */
	static AccessibilityGroup forStatus(Outcome outcome) {
		// Outcomes outside the four listed cases fall back to their label key as the header.
		String headerText = switch (outcome) {
			case FAIL -> Messages.get("details.accessibility.header.fail");
			case PASS -> Messages.get("details.accessibility.header.pass");
			case INCOMPLETE -> Messages.get("details.accessibility.header.incomplete");
			case NOT_APPLICABLE -> Messages.get("details.accessibility.header.not_applicable");
			default -> outcome.getLabelKey();
		};
		return new AccessibilityGroup(outcome.getLabelKey(), null, null, headerText);
	}

	/** Create group with issue data */
	static AccessibilityGroup create(String element, List<WcagCategory> items, Impact impact, String number) {
		// Throws NoSuchElementException when element matches no filter key, so callers must pass a
		// known element.
		String title = SeoElementFilterKeys.find(element).map(SeoElementFilterKey::getKey).orElseThrow();
		String header = Messages.format("details.accessibility.header", number);
		return new AccessibilityGroup(title, items, impact, header);
	}

	/** Add location to group */
	public final void addEntry(IssueSource item) {
		entries.add(item);
	}

	public final String getTitle() {
		return title;
	}

	public final String getItemsText() {
		if (items == null) {
			return "";
		}
		// Joins names in list order, e.g. items named A and B give "A, B"; a null or empty list
		// gives an empty string.
		return items.stream().map(WcagCategory::getName).collect(Collectors.joining(", "));
	}

	private WcagCategory getFirstItem() {
		if (items == null) {
			return null;
		}
		return items.stream().findFirst().orElse(null);
	}

	public final String getImpact() {
		return Optional.ofNullable(impact).map(Impact::getValue).orElse("");
	}

	public final String getHeader() {
		return header;
	}

	public final List<IssueSource> getEntries() {
		return entries;
	}

	/** Sort groups by reversed impact order, then by first WCAG item. */
	static Comparator<AccessibilityGroup> byImpact() {
		return (o1, o2) -> {
			int result;
			// Impacts ranked higher by Impact.comparator come first; outcome groups, whose impact
			// is null, go after every issue group.
			result = Comparator.nullsLast(Impact.comparator().reversed()).compare(o1.impact, o2.impact);
			if (result == 0) {
				// Ties fall to the first WCAG item, where a null or empty item list sorts last;
				// two outcome groups compare as equal.
				result = Comparator.nullsLast(WcagCategory.comparator()).compare(o1.getFirstItem(), o2.getFirstItem());
			}
			return result;
		};
	}
}
