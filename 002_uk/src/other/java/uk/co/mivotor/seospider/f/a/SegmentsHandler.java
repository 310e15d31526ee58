/*
 * Compares the segment lists of a SpiderConfig and an edited persistable state and, when applied,
 * resets the segments view and may re-segment stored results. hasChanged stores the diff in a
 * field that apply reads, so hasChanged must run on the same instance before apply.
 */
package uk.co.mivotor.seospider.f.a;

import java.util.Set;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import seo.spider.config.SegmentAction;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderSegmentsConfig;
import seo.spider.config.SpiderConfig;
import seo.spider.results.ResultsStore;
import seo.spider.ui.CrawlUi;
import seo.spider.ui.SpiderTaskUi;
import seo.spider.ui.TaskUi;

import uk.co.mivotor.seospider.M.SegmentDiff;
import uk.co.mivotor.seospider.M.SegmentTasks;
import uk.co.mivotor.seospider.w.Messages;
import uk.co.mivotor.utils.V.c.b.ConfirmationDialog;

public final class SegmentsHandler implements ConfigChangeHandler {

	private final ResultsStore store;
	private final CrawlUi ui;
	private final TaskUi taskUi;
	/**
	 * Holds the diff from the latest hasChanged call and stays null until hasChanged has run.
	 */
	private Set<SegmentAction> actions;

	public SegmentsHandler(final ResultsStore store, final CrawlUi ui,  final SpiderTaskUi taskUi) {
		this.store = store;
		this.ui = ui;
		this.taskUi = taskUi;
	}

	@Override
	public final String getName() {
		return "Segments";
	}

	@Override
	public final boolean hasChanged(final SpiderConfig config, final SpiderConfigPersistableState config2) {
		actions = SegmentDiff.compare(config.getSegments().getList(), config2.getSegmentsConfig().getList());
		// Also true when the lists are the same but segments are enabled in config2.
		return !actions.isEmpty() || config2.getSegmentsConfig().isEnabled();
	}

	@Override
	public final boolean validate(final Window owner, final SpiderConfig config, final SpiderConfigPersistableState config2) {
		return true;
	}

	@Override
	public final void apply(final SpiderConfig config, final Window owner) {
		final SpiderSegmentsConfig segments = config.getSegments();

		if (!actions.isEmpty()) {
			ui.getSegmentsController().reset();
		}

		// Re-segmenting happens only while the crawl UI is visible and segments are enabled or the
		// diff contains RESEGMENT.
		if (ui.isVisible() && (segments.isEnabled() || actions.contains(SegmentAction.RESEGMENT))) {
			if (segments.getList().isEmpty()) {
				// With an empty list, no confirmation is asked and the task is built from the
				// store alone.
				taskUi.submit(SegmentTasks.create(store));
			} else if (ConfirmationDialog.show(owner, Messages.get(
							"configuration.segment.config_changed_title"),
					Messages.get("configuration.segment.config_changed"),
					ButtonType.YES, ButtonType.NO)
					.filter(btn -> btn == ButtonType.YES)
					.isPresent()) {
				taskUi.submit(SegmentTasks.create(store, config.getPersistableState()));
			} else {
				// Any answer other than YES, including a dismissed dialog, skips the task and
				// forces segments enabled.
				segments.setEnabled(true);
			}
		}
	}

	@Override
	public final void onReset() {
	}
}
