package uk.co.mivotor.ui.javafx;

/**
 * Asks the host for the child rows of one expanded tree item; the response is handed back to the
 * item, which adds the children on the FX thread.
 */
final class ChildRowsRequest implements Runnable
{
	private final ColumnTreeItem item;

	private final long generation;

	ChildRowsRequest(ColumnTreeItem item, long generation)
	{
		this.item = item;
		this.generation = generation;
	}

	@Override
	public final void run()
	{
		// Queued before a cancel: the load is no longer wanted, so it is neither started nor
		// counted.
		if (!item.host.isCurrent(generation))
		{
			return;
		}
		// Counted only after the generation check, so a request queued before a cancel never adds
		// to the host's running loads.
		item.host.loadStarted();
		item.host.requestChildren(item.columnName, item.childCount, item::loadChildren);
	}
}
