/*
 * Adds an issue with zero occurrences to the segment tree, switches to URL mode, and adds it again
 * as a reload does. It then checks that every node down the first branch counts zero for segment
 * 1.
 */
package uk.co.mivotor.ui.crawloverview.segments.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javafx.scene.control.TreeItem;

import org.junit.jupiter.api.Test;

import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.issues.Issue;
import uk.co.mivotor.seospider.issues.IssuePriority;
import uk.co.mivotor.seospider.issues.IssueType;

/**
 * Counts of the segment issue tree when its rows are reloaded in place.
 */
class SegmentTreeTest {

	@Test
	void switchingToUrlModeCountsAnIssueWithNoUrlsAsZero() {
		SegmentTree tree = new SegmentTree(() -> {});
		Issue issue = new Issue(1, SeoElementFilterKey.JAVASCRIPT_CANONICAL_MISMATCH, IssueType.ISSUE,
				IssuePriority.HIGH, "", "issue.canonical_mismatch.tip", "issue.canonical_mismatch.description", null);
		// Zero occurrences is the case under test: after the switch it must still count as zero.
		issue.setOccurrences(0);
		tree.addIssue(1, issue);

		// The URLs toggle reloads the issues into the same tree.
		tree.setViewMode(OverviewMode.URLS);
		// The same issue is added to the same tree a second time, so counts left over from the
		// first load would show below.
		tree.addIssue(1, issue);

		TreeItem<SegmentTreeItem> node = tree.getRoot();
		// Follows the first child at each level down to a leaf. Each node's name is the failure
		// message, so the level that fails can be told apart.
		while (!node.getChildren().isEmpty()) {
			node = node.getChildren().get(0);
			assertEquals(0, node.getValue().getCounts().getCount(1), node.getValue().getName());
		}
	}
}
