/*
 * Builds the spelling and grammar details tab: a toolbar, a table of language errors for the
 * selected URLs with a total row, and a details panel beside it. The table and panel are linked
 * both ways through showDetails and selectItem. Most reloads go through refreshErrors, which
 * clears both views and then shows either a placeholder or the errors for the chosen page section.
 * The page section dropdown calls populateErrors directly instead.
 */
package uk.co.mivotor.seospider.ui.languageerrors;

import java.util.Arrays;
import java.util.Objects;
import java.util.Optional;

import javafx.beans.InvalidationListener;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.SplitPane;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.AbstractBulkExporter;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.DiffSide;
import seo.spider.ui.DiffTabPane;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.ResultsState;
import seo.spider.ui.SerpExportState;
import seo.spider.ui.TableExportSource;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.TabSpec;

import uk.co.mivotor.seospider.data.LanguageErrorResults;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.languagetool.LanguageErrorStore;
import uk.co.mivotor.ui.ElementIds;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.settings.Notifier;
import uk.co.mivotor.utils.ui.JavaFxIds;

public final class SpellingAndGrammarDetailsTab extends DiffTabPane {

	private static final AnalyticsTracker logCategory = new AnalyticsTracker(
		"Spelling And Grammar Details Tab");

	/**
	 * Above this many selected URLs no errors are loaded and a too-many-URLs placeholder is shown.
	 * At exactly 100, errors still load.
	 */
	private static final int MAX_URLS_SELECTED = 100;

	private final DropDown<PageSection> pageSectionDropdown;

	private final LanguageErrorPanel detailsPane;

	private final LanguageErrorTable errorsTable;

	private final Node rootNode;

	/**
	 * This is set later through setSelectionListener. The config button requires it to be
	 * non-null, so a click before it is set throws NullPointerException.
	 */
	private Notifier configDialog;

	public SpellingAndGrammarDetailsTab(MainWindowController mainWindow, CrawlSessionResults results,
			ResultsState resultsState) {
		super("configuration.spider.content.spelling_and_grammar_details", results, resultsState);

		// The panel receives selectItem, which selects a row in the table, and the table receives
		// showDetails, which fills the panel.
		detailsPane = new LanguageErrorPanel(results.getSpiderConfig().getExcludeConfig(),
			this::selectItem);

		errorsTable = new LanguageErrorTable(results.getSpiderConfig().getExcludeConfig(),
			() -> getConfigState().getLanguageToolConfig(), this::showDetails);

		pageSectionDropdown = new DropDown<>(Arrays.asList(PageSection.values()));
		pageSectionDropdown.setSelectedItem(PageSection.ALL);
		pageSectionDropdown
			.setTooltip(Messages.translate("spelling_and_grammar.page_section_dropdown.tooltip"));
		pageSectionDropdown.setOnAction(selected -> {
			// A section change reloads only when at least one URL is selected. populateErrors
			// still clears instead of loading when more than MAX_URLS_SELECTED URLs are selected.
			if (getSelectedCount() > 0) {
				logCategory.track(() -> "Select Page Section: %s".formatted(selected.name()));
				populateErrors();
			}
		});

		Button configButton = new ButtonBuilder().graphic(FontAwesome.Glyph.COG).eventHandler(() -> {
			logCategory.track("Show config UI");
			Objects.requireNonNull(configDialog).show(JavaFxIds
				.fromUserFacingString(Messages.translate("configuration.spider.content.spelling_and_grammar.title")));
		}).build();
		configButton.setTooltip(
			ControlFactory.tooltip(Messages.translate("spelling_and_grammar.config_button_tooltip")));

		String tabTitle = Messages
			.translate("configuration.spider.content.spelling_and_grammar_details");
		Button exportButton = new ButtonBuilder()
			.text(Messages.translate("button.export")).graphic(FontAwesome.Glyph.UPLOAD)
			.id(ElementIds.detailTableExportButton(tabTitle))
			.eventHandler(this::exportErrors).confirm().build();
		ObservableList<LanguageErrorItem> items = errorsTable.getTable().getItems();
		// The export button stays disabled whenever a change leaves the table with no rows.
		items.addListener((InvalidationListener) observable -> {
			exportButton.setDisable(items.isEmpty());
		});

		LanguageRerunButton rerunButton = new LanguageRerunButton(
			"SpellingAndGrammarDetailTab_rerun_button", this.results, mainWindow, context);

		ToolBar bar = new ToolBar();
		// The toolbar is bound through ErrorTabListener, so it is disabled once a data source is
		// set and enabled again on clear.
		context.bind(new ErrorTabListener(bar));

		bar.getItems()
			.add(new Label(Messages.translate("spelling_and_grammar.page_section_dropdown")));
		bar.getItems().add(pageSectionDropdown.getNode());

		bar.getItems().add(Spacers.verticalSeparator());
		bar.getItems().add(exportButton);

		bar.getItems().add(Spacers.hgrowSpacer(Priority.ALWAYS));
		bar.getItems().add(rerunButton.getNode());
		bar.getItems().add(configButton);

		BorderPane errorsPane = new BorderPane();
		errorsPane.setTop(bar);
		errorsPane.setCenter(errorsTable.getTable());

		HBox totalPane = new HBox(10.0);
		totalPane.setAlignment(Pos.CENTER_LEFT);
		totalPane.setPadding(new Insets(2.0, 5.0, 2.0, 5.0));
		Label totalValue = new Label("0");
		Label languageValue = new Label("");

		totalPane.getChildren().add(languageValue);
		totalPane.getChildren().add(Spacers.hgrowSpacer(Priority.ALWAYS));
		totalPane.getChildren().add(new Label(Messages.translate("spelling_and_grammar.total")));
		totalPane.getChildren().add(totalValue);
		// The total is updated on every items change. The language code shows only when the table
		// has rows and exactly one URL is selected; it is read from the stored results of the
		// first data item. With two URLs selected, for example, it stays blank.
		errorsTable.getTable().getItems().addListener((InvalidationListener) observable -> {
			int count = errorsTable.getTable().getItems().size();
			totalValue.setText(Integer.toString(count));
			if (count != 0 && getSelectedCount() == 1) {
				LanguageErrorResults errors = LanguageErrorStore.loadResults(getDataItems().get(0));
				languageValue.setText(errors.getLanguageCode());
			} else {
				languageValue.setText("");
			}
		});
		errorsPane.setBottom(totalPane);

		BorderPane contentPane = new BorderPane();
		SplitPane split = new SplitPane(errorsPane, detailsPane.getNode());
		contentPane.setCenter(split);

		ToolBar compareBar = new ToolBar(createCompareSelector().getNode());

		// The compare selector is only shown in crawl comparison mode
		context.eventProperty().addListener((value, oldEvent, newEvent) -> {
			if (newEvent.getMode() == SpiderMode.CRAWL_DIFF) {
				contentPane.setTop(compareBar);
			} else {
				contentPane.setTop(null);
			}
		});

		rootNode = contentPane;

		// Any change to the enabled flag only clears both views; errors are not reloaded here.
		resultsState.enabledProperty().addListener((value, oldValue, newValue) -> {
			errorsTable.clear();
			detailsPane.reset();
		});
		results.getSpiderConfig().getContentConfig().addChangeListener(() -> {
			errorsTable.clear();
			detailsPane.reset();
		});
		// Unlike the content listener above, this one reloads errors right away instead of only
		// clearing them.
		results.getSpiderConfig().getLanguageToolConfig()
			.addChangeListener(this::refreshErrors);

		// Shows the right placeholder from the start, for example when no check is enabled.
		showPlaceholderIfInvalid();
	}

	@Override
	public Node getView() {
		return rootNode;
	}

	@Override
	public Optional<TabSpec> getSelectedTab() {
		// Always offers the errors table as the primary export source for the current diff side.
		return Optional.of(TabSpec.ofPrimary(new TableExportSource(errorsTable.getTable()),
			() -> source.getDiffSide(), new SimpleBooleanProperty(true)));
	}

	/**
	 * The tab is shown only for events that show the language error tab.
	 */
	@Override
	public boolean isVisibleFor(CrawlEvent event) {
		return event.isShouldShowLanguageErrorTab();
	}

	@Override
	public boolean isEmpty() {
		return getConfigState().getLanguageToolConfig().isAnyCheckEnabled();
	}

	@Override
	public void applyConfig(CrawlEvent event) {
		// Nothing to do here
	}

	@Override
	public void setSelectionListener(Notifier configDialog) {
		this.configDialog = configDialog;
	}

	@Override
	protected void clearView() {
		errorsTable.clear();
		detailsPane.reset();
		showPlaceholderIfInvalid();
	}

	@Override
	protected void applyFilter(Action action) {
		// The action goes to the table's setOnLoaded rather than running here.
		errorsTable.setOnLoaded(action);
	}

	@Override
	protected void applyDiffMode(DiffSide diffSide) {
		refreshErrors();
	}

	@Override
	protected void updateView() {
		refreshErrors();
	}

	/**
	 * Both views are cleared first, so no rows from the previous selection remain when a
	 * placeholder appears. Errors load only when no placeholder applies.
	 */
	private void refreshErrors() {
		errorsTable.clear();
		detailsPane.reset();
		if (!showPlaceholderIfInvalid()) {
			populateErrors();
		}
	}

	/**
	 * Checks run in a fixed order and the method returns true once a placeholder is set. The order
	 * is: no check enabled, then no URL selected, then one selected URL with no data items, then
	 * more than MAX_URLS_SELECTED URLs. With checks enabled, 2 to 100 URLs get no placeholder. 150
	 * URLs show the too-many message and return true, so refreshErrors skips loading.
	 */
	private boolean showPlaceholderIfInvalid() {
		boolean show = false;
		if (!getConfigState().getLanguageToolConfig().isAnyCheckEnabled()) {
			show = true;
			setPlaceholder("languageerrors.not_configured",
				"languageerrors.not_configured");
		} else if (getSelectedCount() == 0) {
			show = true;
			setPlaceholder("languageerrors.no_url_selected",
				"spelling_and_grammar.no_error_selected");
		} else if (getSelectedCount() == 1) {
			if (getDataItems().isEmpty()) {
				show = true;
				setPlaceholder("details.placeholder.url_not_in_crawl",
					"details.placeholder.url_not_in_crawl");
			}
		} else if (getSelectedCount() > MAX_URLS_SELECTED) {
			show = true;
			setPlaceholder("details.placeholder.too_many_urls_selected",
				"spelling_and_grammar.no_error_selected");
		}
		return show;
	}

	/**
	 * The table and the panel take separate message keys. For too many URLs, for example, the
	 * table shows the too-many text while the panel shows the no-error-selected text.
	 */
	private void setPlaceholder(String tableMessage, String detailsMessage) {
		errorsTable.setPlaceholderText(Messages.translate(tableMessage));
		detailsPane.showMessage(Messages.translate(detailsMessage));
	}

	private void populateErrors() {
		// The size guard is repeated here because the dropdown calls this method directly, without
		// the placeholder check.
		if (getSelectedCount() <= MAX_URLS_SELECTED) {
			errorsTable.loadErrors(pageSectionDropdown.getSelectedItem(), getDataItems());
		} else {
			errorsTable.clear();
		}
	}

	private void showDetails(LanguageErrorItem item) {
		detailsPane.showSample(item.getPage(), item.getMatch());
	}

	private void selectItem(LanguageErrorItem item) {
		errorsTable.selectError(item);
	}

	private void exportErrors() {
		logCategory.track("Export");
		// The owner window is looked up from rootNode through a supplier. The export covers the
		// table rows on the current diff side, and the translated title is passed for all three
		// title arguments.
		AbstractBulkExporter exporter = new SerpExportState(() -> FxThreads.findOwnerWindow(rootNode),
			results);
		String title = Messages.translate("configuration.spider.content.spelling_and_grammar.title");
		exporter.exportNamedView(source.getDiffSide(), title, title, title,
			new TableExportSource(errorsTable.getTable()));
	}
}
