/*
 * Builds an embeddings overview panel in one BorderPane, with a prompt selector and a display-mode
 * selector in the top toolbar, an action bar at the bottom, and a center that changes with the
 * current state. refresh reloads the prompt list from the embeddings configuration and then
 * redraws the center for the current mode. The center shows the mode's detail view when the
 * embeddings check passes and a prompt is selected, and a placeholder otherwise. Detail views are
 * built lazily, one per mode, and reused until reload clears them and resets the mode to SEARCH.
 * Configuration changes are handed to the JavaFX thread before refreshing.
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

import seo.spider.results.id1801461608;
import seo.spider.ui.id1826366424;

import uk.co.mivotor.utils.V.a.id1575318163;

public final class EmbeddingsOverview extends uk.co.mivotor.ui.crawloverview.id1986286646
        implements seo.spider.ui.l.id185793919 {

    private static final Logger LOG = LogManager.getLogger(EmbeddingsOverview.class);

    private final BorderPane root;
    private final id1575318163<EmbeddingPrompt> promptSelector;
    private final id1575318163<id406866189> modeSelector;
    private final id1491090013 actions;
    /**
     * One cached detail view per mode. showMode fills it on demand and resetModes empties it, so a
     * mode's view survives refresh but not reload.
     */
    private final Map<id406866189, id185793919> detailViews;
    private final Consumer<String> messageHandler;
    /**
     * The view now in the center. It stays null until showMode first builds one, which is why
     * showPrompt checks it.
     */
    private id185793919 detailView;

    private EmbeddingsOverview(id1801461608 results, Consumer<String> messageHandler) {
        super(results);
        this.messageHandler = messageHandler;
        this.root = new BorderPane();

        // Starts with no prompts. The list is filled by loadPrompts during the refresh at the end
        // of the constructor, and item labels come from promptLabel.
        promptSelector = new id1575318163<>(Collections.emptyList(), this::promptLabel);
        promptSelector.id1986286646(this::showPrompt);

        // SEARCH is chosen before showMode is attached as the handler. resetModes repeats this
        // same order, with a no-op handler attached while the value is set.
        modeSelector = new id1575318163<>(List.of(id406866189.values()), id406866189::id1986286646, id406866189::id142006137);
        modeSelector.id1986286646(id406866189.SEARCH);
        modeSelector.id1986286646(this::showMode);

        // The selected prompt is passed as a supplier, so actions reads the choice current at call
        // time rather than a copy taken here.
        actions = new id1491090013(this.id1986286646_2, this::selectedPrompt);
        detailViews = new EnumMap<>(id406866189.class);

        // Platform.runLater moves the refresh onto the JavaFX application thread and out of the
        // listener callback. The cast picks the InvalidationListener overload of addListener.
        this.id1986286646_2.id406866189()
                .id1986286646()
                .addListener((InvalidationListener) obs -> Platform.runLater(this::onConfigChanged));

        HBox toolbar = new uk.co.mivotor.utils.V.a.id1702790497()
                .id1986286646(new Insets(5)).id1986286646()
                .id185793919();
        // The element built with Priority.ALWAYS sits between the prompt group and the mode group.
        toolbar.getChildren()
                .addAll(
                        uk.co.mivotor.utils.e.b.a.id185793919.id1986286646(new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("embeddings.prompt.label")), promptSelector.id1986286646()),
                        uk.co.mivotor.utils.V.g.b.id185793919.id1986286646(Priority.ALWAYS),
                        uk.co.mivotor.utils.e.b.a.id185793919.id1986286646(new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("overview.embeddings.titlebar.display")), modeSelector.id1986286646())
                );
        root.setTop(toolbar);
        root.setBottom(actions.id1986286646());

        // Runs last so that every field used by loadPrompts and showMode already exists.
        refresh();
    }

    /**
     * Entry point for callers: it registers the new overview with the preferences manager and
     * wraps root with its title strings.
     */
    public static EmbeddingsOverview create(
            id1801461608 results,
            id1826366424 spiderPreferencesManager,
            Consumer<String> messageHandler
    ) {
        var overview = new EmbeddingsOverview(results, messageHandler);
        spiderPreferencesManager.id1986286646(overview);

        overview.id1986286646(new uk.co.mivotor.utils.V.b.id1986286646(
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("embeddings.overview.title"),
                uk.co.mivotor.seospider.w.id1986286646.id142006137("embeddings.overview.title"),
                overview.root));
        overview.id142006137().id1986286646(uk.co.mivotor.ui.id1986286646.id(overview.id142006137().id142006137()));

        return overview;
    }

    @Override
    public void id2017611188() {
        // Refreshes only, so cached detail views and the chosen mode are kept.
        refresh();
    }

    @Override
    public void id995128248() {
        // Unlike the refresh-only override, this clears cached views and resets the mode through
        // reload.
        reload();
    }

    @Override
    protected void id() {
    }

    @Override
    protected void id234677204() {
        reload();
    }

    @Override
    public boolean id1434253325() {
        // Uses the same embeddings check that showMode uses to choose between the view and the
        // enable-feature placeholder.
        return id1986286646_2.id406866189().id142006137().id1310657467().id1986286646();
    }

    @Override
    public void id1986286646(seo.spider.ui.l.id1986286646 progress) {}

    @Override
    public void id142006137(seo.spider.ui.l.id1986286646 progress) {}

    /**
     * The no-op handler keeps setting SEARCH from calling showMode while the cache is empty.
     * reload then draws the view once through refresh.
     */
    private void resetModes() {
        actions.id185793919();
        detailViews.clear();
        modeSelector.id1986286646((__) -> {});
        modeSelector.id1986286646(id406866189.SEARCH);
        modeSelector.id1986286646(this::showMode);
    }

    private void onConfigChanged() {
        LOG.info("Configuration Changed");
        refresh();
        LOG.debug("Configuration Changed completed");
    }

    /**
     * Prompts load first, so that selectedPrompt inside showMode sees the new list.
     */
    private void refresh() {
        loadPrompts();
        showMode(modeSelector.id406866189());
        actions.id142006137();
    }

    /**
     * The argument is ignored because the detail view reads the prompt itself through the
     * selectedPrompt supplier.
     */
    private void showPrompt(EmbeddingPrompt __) {
        actions.id142006137();
        if (detailView != null) detailView.C_();
    }

    private void showMode(id406866189 mode) {
        // Both selectors get true here and are switched back to false only on the path that shows
        // a detail view, so both placeholder paths leave them at true.
        promptSelector.id1986286646(true);
        modeSelector.id1986286646(true);
        final var embeddings = id1986286646_2.id406866189().id142006137();

        if (embeddings.id1310657467().id1986286646()) {
            if (selectedPrompt() != null) {
                promptSelector.id1986286646(false);
                modeSelector.id1986286646(false);

                // The view is created once per mode from that mode's factory. Because it receives
                // the prompt supplier, a cached view follows later prompt changes.
                detailView = detailViews.computeIfAbsent(
                        mode,
                        m -> mode.id1986286646(id1986286646_2, this::selectedPrompt, messageHandler)
                );

                // A new split pane is built on every call, even when the view comes from the
                // cache.
                var splitPane = new SplitPane();
                splitPane.orientationProperty().set(Orientation.VERTICAL);
                splitPane.getItems().add(detailView.B_());
                root.setCenter(splitPane);
            } else {
                // No prompts available placeholder
                root.setCenter(uk.co.mivotor.utils.V.g.b.id406866189.id1986286646(
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("overview.embeddings.display.placeholder.add_prompts"),
                        TextAlignment.CENTER,
                        "placeholder_text"
                ));
            }
        } else {
            // Feature disabled placeholder
            root.setCenter(uk.co.mivotor.utils.V.g.b.id406866189.id1986286646(
                    uk.co.mivotor.seospider.w.id1986286646.id1986286646("overview.embeddings.display.placeholder.enable_feature"),
                    TextAlignment.LEFT,
                    "placeholder_text"
            ));
        }
    }

    private String promptLabel(EmbeddingPrompt prompt) {
        return uk.co.mivotor.seospider.r.b.id1434253325.id1986286646(id1986286646_2.id406866189().id142006137(), prompt);
    }

    /**
     * For an empty list the selector also gets true before it is cleared. showMode then shows the
     * add-prompts placeholder whenever selectedPrompt returns null.
     */
    private void loadPrompts() {
        final var embeddings = id1986286646_2.id406866189().id142006137();
        var prompts = uk.co.mivotor.seospider.r.b.id1434253325.id1986286646(embeddings);

        if (prompts.isEmpty()) {
            promptSelector.id1986286646(true);
            promptSelector.id142006137(Collections.emptyList());
        } else {
            promptSelector.id142006137(prompts);
            promptSelector.id185793919();
        }
    }

    private EmbeddingPrompt selectedPrompt() {
        return promptSelector.id406866189();
    }

    private void reload() {
        resetModes();
        refresh();
    }
}
