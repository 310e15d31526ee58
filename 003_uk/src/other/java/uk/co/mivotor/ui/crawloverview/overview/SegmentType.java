/*
 * Defines the two ways the overview tree nests issues. Both go by group, then a priority and a
 * type level, then filter key, and differ only in whether priority or type comes second. Each
 * column turns an issue into a row label, an optional glyph and, on the last level only, a filter
 * key. createItem builds a row for one level, and labelsFor gives the full label path the tree
 * builder uses to find or create rows.
 */
package uk.co.mivotor.ui.crawloverview.overview;

import java.util.List;

import javafx.scene.control.TreeItem;

import uk.co.mivotor.seospider.issue.Issue;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * Enumeration of SegmentTypes for Overview Segments
 */
public enum SegmentType {
	ISSUE_PRIORITY(List.of(
			new SegmentColumn(0, issue -> issue.getFilterKey().getGroup().getName(), issue -> null, issue -> null),
			new SegmentColumn(1, issue -> issue.getPriority().getName(), issue -> issue.getPriority().getGlyph(), issue -> null),
			new SegmentColumn(2, issue -> issue.getType().getName(), issue -> issue.getType().getGlyph(), issue -> null),
			new SegmentColumn(3, issue -> issue.getFilterKey().getName(), issue -> null, Issue::getFilterKey)),
			Messages.get("overviewpanel.segments.issue_priority")),
	ISSUE_TYPE(List.of(
			new SegmentColumn(0, issue -> issue.getFilterKey().getGroup().getName(), issue -> null, issue -> null),
			new SegmentColumn(1, issue -> issue.getType().getName(), issue -> issue.getType().getGlyph(), issue -> null),
			new SegmentColumn(2, issue -> issue.getPriority().getName(), issue -> issue.getPriority().getGlyph(), issue -> null),
			new SegmentColumn(3, issue -> issue.getFilterKey().getName(), issue -> null, Issue::getFilterKey)),
			Messages.get("overviewpanel.segments.issue_type"));
	
	public static final SegmentType DEFAULT = ISSUE_TYPE;
	
	private final List<SegmentColumn> segments;
	private final String key;
	
	private SegmentType(List<SegmentColumn> segments, String key) {
		this.segments = segments;
		this.key = key;
	}
	
	final String getKey() {
		return key;
	}
	
	final TreeItem<TreeRow> createItem(int index, Issue issue) {
		SegmentColumn column = segments.get(index);
		// Each row gets its own empty counts. The glyph is wrapped in a supplier, so it is worked
		// out when a cell asks for it rather than when the row is built.
		return new TreeItem<>(new TreeRow(column.getLabel().apply(issue), index, new RowCounts(), () -> column.getGlyph().apply(issue), column.getFilterKey().apply(issue)));
	}

	final List<String> labelsFor(Issue i) {
		return segments.stream().map(s -> s.getLabel().apply(i)).toList();
	}
	
}
