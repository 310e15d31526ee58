/*
 * Shows the segments a link belongs to. From the owner's segment configuration it keeps each
 * segment whose index is among the link's related ids and wraps the result in a SegmentInfoList. A
 * segment cell factory is added to the default filters and is the only UI filter. Rows sort with a
 * segment list comparator.
 */
package uk.co.mivotor.seospider.columns;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderSegmentsConfig;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.segments.SegmentCellFactory;
import uk.co.mivotor.seospider.segments.SegmentInfoList;
import uk.co.mivotor.utils.ui.cells.CellBehavior;
import uk.co.mivotor.utils.fields.FieldId;
import uk.co.mivotor.seospider.ui.treetable.TreeItemData;

public final class SegmentsColumn extends BaseColumn {
	private static FieldId label = new FieldId("Segments");
	private static String columnKey = Messages.translate("table.column.segments");

	private static SegmentInfoList filterSegments(AbstractLink link) {
		SpiderSegmentsConfig segmentsConfig = link.getOwner().getConfig().getSegmentsConfig();
		Set<Integer> rowSegments = link.getRelatedIds();
		// The result follows the order of the configured segment list, not the link's id set.
		// Example: configured indices 1, 2 and 3 with related ids {3, 1} give segments 1 then 3.
		// When nothing matches, the list is empty.
		List<SegmentInfo> filteredSegments = segmentsConfig.getSegments().stream().filter(s -> rowSegments.contains(s.getIdx())).toList();
		return new SegmentInfoList(filteredSegments);
	}

	public SegmentsColumn() {
		super(SegmentsColumn.label, SegmentsColumn.columnKey);
	}

	@Override
	public boolean isNumeric() {
		return false;
	}

	@Override
	public int getWidth() {
		return 136;
	}

	@Nonnull
	@Override
	public Collection<CellBehavior<AbstractLink, SegmentInfoList>> getDefaultFilters() {
		// Copies the base filters into a new list before adding to it, so the collection returned
		// by the base class is not modified.
		var filters = new ArrayList<>(super.getDefaultFilters());
		filters.add(new SegmentCellFactory<>());
		return filters;
	}

	@Nonnull
	@Override
	public Collection<CellBehavior<TreeItemData, SegmentInfoList>> getUiFilters() {
		// Only the segment cell factory is returned here; the base class UI filters are not
		// included.
		return List.of(new SegmentCellFactory<>());
	}


	@Override
	protected Comparator<SegmentInfoList> createComparator() {
		return new SegmentListComparator();
	}

	@Override
	public Object extractValue(AbstractLink link) {
		return filterSegments(link);
	}

	@Override
	public Object computeValue(Object item) {
		return filterSegments((AbstractLink) item);
	}
}
