package uk.co.mivotor.ui.javafx;

import java.util.function.Consumer;

/**
 * The table behind a lazily loaded directory tree: ColumnTreeItem asks it for a node's child rows
 * and reports each load to it, so one progress dialog covers every outstanding load and a cancel
 * (a new generation) stops the loads queued before it.
 */
public interface TreeLoadHost
{
	/**
	 * Requests up to maxResults rows below path; the consumer is called with the response off the
	 * FX thread.
	 */
	void requestChildren(String path, int maxResults, Consumer<uk.co.mivotor.analyser.project.api.RowData> responseConsumer);

	/** Whether a load started in the given generation is still wanted. */
	boolean isCurrent(long generation);

	/**
	 * Each call is matched by one loadFinished, so the host can tell when no load is outstanding.
	 */
	void loadStarted();

	void loadFinished();

	/** The current generation, advanced on every cancel. */
	long generation();
}
