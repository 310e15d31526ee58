/*
 * Builds the Embeddings overview tab: a top bar with a prompt dropdown and a mode dropdown, a
 * centre area holding the view for the chosen mode, and the status bar at the bottom. Views are
 * built lazily per mode through SearchMode2 and cached until a rebuild clears them. refreshView
 * reloads the prompt list, shows the selected mode and refreshes the status bar, in that order, so
 * the mode view sees the newly selected prompt. Config version changes trigger a refresh on the FX
 * thread. Activation and rebuild requests also reset the cached views and counts.
 */
package uk.co.mivotor.ui.crawloverview.embeddings;

import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.scene.control.Label;
import javafx.scene.control.SplitPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.text.TextAlignment;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.ResultsManager;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.settings.SettingsObserver;
import seo.spider.ui.settings.UiSettings;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.semantic.EmbeddingSearch;
import uk.co.mivotor.ui.ComponentIds;
import uk.co.mivotor.ui.crawloverview.CrawlOverviewTab;
import uk.co.mivotor.utils.config.section.controls.ControlFactory;
import uk.co.mivotor.utils.ui.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.ui.controls.DropdownSelector;
import uk.co.mivotor.utils.ui.nodes.factory.LayoutNodes;
import uk.co.mivotor.utils.ui.nodes.factory.PlaceholderFactory;
import uk.co.mivotor.utils.tabs.CustomisableTab;

/**
 * Top-level "Embeddings" overview. Hosts a sub-view switcher with a semantic Search view and a
 * Centroid view. A single top toolbar controls which AI prompt's embeddings the sub-views
 * operate against.
 */
public final class EmbeddingsOverview extends CrawlOverviewTab implements SettingsObserver {

    private static final Logger logger = LogManager.getLogger(EmbeddingsOverview.class);

    /**
     * Passed to each view when it is created.
     */
    private final Consumer<String> messageSink;

    private final BorderPane contentPane;

    private final DropdownSelector<EmbeddingPrompt> promptSelector;
    private final DropdownSelector<SearchMode2> modeSelector;
    /**
     * The view last shown by showMode. It stays null until the feature is on and a prompt is
     * selected.
     */
    private RefreshablePane currentView;

    private final EmbeddingStatusBar statusBar;

    /**
     * Holds one created view per mode. Entries survive mode switches and refreshes and are dropped
     * only by resetViews.
     */
    private final Map<SearchMode2, RefreshablePane> viewsByMode;

    private EmbeddingsOverview(ResultsManager spider,
            Consumer<String> messageSink) {
        super(spider);
        this.messageSink = messageSink;

        contentPane = new BorderPane();

        // Starts empty; loadPrompts fills it.
        promptSelector = new DropdownSelector<>(Collections.emptyList(),
                prompt -> EmbeddingsOverview.this.selectedPromptName(prompt));
        promptSelector.setOnSelectionChanged(prompt -> EmbeddingsOverview.this.onPromptChanged(prompt));

        modeSelector = new DropdownSelector<>(List.of(SearchMode2.values()),
                SearchMode2::getLabel, SearchMode2::getTooltip);
        // SEARCH is selected before the change handler is attached, so this initial pick builds no
        // view.
        modeSelector.select(SearchMode2.SEARCH);
        modeSelector.setOnSelectionChanged(m -> EmbeddingsOverview.this.showMode(m));

        // The status bar reads the selection lazily through the supplier, so it always sees the
        // dropdown's current prompt.
        statusBar = new EmbeddingStatusBar(spiderData, () -> selectedPrompt());

        viewsByMode = new EnumMap<>(SearchMode2.class);

        // The refresh is deferred with Platform.runLater, so it runs on the FX thread whichever
        // thread changes the version.
        spiderData.getConfig().getConfigVersion()
                .addListener((InvalidationListener) valueModel -> Platform.runLater(EmbeddingsOverview.this::onConfigChanged));

        HBox topBar = new ButtonRowBuilder()
                .withPadding(new Insets(5))
                .withEmbedded()
                .build();
        topBar.getChildren().addAll(
                ControlFactory.createHorizontalPair(new Label(Messages.get("embeddings.prompt.label")), promptSelector.getNode()),
                LayoutNodes.spacer(Priority.ALWAYS),
                ControlFactory.createHorizontalPair(new Label(Messages.get("overview.embeddings.titlebar.display")), modeSelector.getNode()));
        contentPane.setTop(topBar);
        contentPane.setBottom(statusBar.getNode());

        // Runs only after the top bar and status bar are in place, since it sets the centre and
        // refreshes the status labels.
        refreshView();
    }

    public static EmbeddingsOverview create(ResultsManager spider,
            MainWindowController controller,
            Consumer<String> messageSink) {
        EmbeddingsOverview overview = new EmbeddingsOverview(spider, messageSink);
        // The overview is registered with the controller before its tab exists. The tab id is then
        // derived from the tab's title text.
        controller.register(overview);

        overview.setTab(new CustomisableTab(
                Messages.get("embeddings.overview.title"),
                Messages.getTooltip("embeddings.overview.title"),
                overview.contentPane));
        overview.getTab().setId(ComponentIds.overviewTab(overview.getTab().getText()));
        return overview;
    }

    @Override
    public final void onChange(UiSettings settings) {}

    @Override
    public final void onReset(UiSettings settings) {}

    @Override
    protected final void onDeactivate() {}

    @Override
    protected final void onActivate() {
        // Activation does a full rebuild, so views created earlier are discarded.
        rebuild();
    }

    @Override
    public final boolean isEnabled() {
        // Enabled only while the embeddings feature is switched on
        return spiderData.getConfig().getCrawlConfig().getEmbeddingsConfig().isEnabled();
    }

    @Override
    public final void onRefresh() {
        refreshView();
    }

    @Override
    public final void onRebuild() {
        rebuild();
    }

    private void resetViews() {
        statusBar.resetCounts();
        viewsByMode.clear();
        // The handler is swapped for a no-op around select, so resetting to SEARCH builds and
        // shows no view before refreshView runs. The real handler is then restored.
        modeSelector.setOnSelectionChanged(m -> {});
        modeSelector.select(SearchMode2.SEARCH);
        modeSelector.setOnSelectionChanged(m -> EmbeddingsOverview.this.showMode(m));
    }

    private void onConfigChanged() {
        logger.info("Configuration Changed");
        refreshView();
        logger.debug("Configuration Changed completed");
    }

    private void refreshView() {
        loadPrompts();
        // Reshows the current mode, which picks up the prompt that loadPrompts just selected.
        showMode(modeSelector.getSelectedValue());
        statusBar.refresh();
    }

    /**
     * The prompt argument is unused. The status bar and the view read the selection through their
     * suppliers.
     */
    private void onPromptChanged(EmbeddingPrompt prompt) {
        statusBar.refresh();
        if (currentView != null) {
            currentView.refresh();
        }
    }

    private void showMode(SearchMode2 mode) {
        // Both dropdowns stay disabled unless the feature is on and a prompt is selected, so with
        // no prompts the mode cannot be switched.
        promptSelector.setDisabled(true);
        modeSelector.setDisabled(true);

        if (spiderData.getConfig().getCrawlConfig().getEmbeddingsConfig().isEnabled()) {
            if (selectedPrompt() != null) {
                promptSelector.setDisabled(false);
                modeSelector.setDisabled(false);

                // Reuses the cached view for this mode, or creates it with the selected-prompt
                // supplier. A fresh vertical SplitPane wraps its content on every call.
                currentView = viewsByMode.computeIfAbsent(mode, m -> m.createView(spiderData, this::selectedPrompt, messageSink));

                SplitPane splitPane = new SplitPane();
                splitPane.orientationProperty().set(Orientation.VERTICAL);
                splitPane.getItems().add(currentView.getContent());
                contentPane.setCenter(splitPane);
            } else {
                contentPane.setCenter(PlaceholderFactory.create(Messages.get("overview.embeddings.display.placeholder.add_prompts"), TextAlignment.CENTER, "placeholder_text"));
            }
        } else {
            contentPane.setCenter(PlaceholderFactory.create(Messages.get("overview.embeddings.display.placeholder.enable_feature"), TextAlignment.LEFT, "placeholder_text"));
        }
    }

    private String selectedPromptName(EmbeddingPrompt prompt) {
        return EmbeddingSearch.getPromptName(spiderData.getConfig().getCrawlConfig(), prompt);
    }

    private void loadPrompts() {
        SpiderConfigPersistableState config = spiderData.getConfig().getCrawlConfig();
        List<EmbeddingPrompt> prompts = EmbeddingSearch.listEmbeddingPrompts(config);

        // With no prompts, the dropdown is emptied and disabled. Otherwise the first prompt is
        // selected; this branch does not touch the disabled state, and showMode re-enables the
        // dropdown.
        if (prompts.isEmpty()) {
            // There are no prompts with embeddings generation enabled to display
            promptSelector.setDisabled(true);
            promptSelector.resetItems(Collections.emptyList());
        } else {
            promptSelector.resetItems(prompts);
            promptSelector.selectFirst();
        }
    }

    private EmbeddingPrompt selectedPrompt() {
        return promptSelector.getSelectedValue();
    }

    private void rebuild() {
        // Views are reset first, so the refresh rebuilds them from scratch with SEARCH as the
        // mode.
        resetViews();
        refreshView();
    }
}
