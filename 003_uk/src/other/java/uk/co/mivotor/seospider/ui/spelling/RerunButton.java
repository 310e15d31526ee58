/*
 * Wraps a refresh button that builds a spelling task from the results and their config, then hands
 * the task to the selection listener. The button is enabled only while rerunAllowed is true.
 * Either rerun config listener recomputes that flag, and any crawl state change clears it.
 */
package uk.co.mivotor.seospider.ui.spelling;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.Button;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.SpiderConfig;
import seo.spider.results.ResultsManager;
import seo.spider.ui.SelectionListener;
import seo.spider.ui.TabStateHolder;
import uk.co.mivotor.seospider.languagetool.SpellingTasks;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.task.CrawlAnalysisTask;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.controls.Controls;

public final class RerunButton {
	private final SelectionListener runner;
	private final TabStateHolder crawlState;
	private final Button button;
	private final BooleanProperty rerunAllowed = new SimpleBooleanProperty(false);

	public RerunButton(
			String styleId,
			ResultsManager results,
			SelectionListener runner,
			TabStateHolder crawlState
	) {
		this.runner = runner;
		this.crawlState = crawlState;

		this.button = new ButtonBuilder()
				.withGlyph(FontAwesome.Glyph.REFRESH)
				.withAction(() -> {
					CrawlAnalysisTask task = SpellingTasks.createTask(results, results.getConfig());

					this.runner.onChange(task);
				})
				.withStyleId(styleId)
				.disable()
				.build();
		this.button.setTooltip(Controls.createTooltip(Messages.get("spelling_and_grammar.button.rerun.tooltip"), 400));

		// This binding overrides the builder's initial disabled state, so from here on the button
		// follows rerunAllowed.
		this.button.disableProperty().bind(rerunAllowed.not());

		results.getConfig().getRerunConfig().addListener(() -> updateRerunAllowed(results.getConfig()));
		results.getConfig().getRerunNotifier().addListener(() -> updateRerunAllowed(results.getConfig()));
		// A change to the enabled flag in either direction blocks rerun until the next rerun
		// config notification recomputes the flag.
		crawlState.enabledProperty().addListener((observable, oldValue, newValue) -> {
			rerunAllowed.set(false);
		});
	}

	public final Node getNode() {
		return button;
	}

	private void updateRerunAllowed(SpiderConfig config) {
		rerunAllowed.set(config.getRerunConfig().isRerunAllowed() && crawlState.isEnabled());
	}

}
