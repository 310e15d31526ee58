/*
 * Builds the crawl-overview tab for spelling and grammar results: a toolbar above a vertical split
 * that holds the error table and a detail pane. The toolbar's diff-mode choice decides which crawl
 * session every read uses, and changing it reloads the table and resets the placeholders.
 * Selecting a table row loads the stored errors for the row's sample URL and shows the matching
 * error in the detail pane. The placeholder text depends on whether LanguageTool is enabled in the
 * selected session's persisted config. Deactivation, UI-state changes and the tab-state listener
 * clear the rows and reset the detail pane.
 */
package uk.co.mivotor.ui.crawloverview.spelling;

import javafx.application.Platform;
import javafx.geometry.Orientation;
import javafx.scene.control.SplitPane;
import javafx.scene.layout.BorderPane;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.ResultsManager;
import seo.spider.ui.TabStateHolder;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.UiStateEvent;
import seo.spider.ui.settings.SettingsObserver;
import seo.spider.ui.settings.UiSettings;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.languagetool.ErrorCollectionStorage;
import uk.co.mivotor.seospider.languagetool.LanguageError;
import uk.co.mivotor.seospider.languagetool.LanguageErrorCollection;
import uk.co.mivotor.seospider.results.TopLanguageError;
import uk.co.mivotor.seospider.ui.UiDefaults;
import uk.co.mivotor.seospider.ui.spelling.SpellingAndGrammarPane;
import uk.co.mivotor.ui.NodeIds;
import uk.co.mivotor.ui.crawloverview.BaseOverviewTab;
import uk.co.mivotor.utils.config.section.MessageSink;
import uk.co.mivotor.utils.tabs.CustomisableTab;

public final class SpellingAndGrammarOverviewTab extends BaseOverviewTab implements SettingsObserver {

    /**
     * The settings key under which the split divider position, in pixels, is saved and restored.
     */
    private static final String DETAIL_HEIGHT_KEY = "ui.overview.spelling_and_grammar_detail.height";

    private final LanguageErrorsTable table;
    private final SpellingAndGrammarPane detail;
    private final SplitPane split;
    private final BorderPane root;
    private SpellingAndGrammarToolBar toolBar;

    private SpellingAndGrammarOverviewTab(final ResultsManager results,
                                          final MainWindowController mainWindowController,
                                          final TabStateHolder callback) {
        super(results);

        table = new LanguageErrorsTable(results, this::showErrorDetail);
        detail = new SpellingAndGrammarPane(results.getConfig().getLanguageToolConfig(), session -> {
        });
        // The diff-change callback reloads the table for the new side and then resets the
        // placeholders to match that side's LanguageTool setting.
        toolBar = new SpellingAndGrammarToolBar(
                results,
                mainWindowController,
                table,
                callback,
                diffMode -> {
                    refreshTable();
                    updatePlaceholder();
                }
        );

        split = new SplitPane();
        split.orientationProperty().set(Orientation.VERTICAL);
        split.getItems().add(table.getNode());
        split.getItems().add(detail.getNode());

        final BorderPane pane = new BorderPane();
        pane.setCenter(split);
        pane.setTop(toolBar.getNode());
        root = pane;

        // This call must come after the toolbar is built, because getConfig() reads the toolbar's
        // diff mode.
        updatePlaceholder();

        callback.enabledProperty().addListener((o, oldValue, newValue) -> {
            // When the enabled property becomes true, the rows and detail pane are emptied. Any
            // other value reloads the table from the current storage index for the selected side.
            if (Boolean.TRUE.equals(newValue)) {
                table.clearRows();
                detail.reset();
            } else {
                table.load(storageIndex, toolBar.getDiffMode().getDiffMode());
            }
        });

        results.getConfig().getModeConfig().addListener(this::updatePlaceholder);
        results.getConfig().getUiState().addListener(() -> {
            table.clearRows();
            detail.reset();
        });
    }

    /**
     * The constructor is private, so this is the only way to build the tab. The tab is registered
     * with the main window, wrapped in a CustomisableTab around the root pane, and only then given
     * a node id, because the id is derived from the tab node's name.
     */
    public static SpellingAndGrammarOverviewTab create(final ResultsManager results,
                                                       final MainWindowController mainWindowController,
                                                       final TabStateHolder callback) {
        final SpellingAndGrammarOverviewTab tab = new SpellingAndGrammarOverviewTab(results, mainWindowController, callback);
        mainWindowController.addTab(tab);
        tab.setTab(new CustomisableTab(
                Messages.get("configuration.spider.content.spelling_and_grammar.title"),
                Messages.getTooltip("configuration.spider.content.spelling_and_grammar.title"),
                tab.root));
        tab.getTabNode().setId(NodeIds.overviewTab(tab.getTabNode().getName()));
        return tab;
    }

    public final void setMessageSink(final MessageSink messageSink) {
        toolBar.setCurrentError(messageSink);
    }

    @Override
    public final void deactivate() {
        toolBar.disableExport();
        table.clearRows();
        detail.reset();
        updatePlaceholder();
        super.deactivate();
    }

    @Override
    public final void onSettingsChanged(final UiStateEvent event) {
        super.onSettingsChanged(event);
        toolBar.disableToolBar();
        updatePlaceholder();
    }

    @Override
    public final void onDataRefreshed() {
        super.onDataRefreshed();
        // Runs on the JavaFX application thread. enableToolBar enables export only if the table
        // has rows.
        Platform.runLater(() -> {
            toolBar.enableToolBar();
            updatePlaceholder();
        });
    }

    @Override
    public final void onChange(final UiSettings settings) {
        // Stores the current divider position. onReset reads it back and falls back to
        // UiDefaults.DEFAULT_DIVIDER_PIXELS when nothing is stored.
        settings.putInt(DETAIL_HEIGHT_KEY, settings.getDividerPixels(split));
    }

    @Override
    public final void onReset(final UiSettings settings) {
        final int height = settings.getInt(DETAIL_HEIGHT_KEY, UiDefaults.DEFAULT_DIVIDER_PIXELS);
        settings.setDividerPixels(split, height);
    }

    @Override
    protected final void refreshTable() {
        if (getConfig().getLanguageToolConfig().isEnabled()) {
            table.load(storageIndex, toolBar.getDiffMode().getDiffMode());
        }
    }

    @Override
    protected final void onActivate() {
        refreshTable();
    }

    @Override
    public final boolean isLanguageToolEnabled() {
        return getConfig().getLanguageToolConfig().isEnabled();
    }

    /**
     * Returns the persisted config of the session for the toolbar's current side, so every enabled
     * check follows the diff dropdown.
     */
    private SpiderConfigPersistableState getConfig() {
        return results
                .getCrawlSession(toolBar.getDiffMode().getDiffMode())
                .getPersistableState();
    }

    /**
     * Looks up the cached data for the row's sample URL on the selected side. If that data is
     * null, both the data and the matching error passed to the detail pane are null. Otherwise the
     * first stored error whose link URL, resolved against the data, equals the row's id is shown.
     * If no error matches, null is passed as the error.
     */
    private void showErrorDetail(final TopLanguageError topLanguageError) {
        final AbstractCacheableData data = results.getDataFor(
                topLanguageError.getSampleUrl(),
                toolBar.getDiffMode().getDiffMode());

        LanguageError matching = null;

        if (data != null) {
            final LanguageErrorCollection errors = ErrorCollectionStorage.loadErrorCollection(data);
            matching = errors.getErrors().stream()
                    .filter(e -> e.getLinkUrl(data).equals(topLanguageError.getId()))
                    .findFirst().orElse(null);
        }

        detail.showErrors(data, matching);
    }

    private void updatePlaceholder() {
        // When LanguageTool is disabled, the rows are cleared and both panes show the
        // not-configured message. When it is enabled, the table shows the no-data text and the
        // detail pane shows the no-selection text.
        final boolean languageToolEnabled = getConfig().getLanguageToolConfig().isEnabled();

        if (!languageToolEnabled) {
            table.clearRows();
            table.showPlaceholder(Messages.get("languageerrors.not_configured"));
            detail.showMessage(Messages.get("languageerrors.not_configured"));
            return;
        }

        table.showPlaceholder(Messages.get("spelling_and_grammar.no_data"));
        detail.showMessage(Messages.get("spelling_and_grammar.no_error_selected"));
    }
}
