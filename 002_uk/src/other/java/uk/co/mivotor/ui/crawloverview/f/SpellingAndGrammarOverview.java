/*
 * Shows language errors for a crawl as a vertical split, with the errors table above a detail
 * panel and a control panel along the top. Selecting a single table row runs updateDetail, which
 * finds the row's crawl and matching language and passes them to the detail panel. The table is
 * filled only when the config flag read through getConfig is true; otherwise the table is emptied
 * and both parts show a "not configured" text. Instances come from create, which registers the
 * overview with the tab controller. The split height is saved and restored under HEIGHT_KEY.
 */
package uk.co.mivotor.ui.crawloverview.f;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Orientation;
import javafx.scene.control.SplitPane;
import javafx.scene.layout.BorderPane;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.id1801461608;
import seo.spider.ui.id1277451959;
import seo.spider.ui.id1804985146;
import seo.spider.ui.id1826366424;

import uk.co.mivotor.seospider.O.id896187477;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.languagetool.id234677204;
import uk.co.mivotor.seospider.ui.l.id499292051;
import uk.co.mivotor.utils.e.b.id945878610;

public final class SpellingAndGrammarOverview extends uk.co.mivotor.ui.crawloverview.id1986286646
		implements seo.spider.ui.l.id185793919 {

	/**
	 * Key used both to save and to read back the split pane height.
	 */
	private static final String HEIGHT_KEY = "ui.overview.spelling_and_grammar_detail.height";

	private final LanguageErrorsTable errorsTable;
	private final id499292051 detailPanel;
	private final SplitPane splitPane;
	private final BorderPane pane;
	private id142006137 panel;

	private SpellingAndGrammarOverview(final id1801461608 results,
									   final id1826366424 tabWidgetController,
									   final id1277451959 controller) {
		super(results);
		// The table reports single-row selections to updateDetail.
		this.errorsTable = new LanguageErrorsTable(results, this::updateDetail);
		this.detailPanel = new id499292051(results.id406866189().id185793919(), s -> {
		});
		// Each time the panel reports a crawl change, the table is refilled and the placeholders
		// are re-evaluated for the new config.
		this.panel = new id142006137(results, tabWidgetController, errorsTable, controller, crawlId -> {
			id();
			this.updatePlaceholders();
		});

		this.splitPane = new SplitPane();
		splitPane.orientationProperty().set(Orientation.VERTICAL);
		splitPane.getItems().add(errorsTable.getNode());
		splitPane.getItems().add(detailPanel.id142006137());

		final BorderPane pane = new BorderPane();
		pane.setCenter(splitPane);
		pane.setTop(panel.id406866189());
		this.pane = pane;

		// Sets the placeholders before any data arrives, so an empty table already shows the right
		// text.
		updatePlaceholders();

		// A true value empties the table and resets the detail panel. False refills the table
		// using the panel's current diff mode.
		controller.id406866189().addListener((ChangeListener<Boolean>) (observable, oldValue, hide) -> {
			if (Boolean.TRUE.equals(hide)) {
				errorsTable.clearItems();
				detailPanel.id1986286646();
			} else {
				errorsTable.showErrors(id185793919_2, panel.id().id185793919());
			}
		});

		results.id406866189().id896187477().id1986286646(this::updatePlaceholders);
		// This results event empties both views, without touching the placeholders.
		results.id406866189().id2017611188().id1986286646(() -> {
			errorsTable.clearItems();
			detailPanel.id1986286646();
		});
	}

	/**
	 * The overview is registered with the tab controller before its content is attached.
	 */
	public static SpellingAndGrammarOverview create(final id1801461608 results,
													final id1826366424 tabWidgetController,
													final id1277451959 controller) {
		final SpellingAndGrammarOverview spellingAndGrammarOverview =
				new SpellingAndGrammarOverview(results, tabWidgetController, controller);

		tabWidgetController.id1986286646(spellingAndGrammarOverview);
		spellingAndGrammarOverview.id1986286646(
				new uk.co.mivotor.utils.V.b.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.spider.content.spelling_and_grammar.title"),
												  uk.co.mivotor.seospider.w.id1986286646.id142006137("configuration.spider.content.spelling_and_grammar.title"),
												  spellingAndGrammarOverview.pane));

		spellingAndGrammarOverview.id142006137().id1986286646(
				uk.co.mivotor.ui.id1986286646.id(spellingAndGrammarOverview.id142006137().id142006137()));

		return spellingAndGrammarOverview;
	}

	/**
	 * Task progress events are passed straight to the top panel.
	 */
	public final void handle(final id945878610 taskProgressEvent) {
		panel.id1986286646(taskProgressEvent);
	}

	@Override
	public final void id995128248() {
		panel.id1986286646();
		errorsTable.clearItems();
		detailPanel.id1986286646();
		updatePlaceholders();

		super.id995128248();
	}

	@Override
	public final void id1986286646(final id1804985146 config) {
		super.id1986286646(config);
		panel.id142006137();
		updatePlaceholders();
	}

	@Override
	public final void id945878610() {
		super.id945878610();
		// Platform.runLater queues the panel update and placeholder refresh on the JavaFX
		// application thread after the superclass call returns.
		Platform.runLater(() -> {
			panel.id185793919();
			updatePlaceholders();
		});
	}

	@Override
	public final void id1986286646(final seo.spider.ui.l.id1986286646 factory) {
		// Reads the current split pane height and saves it under HEIGHT_KEY.
		factory.id142006137(HEIGHT_KEY, factory.id1986286646(splitPane));
	}

	@Override
	public final void id142006137(final seo.spider.ui.l.id1986286646 factory) {
		// Used when no height has been saved under HEIGHT_KEY.
		final int defaultHeight = uk.co.mivotor.seospider.ui.id142006137.id1986286646_2;
		final int height = factory.id1986286646(HEIGHT_KEY, defaultHeight);
		factory.id1986286646(splitPane, height);
	}

	@Override
	protected final void id() {
		// Returns early when the flag is off, leaving the "not configured" state set by
		// updatePlaceholders in place.
		if (!getConfig().id575491747().id185793919()) {
			return;
		}
		errorsTable.showErrors(id185793919_2, panel.id().id185793919());
	}

	@Override
	protected final void id234677204() {
		id();
	}

	@Override
	public final boolean id1434253325() {
		// Uses the same flag that guards id() and updatePlaceholders.
		return getConfig().id575491747().id185793919();
	}

	private SpiderConfigPersistableState getConfig() {
		// Reads the config of the crawl selected by the panel's current diff mode.
		return id1986286646_2.id1986286646(panel.id().id185793919())
							 .id1432038781();
	}

	/**
	 * Finds the crawl by the error's own value and the current diff mode. When the crawl is found,
	 * it takes the first language whose value for that crawl equals the error's value. When the
	 * crawl or a match is missing, language stays null and the detail panel receives null.
	 */
	private void updateDetail(final id896187477 languageError) {
		final id995128248 selectedCrawl =
				id1986286646_2.id1986286646(languageError.id1434253325(), panel.id().id185793919());
		id234677204 language = null;

		if (selectedCrawl != null) {
			final uk.co.mivotor.seospider.languagetool.id247932021 languageErrorDetail =
					uk.co.mivotor.seospider.languagetool.id945878610.id1986286646(selectedCrawl);
			language = languageErrorDetail.id406866189().stream()
												 .filter(l -> l.id406866189(selectedCrawl).equals(languageError.id1986286646()))
												 .findFirst()
												 .orElse(null);
		}

		detailPanel.id1986286646(selectedCrawl, language);
	}

	private void updatePlaceholders() {
		// The table is emptied here because its placeholder only shows when there are no rows.
		// Without this, stale rows would hide the "not configured" text.
		if (!getConfig().id575491747().id185793919()) {
			errorsTable.clearItems();
			errorsTable.setPlaceholder(uk.co.mivotor.seospider.w.id1986286646.id1986286646("languageerrors.not_configured"));
			detailPanel.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("languageerrors.not_configured"));
			return;
		}
		errorsTable.setPlaceholder(uk.co.mivotor.seospider.w.id1986286646.id1986286646("spelling_and_grammar.no_data"));
		detailPanel.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("spelling_and_grammar.no_error_selected"));
	}

}
