/*
 * Tracks a batch of tree loads behind a cancellable progress dialog: begin() opens the dialog on
 * the first load and counts a pending load, completeOne() counts a finish and dropOne() removes a
 * pending load. Each change shows completed against pending, and at 100 percent the dialog closes
 * and the counters reset, so the next begin() opens a new dialog.
 */
package uk.co.mivotor.ui.javafx;

import java.util.function.Consumer;

final class TreeLoadProgress
{
	private SortableTreeTableView table;
	private int pending;
	private int completed;
	private uk.co.mivotor.utils.W.d.i.ProgressDialog dialog;
	private final Consumer<Integer> onFinished;
	private final uk.co.mivotor.utils.r.VoidCall onCancel;

	TreeLoadProgress(SortableTreeTableView table, Consumer<Integer> onFinished, uk.co.mivotor.utils.r.VoidCall onCancel)
	{
		this.table = table;
		this.onFinished = onFinished;
		this.onCancel = onCancel;
		reset();
	}

	final void begin()
	{
		ensureDialog();
		pending++;
	}

	final void completeOne()
	{
		completed++;
		updateProgress();
	}

	final void dropOne()
	{
		pending--;
		updateProgress();
	}

	private void updateProgress()
	{
		if (dialog != null)
		{
			uk.co.mivotor.utils.utils.Progress progressMessage = new uk.co.mivotor.utils.utils.Progress(completed, pending, uk.co.mivotor.ui.a.Translations.translate("dialog.tree_table.progress", completed, pending));
			dialog.updateProgress(progressMessage);
			if (progressMessage.getProgressAsInt() == 100)
			{
				dialog.close();
				reset();
			}
		}
	}

	/**
	 * Runs the owner's cancel hook first, then reports depth 1 to onFinished, and only then clears
	 * the counters and the dialog reference.
	 */
	private void onCancelled()
	{
		onCancel.call();
		onFinished.accept(1);
		reset();
	}

	private void reset()
	{
		dialog = null;
		pending = 0;
		completed = 0;
	}

	private void ensureDialog()
	{
		if (dialog == null)
		{
			dialog = new uk.co.mivotor.utils.W.d.i.ProgressDialog(uk.co.mivotor.utils.W.f.FxUtils.getOwnerWindow(table), "", uk.co.mivotor.utils.W.d.i.ProgressOption.CANCELLABLE);
			dialog.setCancellable((uk.co.mivotor.utils.utils.Cancellable)this::onCancelled);
			dialog.show(new uk.co.mivotor.utils.utils.Progress(""));
		}
	}
}
