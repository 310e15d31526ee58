/*
 * Configuration page listing the results manager's analysis tasks as toggleable rows, plus an
 * auto-analyse checkbox. Each task is wrapped once in the constructor with its enabled flag read
 * from the persisted analysis config, and each wrapper's change callback writes the new selection
 * back to that config, so list and config stay in step with no save step. buildContent only binds
 * the prepared list to a ListView, and the help icon and help link are fixed values.
 */
package uk.co.mivotor.seospider.ui.crawl_config.analysis;

import java.util.Optional;
import java.util.stream.Collectors;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.ListView;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import seo.spider.config.CrawlAnalysisConfig;
import seo.spider.results.ResultsManager;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.task.CrawlAnalysisTask;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigPanel;
import uk.co.mivotor.utils.glyph.GlyphFonts;
import uk.co.mivotor.utils.glyph.Icon;
import uk.co.mivotor.utils.ui.controls.Controls;
import uk.co.mivotor.utils.ui.controls.SelectionStyle;
import uk.co.mivotor.utils.ui.controls.SelectableValue;

public final class CrawlAnalysisPanel extends ConfigPanel {

	private final CrawlAnalysisConfig analysisConfig;
	private final ObservableList<SelectableValue<CrawlAnalysisTask>> taskItems;

	public CrawlAnalysisPanel(
			final ConfigContext context,
			final ResultsManager resultsManager) {
		super(context, "configuration.crawl_analysis.title", "configuration.crawl_analysis.intro");

		this.analysisConfig = context.getPersistableState().getAnalysisConfig();
		// peek attaches the callback only after each wrapper is built with its stored flag, so
		// loading that flag cannot call saveTaskState.
		this.taskItems = resultsManager.getAnalysisTasks().stream()
				.map(task -> new SelectableValue<>(task, analysisConfig.isAnalysisTaskEnabled(task)))
				.peek(item -> item.setOnChange(this::saveTaskState))
				.collect(Collectors.toCollection(FXCollections::observableArrayList));
	}

	@Override
	protected final Node buildContent() {
		final VBox innerBox = new VBox(10.0D);

		final ListView<SelectableValue<CrawlAnalysisTask>> taskList = new ListView<>();
		taskList.setId("crawl_analysis_config_task_list");
		taskList.setItems(taskItems);
		// Rows show the task's name and description and toggle with a checkbox; a toggle reaches
		// the config through saveTaskState.
		taskList.setCellFactory(Controls.itemCellFactory(
				item -> item.getValue().getTaskName(),
				item -> item.getValue().getTaskDescription(),
				SelectionStyle.TOGGLE_CHECKBOX
		));

		// The checkbox starts from the stored auto-analyse flag and hands each change straight to
		// the config.
		final Node autoAnalyseCheckbox = controlFactory.namedCheckBox(
				Messages.get("configuration.crawl_analysis.auto_analyse_crawl"),
				null,
				analysisConfig.isAutoAnalyse(),
				analysisConfig::setAutoAnalyse
		);

		innerBox.getChildren().addAll(taskList, autoAnalyseCheckbox);
		// The list takes all spare height, keeping the checkbox at the bottom.
		VBox.setVgrow(taskList, Priority.ALWAYS);
		return innerBox;
	}

	@Override
	public final Node createHelpIcon() {
		return GlyphFonts.glyph(Icon.SEARCH);
	}

	@Override
	public final Optional<String> getHelpUrl() {
		return Optional.of("https://docs.example/user-guide/configuration/#crawl-analysis");
	}

	/**
	 * Stores the wrapper's current selection as the task's enabled flag.
	 */
	private void saveTaskState(final SelectableValue<CrawlAnalysisTask> value) {
		analysisConfig.setAnalysisTaskEnabled(value.getValue(), value.getSelected());
	}
}
