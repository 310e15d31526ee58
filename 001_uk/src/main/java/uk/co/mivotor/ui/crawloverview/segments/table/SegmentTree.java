package uk.co.mivotor.ui.crawloverview.segments.table;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javafx.collections.FXCollections;
import javafx.scene.control.TreeItem;

import uk.co.mivotor.seospider.issues.Issue;
import uk.co.mivotor.utils.progress.Action;

/** Backing tree of segment rows with per-item accumulated counts. */
final class SegmentTree {

	private static final int DEFAULT_LEVEL = 1;
	
	private final Action onChanged;
	private final TreeItem<SegmentTreeItem> root;
	
    private int level;
	private SegmentGrouping grouping;
	private OverviewMode viewMode;
	
	SegmentTree(Action onChanged) {
		// The root's index of -1 is what stops the upward count walk in addIssue.
		this.root = new TreeItem<>(new SegmentTreeItem("Root", -1, null, () -> null, null));
		this.onChanged = onChanged;
		this.grouping = SegmentGrouping.DEFAULT;
		this.viewMode = OverviewMode.DEFAULT;
		root.setExpanded(true);
		level = DEFAULT_LEVEL;
	}

	final TreeItem<SegmentTreeItem> getRoot() { return root; }
	final int getLevel() { return level; }
	final void increaseLevel() { level++; }
	final void decreaseLevel() { level--; }
	final void clearChildren() { root.getChildren().clear(); }
	final SegmentGrouping getGrouping() { return grouping; }
	final void setGrouping(SegmentGrouping g) { grouping = g; }
	final OverviewMode getViewMode() { return viewMode; }
	final void setViewMode(OverviewMode m) { viewMode = m; }

	final void addIssue(int idx, Issue issue) {
		// An issue with no matching rows contributes nothing
		final int count;
		// URL mode counts occurrences and issue mode counts 1 per issue. For example, 12
		// occurrences add 12 in URL mode and 1 in issue mode. An issue with zero occurrences in
		// URL mode only updates existing rows and creates none.
		count = viewMode == OverviewMode.URLS ? issue.getOccurrences() : 1;
		final List<String> rows = grouping.getColumnTitles(issue);

		// locate a matching branch from the top-level grouping down to (and including) the deepest row level
		TreeItem<SegmentTreeItem> node = root;
		// Stops at the first title with no matching child, leaving node null.
		for (int i = 0; node != null && i != rows.size(); i++) {
			node = findChild(node, rows.get(i));
		}
		
		// if matching branch found just update counts in place
		if (node != null) {
			// store old count of deepest node value
			final int idxCount = node.getValue().getCounts().getCount(idx);
			while (node.getValue().getDepth() != -1) {
				node.getValue().getCounts().setCount(idx, issue, node.getValue().getCounts().getCount(idx) - idxCount + count);
				node = node.getParent();
			}
			onChanged.call();
			return;
		}

		if (count == 0) {
			return;
		}

		// no existing branch, so create this current structure and update parents
		node = root;
		for (int i = 0; i < rows.size(); i++) {
			TreeItem<SegmentTreeItem> current = findChild(node, rows.get(i));
			if (current == null) {
				current = grouping.createItem(i, issue);
				node.getChildren().add(current);
				// A parent is expanded only when its depth is at or above the current level.
				node.setExpanded(i <= level);
				// Match the parent's stripe
				current.getValue().setAlternate(node.getValue().isAlternate());
			}
			// Existing nodes along the path are incremented too, so parents hold the sum of their
			// children.
			current.getValue().getCounts().increment(idx, issue, count);
			node = current;
		}
		onChanged.call();
	}
	
	final void sortTree() {
	    sortItems(root);
	}

	final void applyStripes() {
		boolean flag = false;
		// Stripes alternate per top-level row, and every descendant shares its top-level row's
		// stripe.
		for (TreeItem<SegmentTreeItem> child : root.getChildren()) {
			setStriped(child, flag);
			flag = !flag;
		}
	}

	/** Apply striping to {@code node} and every descendant of it. */
	private static void setStriped(TreeItem<SegmentTreeItem> node, boolean alternate) {
		node.getValue().setAlternate(alternate);
		node.getChildren().forEach(child -> setStriped(child, alternate));
	}

	private static TreeItem<SegmentTreeItem> findChild(TreeItem<SegmentTreeItem> parent, String title) {
		// Titles are treated as unique among siblings; the first match wins.
		return parent.getChildren().stream()
				.filter(i -> i.getValue().getName().equals(title))
				.findFirst().orElse(null);
	}
	
	private static void sortItems(TreeItem<SegmentTreeItem> item) {
        if (item.isLeaf()) {
            return;
        }
        FXCollections.sort(item.getChildren(), (o1, o2) -> {
            final Set<SegmentRow> r1 = o1.getValue().getCounts().getRows();
            final Set<SegmentRow> r2 = o2.getValue().getCounts().getRows();
            final TreeSet<SegmentRow> k1 = new TreeSet<>(r1);
            final TreeSet<SegmentRow> k2 = new TreeSet<>(r2);
            int c = 0;
            // Rows are compared from the highest downward until one pair differs.
            while (!k1.isEmpty() && !k2.isEmpty() && c == 0) {
                c = k1.pollLast().compareWith(k2.pollLast());
            }
            // If all compared rows are equal, tie break on the number of remaining rows
            if (c == 0) {
                // On a tie, the item with more rows ranks higher after the negation below.
                c = Integer.compare(k1.size(), k2.size());
            }
            // Sort descending
            return -c;
        });
        for (TreeItem<SegmentTreeItem> child : item.getChildren()) {
            sortItems(child);
        }
    }
	
}
