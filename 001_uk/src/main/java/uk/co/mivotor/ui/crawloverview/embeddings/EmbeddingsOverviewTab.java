/*
 * Builds the embeddings overview tab: a prompt drop-down and a mode drop-down on top, a status bar
 * at the bottom, and the selected mode's panel in the centre. Each mode's panel is built once
 * through the mode's create call and kept in an EnumMap until a reset clears it. Changes to the
 * spider configuration revision, segment changes and resets all lead back to refreshView.
 * refreshView reloads the prompt list, shows the selected mode's panel or a placeholder, and
 * refreshes the status bar. The centre shows the panel only when embeddings are enabled in the
 * configuration and a prompt is selected.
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
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.SplitPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.viewstate.ModeScopedConfig;
import seo.spider.ui.viewstate.StateListener;

import uk.co.mivotor.seospider.embeddings.EmbeddingSearch;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.ui.ElementIds;
import uk.co.mivotor.ui.crawloverview.AbstractOverviewPane;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.tabs.CustomisableTab;

public final class EmbeddingsOverviewTab extends AbstractOverviewPane implements StateListener {
    /**
     * Registers the tab with the controller before wrapping its root in a CustomisableTab, then
     * derives the element id from the tab's title.
     */
    public static EmbeddingsOverviewTab create(final CrawlSessionResults results,
                                               final MainWindowController controller,
                                               final Consumer<String> messageConsumer) {
        final EmbeddingsOverviewTab result = new EmbeddingsOverviewTab(results, messageConsumer);
        controller.addOverview(result);
        result.setTab(new CustomisableTab(
            Messages.translate("embeddings.overview.title"),
            Messages.translateRaw("embeddings.overview.title"),
            result.root));
        // register the tab id
        result.getTab().setTabId(ElementIds.overviewTab(result.getTab().getTitle()));
        return result;
    }

    /**
     * Private so that creation goes through create, which attaches the tab.
     */
    private EmbeddingsOverviewTab(final CrawlSessionResults results,
                                  final Consumer<String> messageConsumer) {
        super(results);
        this.messageConsumer = messageConsumer;

        this.root = new BorderPane();
        this.promptSelector = new DropDown<>(
            Collections.emptyList(),
            prompt -> promptName(prompt));
        // Changing the prompt only refreshes the status bar and disposes the current panel; it
        // does not rebuild the centre.
        this.promptSelector.setOnAction(prompt -> onPromptChanged(prompt));
        this.modeSelector = new DropDown<>(
            List.of(EmbeddingSelectorMode.values()),
            EmbeddingSelectorMode::getLabel,
            EmbeddingSelectorMode::getTooltip);
        // SEARCH is the starting mode, and resetView restores it.
        this.modeSelector.setSelectedItem(EmbeddingSelectorMode.SEARCH);
        this.modeSelector.setOnAction(this::showMode);
        // The status bar reads the prompt lazily through selectedPrompt, so it follows the
        // drop-down without being told.
        this.bottomBar = new EmbeddingStatusBar(this.results, this::selectedPrompt);
        this.panelCache = new EnumMap<>(EmbeddingSelectorMode.class);

        // listen to changes
        this.results.getSpiderConfig().revisionProperty().addListener(
            (InvalidationListener) observable -> Platform.runLater(this::onConfigurationChanged));

        final HBox promptRow = new ButtonRowBuilder()
            .setPadding(new Insets(5))
            .setEmbedded()
            .build();
        promptRow.getChildren().addAll(
            new Label(Messages.translate("embeddings.prompt.label")),
            this.promptSelector.getNode(),
            Spacers.hgrowSpacer(Priority.ALWAYS));
        promptRow.setSpacing(10);
        promptRow.setAlignment(Pos.CENTER_LEFT);
        final HBox modeRow = new ButtonRowBuilder()
            .setPadding(new Insets(5))
            .setEmbedded()
            .build();
        modeRow.getChildren().addAll(
            new Label(Messages.translate("overview.embeddings.titlebar.display")),
            this.modeSelector.getNode(),
            Spacers.hgrowSpacer(Priority.ALWAYS));
        modeRow.setSpacing(10);
        modeRow.setAlignment(Pos.CENTER_LEFT);
        this.root.setTop(new VBox(promptRow, modeRow));
        this.root.setBottom(this.bottomBar.getNode());

        // Runs once at construction, so the centre shows a panel or placeholder before the tab is
        // first displayed.
        refreshView();
    }

    @Override
    public void reset() {
        reload();
    }

    @Override
    public boolean isReady() {
        // Readiness is the same embeddings-enabled flag that showMode checks.
        return results.getSpiderConfig().getPersistableState().getEmbeddingsConfig().getEnabled();
    }

    @Override
    protected void onSegmentChange() {
        reload();
    }

    @Override
    protected void loadContent() {
    }

    @Override
    public void onShow(final ModeScopedConfig config) {
    }

    @Override
    public void onHide(final ModeScopedConfig config) {
    }

    @Override
    public void refresh() {
        refreshView();
    }

    private void resetView() {
        this.bottomBar.reset();
        this.panelCache.clear();
        // detach the handler so that resetting the selection
        // does not build a panel
        this.modeSelector.setOnAction(modeId -> {});
        this.modeSelector.setSelectedItem(EmbeddingSelectorMode.SEARCH);
        this.modeSelector.setOnAction(this::showMode);
    }

    /**
     * Reset must come first: clearing the cache forces refreshView to build fresh panels rather
     * than reuse old ones.
     */
    private void reload() {
        resetView();
        refreshView();
    }

    /**
     * Runs on the FX thread because the revision listener posts it through Platform.runLater. The
     * listener may fire from any thread.
     */
    private void onConfigurationChanged() {
        LOGGER.info("Configuration Changed");
        refreshView();
        LOGGER.debug("Configuration Changed completed");
    }

    /**
     * Prompts load before showMode so that selectedPrompt reflects the current configuration when
     * the panel is chosen.
     */
    private void refreshView() {
        loadPrompts();
        showMode(this.modeSelector.getSelectedItem());
        this.bottomBar.refresh();
    }

    /**
     * The disposed panel stays in panelCache, and showMode hands that same instance back for its
     * mode.
     */
    private void onPromptChanged(final EmbeddingPrompt selected) {
        tracer.track("Change prompt");
        this.bottomBar.refresh();
        if (this.currentPanel != null) {
            this.currentPanel.dispose();
        }
    }

    /**
     * Both drop-downs are disabled first and re-enabled only when a panel is actually shown. With
     * the feature off or no prompt, the user cannot switch prompt or mode.
     */
    private void showMode(final EmbeddingSelectorMode mode) {
        this.promptSelector.setDisable(true);
        this.modeSelector.setDisable(true);
        final boolean enabled = this.results
            .getSpiderConfig()
            .getPersistableState()
            .getEmbeddingsConfig().getEnabled();
        if (enabled) {
            if (selectedPrompt() != null) {
                this.promptSelector.setDisable(false);
                this.modeSelector.setDisable(false);
                // One panel per mode, built lazily on first display and reused until resetView
                // clears the cache. Switching from SEARCH to another mode and back returns the
                // first SEARCH panel.
                this.currentPanel = this.panelCache.computeIfAbsent(
                    mode,
                    m -> m.create(this.results,
                                  this::selectedPrompt,
                                  this.messageConsumer));
                // A new vertical SplitPane wraps the panel on every call, replacing whatever the
                // centre held.
                final SplitPane splitPane = new SplitPane();
                splitPane.orientationProperty().set(Orientation.VERTICAL);
                splitPane.getItems().add(this.currentPanel.getNode());
                this.root.setCenter(splitPane);
            } else {
                this.root.setCenter(Placeholders.createTextBox(
                    Messages.translate("overview.embeddings.display.placeholder.add_prompts"),
                    TextAlignment.CENTER,
                    "placeholder_text"));
            }
        } else {
            this.root.setCenter(Placeholders.createTextBox(
                Messages.translate("overview.embeddings.display.placeholder.enable_feature"),
                TextAlignment.LEFT,
                "placeholder_text"));
        }
    }

    /**
     * Drop-down label for a prompt, resolved against the current persistable configuration.
     */
    private String promptName(final EmbeddingPrompt prompt) {
        return EmbeddingSearch.promptText(
            this.results.getSpiderConfig().getPersistableState(),
            prompt);
    }

    private void loadPrompts() {
        final SpiderConfigPersistableState config = this.results.getSpiderConfig().getPersistableState();
        final List<EmbeddingPrompt> prompts = EmbeddingSearch.listEmbeddingPrompts(config);

        // With no prompts the selector is cleared and disabled, so selectedPrompt returns whatever
        // the empty drop-down yields. The non-empty branch does not re-enable it; showMode does
        // that.
        if(prompts.isEmpty()) {
            this.promptSelector.setDisable(true);
            this.promptSelector.setItems(Collections.emptyList());
        } else {
            this.promptSelector.setItems(prompts);
            this.promptSelector.selectFirst();
        }
    }

    private EmbeddingPrompt selectedPrompt() {
        return this.promptSelector.getSelectedItem();
    }

    private final BorderPane root;
    private final DropDown<EmbeddingPrompt> promptSelector;
    private final DropDown<EmbeddingSelectorMode> modeSelector;
    private final EmbeddingStatusBar bottomBar;
    /**
     * Keyed by mode, and emptied only by resetView.
     */
    private final Map<EmbeddingSelectorMode, EmbeddingPanel> panelCache;
    private final Consumer<String> messageConsumer;

    /**
     * Null until showMode first builds a panel; afterwards it holds the last panel shown.
     */
    private EmbeddingPanel currentPanel;

    private static final Logger LOGGER = LogManager.getLogger(EmbeddingsOverviewTab.class);
    private static final AnalyticsTracker tracer = new AnalyticsTracker("Embeddings Overview Tab");
}
