/*
 * Holds one tree row's counts, keyed by the version number the builder passes in. It also keeps
 * the priority and type pairs of issues seen at version 1, which the builder's sort uses to rank
 * rows.
 */
package uk.co.mivotor.ui.crawloverview.overview;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import uk.co.mivotor.seospider.issue.Issue;

/**
 * Encapsulates the individual issue counts for a row of the overview tree
 */
final class RowCounts {

	private final Map<Integer, Integer> counts = new HashMap<>();
	private final Set<IssueEntry> issues = new HashSet<>();

	final void addCount(final int urlVersion, final Issue issue, final int delta) {
		// A missing version counts as 0, so a first add of 3 stores 3.
		counts.put(urlVersion, getCount(urlVersion) + delta);
		recordIssue(urlVersion, issue);
	}

	final void setCount(final int urlVersion, final Issue issue, final int newCount) {
		counts.put(urlVersion, newCount);
		recordIssue(urlVersion, issue);
	}

	final int getCount(final int urlVersion) {
		return counts.getOrDefault(urlVersion, 0);
	}

	final Set<IssueEntry> getIssues() {
		return Collections.unmodifiableSet(issues);
	}

	private void recordIssue(final int version, final Issue issue) {
		// Only version 1 records an entry; other versions change counts but not the sort keys.
		if (version == 1) {
			final IssueEntry ie = new IssueEntry(issue.getPriority(), issue.getType());
			issues.add(ie);
		}
	}
}
