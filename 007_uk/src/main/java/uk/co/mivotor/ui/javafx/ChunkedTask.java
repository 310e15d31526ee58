/*
 * Processes items in batches so that long work does not hold the JavaFX application thread. Each
 * run handles up to batchSize items from the saved index, then reposts itself with
 * Platform.runLater until getTotal() is reached or isFinished() is true, and then calls
 * onFinished.
 */
package uk.co.mivotor.ui.javafx;

import javafx.application.Platform;

public abstract class ChunkedTask implements Runnable
{
	private final int batchSize;

	private int index;

	protected long startTime;
	
	ChunkedTask(int batchSize, long startTime) {
		this.batchSize = batchSize;
		this.startTime = startTime;
		}

	protected abstract int getTotal();

	protected abstract void processItem(int i);

	protected abstract boolean isFinished();

	// Optional hook; if not overridden, no-op.
	protected void onFinished() { }

	@Override
	public final void run() {
		if (isFinished()) {
			onFinished();
			return;
		}
		
		for (int i = 0; !isFinished() && i < batchSize && index < getTotal(); i++) {
			processItem(index);
			index++;
		}

		// Example: with a total of 250 and a batch size of 100, three runs cover 0-99, 100-199 and
		// 200-249, and the third one calls onFinished.
		if (!isFinished() && index < getTotal()) {
			Platform.runLater(this);
		} else {
			onFinished();
		}
	}
}
