package uk.co.mivotor.ui.javafx;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Adds the child rows of one tree item in batches on the FX thread. Each child takes on the
 * parent's expand depth and, when it lies on the parent's stored path, that path too, so a deep
 * expansion carries on as the children load. Stops early when the item is collapsed or the load
 * is cancelled.
 */
final class ChildRowsBuilder extends ChunkedTask
{
	private static final Logger LOG = LogManager.getLogger(ChildRowsBuilder.class);

	/**
	 * At most this many children per batch: 450 rows are added as 200, 200 and then 50.
	 */
	private static final int BATCH_SIZE = 200;

	private final ColumnTreeItem item;

	private final List<uk.co.mivotor.analyser.column.TableRow> rows;

	private final long generation;

	ChildRowsBuilder(ColumnTreeItem item, uk.co.mivotor.analyser.project.api.RowData response, long generation)
	{
		super(BATCH_SIZE, System.currentTimeMillis());
		this.item = item;
		// Copied into a list once, so processItem can reach any row by index.
		this.rows = response.stream().toList();
		this.generation = generation;
	}

	@Override
	protected final int getTotal()
	{
		return rows.size();
	}

	@Override
	protected final void processItem(int i)
	{
		final ColumnTreeItem child = new ColumnTreeItem(rows.get(i), item.host);
		// A child whose column name begins the parent's stored label inherits that label and
		// opens. An empty label matches no child.
		if (!item.label.isEmpty() && child.columnName != null && item.label.startsWith(child.columnName))
		{
			child.setLabel(item.label);
			child.setExpanded(true);
		}
		child.setExpandedDepth(item.expandedDepth);
		item.rawChildren().add(child);
	}

	@Override
	protected final boolean isFinished()
	{
		return !item.isExpanded() || !item.host.isCurrent(generation);
	}

	@Override
	protected final void onFinished()
	{
		// Counts the children actually added, which is fewer than the total when the item was
		// collapsed or the load cancelled.
		LOG.debug(() -> "Added " + item.rawChildren().size() + " of " + rows.size() + " rows under " + item.columnName + " in " + (System.currentTimeMillis() - startTime) + "ms");
		item.host.loadFinished();
	}
}
