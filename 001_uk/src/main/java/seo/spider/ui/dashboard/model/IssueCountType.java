package seo.spider.ui.dashboard.model;

import java.util.Set;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.issues.IssueType;

/**
 * The issue bucket an issues counter totals. {@link #TOTAL} covers every issue type.
 */
public enum IssueCountType {
	ISSUES("dashboard.widget.issues.issues", Set.of(IssueType.ISSUE)),
	WARNINGS("dashboard.widget.issues.warnings", Set.of(IssueType.WARNING)),
	OPPORTUNITIES("dashboard.widget.issues.opportunities", Set.of(IssueType.OPPORTUNITY)),
	/**
	 * TOTAL is built from IssueType.values() when the class loads, so any IssueType constant added
	 * later is counted without editing this line.
	 */
	TOTAL("dashboard.widget.issues.total", Set.of(IssueType.values()));

	private final String mNameKey;
	private final Set<IssueType> mTypes;

	IssueCountType(String inNameKey, Set<IssueType> inTypes) {
		mNameKey = inNameKey;
		mTypes = inTypes;
	}

	/**
	 * Returns the label shown for this bucket in the current locale.
	 */
	public String getLocalizedName() {
		return Messages.translate(mNameKey);
	}

	/**
	 * Returns whether an issue of the given type counts towards this bucket.
	 *
	 * @param inType the issue type to test
	 * @return {@code true} if the type is included in this bucket
	 */
	public boolean includes(IssueType inType) {
		// mTypes comes from Set.of, whose contains throws NullPointerException on null, so inType
		// must not be null.
		return mTypes.contains(inType);
	}
}
