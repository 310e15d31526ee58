/*
 * Builds and keeps the overview tree of issues. updateCounts places each issue at the end of the
 * label path its segment type gives, either creating missing rows or replacing the old count on an
 * existing path, and then calls the refresh callback. The current segment type and tab, shared by
 * all calls, decide the path and whether a row counts URLs or issues. Setting them does not
 * rebuild rows already in the tree. sortTree and stripeRows work on the built tree and are
 * separate calls.
 */
package uk.co.mivotor.ui.crawloverview.overview;

import java.util.List;
import java.util.TreeSet;

import javafx.collections.FXCollections;
import javafx.scene.control.TreeItem;

import uk.co.mivotor.seospider.issue.Issue;
import uk.co.mivotor.utils.functions.VoidCallback;

/**
 * Creates and Maintains a {@link javafx.scene.control.TreeItem} to store {@link uk.co.mivotor.seospider.issue.Issue}s for the crawl overview
 */
final class TreeBuilder {
	
	private static final int INITIAL_DEPTH = 1;
	
	/**
	 * The root has code -1 and no counts. propagateChangeUp stops on that code, so it never
	 * touches the root's counts.
	 */
	private final TreeItem<TreeRow> root = new TreeItem<>(new TreeRow("Root", -1, null, () -> null, null));
	private int depth = INITIAL_DEPTH;
	
	private final VoidCallback refreshCallback;
	private SegmentType segment = SegmentType.DEFAULT;
	private OverviewTab tab = OverviewTab.DEFAULT;

	TreeBuilder(VoidCallback refreshCallback) {
		this.refreshCallback = refreshCallback;
		root.setExpanded(true);
	}
	
	final TreeItem<TreeRow> getRoot() {
		return root;
	}
	
	final int getDepth() {return depth;}
	
	final void incrementDepth() {this.depth++;}
	
	final void decrementDepth() {this.depth--;}
	
	final void clear() {
		root.getChildren().clear();
	}
	
	final SegmentType getSegment() {
		return segment;
	}
	
	final void setSegment(SegmentType segment) {
		this.segment = segment;
	}
	
	final OverviewTab getTab() {
		return tab;
	}
	
	final void setTab(OverviewTab tab) {
		this.tab = tab;
	}
	
	final void updateCounts(final int urlId, final Issue issue) {
		// On the URLs tab a row adds the issue's own count; otherwise each issue adds 1. A count
		// of 0 on the URLs tab changes nothing.
		final int delta = tab == OverviewTab.URLS ? issue.getCount() : 1;
		if (delta != 0) {
			final List<String> labels = segment.labelsFor(issue);
			TreeItem<TreeRow> target = fetchTargetItem(labels);
			if (target != null) {
				// existing path: replace the previous count along it
				propagateChangeUp(target, urlId, delta, issue);
				refreshCallback.call();
				return;
			}
			// new path: create the missing rows and add the count to each row on it
			createTargetItem(delta, urlId, issue, labels);
			refreshCallback.call();
		}
	}
	
	private TreeItem<TreeRow> fetchTargetItem(final List<String> labels) {
		TreeItem<TreeRow> item = root;
		int i = 0;
		while (item != null && i != labels.size()) item = findChild(item, labels.get(i++));
		return item;
	}
	
	private void createTargetItem(final int delta, final int urlId, final Issue issue, final List<String> labels) {
		TreeItem<TreeRow> parent = root;
		
		for (int i = 0; i < labels.size(); i++) {
			final String key = labels.get(i);
			TreeItem<TreeRow> child;
			if ((child = findChild(parent, key)) == null) {
				child = segment.createItem(i, issue);
				parent.getChildren().add(child);
				// With the initial depth of 1, the root and first-level rows open, while deeper
				// rows start collapsed.
				parent.setExpanded(i <= depth);
				child.getValue().setStriped(parent.getValue().isStriped());
			}
			child.getValue().getCounts().addCount(urlId, issue, delta);
			parent = child;
		}
	}
	
	private void propagateChangeUp(TreeItem<TreeRow> target, final int urlId, final int delta, Issue issue) {
		final int previous = target.getValue().getCounts().getCount(urlId);
		// Each row on the path swaps the leaf's old value for the new one. For example, a leaf of
		// 5 and a parent of 12 with a new delta of 7 give a leaf of 7 and a parent of 14.
		while (target.getValue().getCode() != -1) {
			target.getValue().getCounts().setCount(urlId, issue,
					target.getValue().getCounts().getCount(urlId) - previous + delta);
			target = target.getParent();
		}
	}
	
	final void sortTree() {
		this.sortChildren(root);
	}
	
	final void stripeRows() {
		boolean striped = false;
		for (TreeItem<TreeRow> child : root.getChildren()) {
			stripeRecursive(child, striped);
			striped = !striped;
		}
	}
	
	private void stripeRecursive(TreeItem<TreeRow> child, boolean striped) {
		child.getValue().setStriped(striped);
		child.getChildren().forEach(sub -> stripeRecursive(sub, striped));
	}
	
	private static TreeItem<TreeRow> findChild(TreeItem<TreeRow> item, String key) {
		return item.getChildren().stream()
				.filter(child -> child.getValue().getName().equals(key))
				.findFirst().orElse(null);
	}
	
	private void sortChildren(final TreeItem<TreeRow> root) {
		if (root.isLeaf()) return;
		
		// Rows compare by their issue entries, taken from highest down in natural order, and the
		// first pair that differs decides. If one row runs out first, the row with entries left
		// wins. The result is negated so that higher-ranked rows come first.
		FXCollections.sort(root.getChildren(), (a, b) -> {
			final TreeSet<IssueEntry> A = new TreeSet<>(a.getValue().getCounts().getIssues());
			final TreeSet<IssueEntry> B = new TreeSet<>(b.getValue().getCounts().getIssues());
			
			int comp = 0;
			while (!A.isEmpty() && !B.isEmpty() && comp == 0) comp = A.pollLast().compareTo(B.pollLast());
			
			if (comp == 0) comp = Integer.compare(A.size(), B.size());
			
			return -comp;
		});
		
		for (TreeItem<TreeRow> child : root.getChildren()) sortChildren(child);
	}
}
