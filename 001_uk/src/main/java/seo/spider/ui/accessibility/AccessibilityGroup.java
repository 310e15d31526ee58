package seo.spider.ui.accessibility;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.axe.AccessibilityRuleNames;
import uk.co.mivotor.seospider.accessibility.Impact;
import uk.co.mivotor.seospider.accessibility.Outcome;
import uk.co.mivotor.seospider.accessibility.WcagCategory;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Represents a node in the accessibility tree - either a status group (the root-level
 * header) or a rule group under a status.
 *
 * <p>Instances are constructed via the static factory methods {@link #forStatus} and
 * {@link #forRule}.</p>
 */
final class AccessibilityGroup {

	/** The display title for this node. */
	private final String title;

	/** Accessibility guidelines the issue belongs to. */
	private final List<WcagCategory> guidelines;

	/**
	 * Null on status nodes; rule nodes take it from the first rule seen with that ID.
	 */
	private final Impact impact;

	/** The locations where this issue was found. Only populated on rule nodes. */
	private final List<AccessibilityLocation> locations = new ArrayList<>();

	/**
	 * Text shown above the location table when this node is selected.
	 */
	private final String header;

	private AccessibilityGroup(String title, List<WcagCategory> guidelines, Impact impact, String header) {
		this.title = title;
		this.guidelines = guidelines;
		this.impact = impact;
		this.header = header;
	}

	/**
	 * Creates a status-level group (e.g. "Fail", "Incomplete").
	 *
	 * @param status the accessibility status
	 * @return a group with no guidelines or impact
	 */
	static AccessibilityGroup forStatus(Outcome status) {
		// The default branch only covers outcomes beyond the four listed, falling back to the
		// outcome's localized name.
		String header = switch (status) {
			case FAIL -> Messages.translate("details.accessibility.header.fail");
			case INCOMPLETE -> Messages.translate("details.accessibility.header.incomplete");
			case NOT_APPLICABLE -> Messages.translate("details.accessibility.header.not_applicable");
			case PASS -> Messages.translate("details.accessibility.header.pass");
			default -> status.getLocalizedName();
		};
		// Null guidelines and impact mark a status node; the getters turn them into empty strings.
		return new AccessibilityGroup(status.getLocalizedName(), null, null, header);
	}

	/**
	 * Creates a rule-level group from a rule.
	 *
	 * @param ruleId      the rule ID
	 * @param wcagGuidelines the guidelines the rule belongs to
	 * @param impact the issue impact
	 * @param help the help text for the rule
	 * @return a group with the rule's metadata
	 */
	static AccessibilityGroup forRule(String ruleId, List<WcagCategory> wcagGuidelines, Impact impact, String help) {
		// Throws if the rule ID has no known name, which aborts building the whole tree.
		String localizedName = AccessibilityRuleNames.getRuleKey(ruleId).map(SeoElementFilterKey::getLocalizedName).orElseThrow();
		String header = Messages.translate("details.accessibility.header", help);
		return new AccessibilityGroup(localizedName, wcagGuidelines, impact, header);
	}

	/** Adds a page location where this issue was found. */
	public final void addLocation(AccessibilityLocation location) {
		locations.add(location);
	}

	public final String getTitle() {
		return title;
	}

	public final String getGuidelinesText() {
		if (guidelines == null) {
			return "";
		}
		return guidelines.stream()
				.map(WcagCategory::getLocalizedName)
				.collect(Collectors.joining(", "));
	}

	/** The first guideline, used as a tie-breaker when impacts are equal. */
	private WcagCategory firstGuideline() {
		// Null for status nodes and for rules with an empty guideline list; both sort last.
		if (guidelines == null) return null;
		return guidelines.stream().findFirst().orElse(null);
	}

	public final String getImpactName() {
		return Optional.ofNullable(impact).map(Impact::getLocalizedName).orElse("");
	}

	public final String getHeader() {
		return header;
	}

	/** Returns the locations where this issue was found. Only populated on rule nodes. */
	public final List<AccessibilityLocation> getLocations() {
		return locations;
	}

	/**
	 * Returns a comparator that orders groups by impact in reverse order (null last),
	 * then by first guideline (null last).
	 *
	 * <p>Only meaningful for rule-level groups. Status-level groups with null impact
	 * sort to the end.</p>
	 */
	static Comparator<AccessibilityGroup> bySeverity() {
		// Impact descends with nulls last, and ties fall back to the first guideline with nulls
		// last; groups equal on both keep no defined order.
		return (a, b) -> {
			int cmp = Comparator
					.nullsLast(Impact.comparator().reversed())
					.compare(a.impact, b.impact);
			if (cmp != 0) return cmp;
			return Comparator
					.nullsLast(WcagCategory.comparator())
					.compare(a.firstGuideline(), b.firstGuideline());
		};
	}
}
