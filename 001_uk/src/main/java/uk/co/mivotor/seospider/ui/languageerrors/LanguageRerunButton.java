/*
 * Provides a refresh button that, when clicked, builds a spell check task from the crawl results
 * and their spider config and submits it to the UI host. Whether the button is clickable follows
 * the busy flag. Changes to the LanguageTool or content config recompute that flag, and any change
 * to the results state's enabled value resets it to false.
 */
package uk.co.mivotor.seospider.ui.languageerrors;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.scene.Node;
import javafx.scene.control.Button;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.ResultsState;
import seo.spider.ui.UiHost;

import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.languagetool.SpellCheckTasks;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ControlFactory;

public final class LanguageRerunButton {

	private final Button button;

	private final BooleanProperty busy;

	private final UiHost panel;

	private final ResultsState state;

	public LanguageRerunButton(String id, CrawlSessionResults results, UiHost panel, ResultsState state) {
		busy = new SimpleBooleanProperty(false);
		this.panel = panel;
		this.state = state;
		button = new ButtonBuilder().graphic(FontAwesome.Glyph.REFRESH).eventHandler(() -> {
			CrawlAnalysisTask task = SpellCheckTasks.createTask(results, results.getSpiderConfig());
			this.panel.submit(task);
		}).id(id).plain().build();
		button.setTooltip(ControlFactory.tooltip(Messages.translate("spelling_and_grammar.button.rerun.tooltip")));
		// The button is disabled whenever busy is false, so it starts disabled until a config
		// change sets busy.
		button.disableProperty().bind(busy.not());
		results.getSpiderConfig().getLanguageToolConfig().addChangeListener(() -> {
			updateEnabled(results.getSpiderConfig());
		});
		results.getSpiderConfig().getContentConfig().addChangeListener(() -> {
			updateEnabled(results.getSpiderConfig());
		});
		state.enabledProperty().addListener(((ChangeListener<Boolean>) (observable, oldValue, newValue) ->
				busy.set(false)
		));
	}

	public final Node getNode() {
		return button;
	}

	private void updateEnabled(SpiderConfig config) {
		// Busy is true only when at least one check is enabled and the results state is enabled at
		// the moment a config changes.
		busy.set(config.getLanguageToolConfig().isAnyCheckEnabled() && state.isEnabled());
	}

}
