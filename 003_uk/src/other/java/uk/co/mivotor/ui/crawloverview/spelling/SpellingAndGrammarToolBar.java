/*
 * Builds the tab's toolbar: a current/previous dropdown that appears only when comparing crawls,
 * an export button, a spacer, a rerun button and a config button. The dropdown stores the chosen
 * DiffMode, which the tab reads through getDiffMode() and which export uses to choose the session,
 * and it reports each change to the tab's callback. The tab turns the bar and the export button on
 * and off around data refreshes and deactivation. setCurrentError must be called before the config
 * button is pressed.
 */
package uk.co.mivotor.ui.crawloverview.spelling;

import java.util.Arrays;
import java.util.Objects;
import java.util.function.Consumer;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.Priority;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.results.ResultsManager;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.TabStateHolder;
import seo.spider.ui.VisibleColumnsChooser;
import seo.spider.ui.SelectionListener;
import seo.spider.ui.ExportLocationChooser;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.spelling.RerunButton;
import uk.co.mivotor.ui.NodeIds;
import uk.co.mivotor.utils.config.section.MessageSink;
import uk.co.mivotor.utils.ui.DialogPage;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.controls.Controls;
import uk.co.mivotor.utils.ui.controls.DropdownSelector;
import uk.co.mivotor.utils.ui.nodes.NodeUtils;
import uk.co.mivotor.utils.ui.nodes.factory.Spacers;

final class SpellingAndGrammarToolBar {

    private final ToolBar toolBar = new ToolBar();
    private final LanguageErrorsTable table;
    private final Button exportButton;
    private final RerunButton rerunButton;
    private final Button configButton;

    /**
     * Starts at CURRENT, which matches dropdown.selectFirst() because values() lists CURRENT
     * first.
     */
    private DiffMode diffMode = DiffMode.CURRENT;
    /**
     * Set through setCurrentError. showGrammarConfig throws a NullPointerException if it is still
     * null.
     */
    private MessageSink helpPopup;

    SpellingAndGrammarToolBar(final ResultsManager results,
                              final SelectionListener listener,
                              final LanguageErrorsTable table,
                              final TabStateHolder callback,
                              final Consumer<DiffMode> onDiffChanged) {
        this.table = table;

        // Export starts disabled. enableToolBar, disableExport and the mode-config listener toggle
        // it later.
        exportButton = new ButtonBuilder()
                .withText(Messages.get("button.export"))
                .withGlyph(FontAwesome.Glyph.UPLOAD)
                .withAction(() -> export(results))
                .withStyleId(NodeIds.exportButton(table.getTable().getId()))
                .disable()
                .build();

        rerunButton = new RerunButton(
                "SpellingAndGrammarOverviewTab_rerun_button",
                results,
                listener,
                callback);

        configButton = new ButtonBuilder()
                .withGlyph(FontAwesome.Glyph.COG)
                .withAction(this::showGrammarConfig)
                .build();

        configButton.setTooltip(Controls.createTooltip(
                Messages.get("spelling_and_grammar.config_button_tooltip"), 400.0));

        toolBar.setPrefHeight(33);
        final ObservableList<Node> items = toolBar.getItems();
        final DropdownSelector<DiffMode> dropdown = new DropdownSelector<>(Arrays.asList(DiffMode.values()), DiffMode::getTitle);
        dropdown.selectFirst();
        // Records the chosen side before notifying the tab, so the tab's reload reads the new mode
        // through getDiffMode().
        dropdown.setOnSelectionChanged(mode -> {
            SpellingAndGrammarToolBar.this.diffMode = mode;
            onDiffChanged.accept(mode);
        });
        callback.selectionProperty().addListener((o, oldValue, newValue) -> {
            // Hides the dropdown whenever the selected mode is not CRAWL_DIFF.
            dropdown.setVisible(newValue.getMode() == SpiderMode.CRAWL_DIFF);
        });
        // The current/previous selector is only placed on the toolbar when comparing crawls
        callback.selectionProperty().addListener((o, oldValue, newValue) -> {
            // Returns the dropdown to its first entry on every selection change. The node is added
            // at index 0 so that it stays leftmost, and the contains check keeps it from being
            // inserted twice.
            dropdown.selectFirst();
            if (newValue.getMode() == SpiderMode.CRAWL_DIFF) {
                if (!toolBar.getItems().contains(dropdown.getNode())) {
                    toolBar.getItems().add(0, dropdown.getNode());
                }
            } else {
                toolBar.getItems().remove(dropdown.getNode());
            }
        });
        // The dropdown is added whatever the mode. The selection listener removes it once the
        // selection moves to a mode other than CRAWL_DIFF.
        items.add(dropdown.getNode());
        toolBar.getItems().add(exportButton);
        toolBar.getItems().add(Spacers.spacer(Priority.ALWAYS));
        toolBar.getItems().add(rerunButton.getNode());
        toolBar.getItems().add(configButton);

        results.getConfig().getModeConfig().addListener(() -> {
            // Export is enabled only while the mode config reports that it is enabled.
            exportButton.setDisable(!results.getConfig().getModeConfig().isEnabled());
        });
    }

    final void setCurrentError(final MessageSink error) {
        helpPopup = error;
    }

    final void disableExport() {
        // Disabling export also re-enables the config button, so settings stay reachable after the
        // tab is deactivated.
        exportButton.setDisable(true);
        configButton.setDisable(false);
    }

    final void disableToolBar() {
        toolBar.setDisable(true);
    }

    final void enableToolBar() {
        toolBar.setDisable(false);
        // Export is enabled only when the table's sorted view holds at least one row.
        exportButton.setDisable(table.getTable().getItems().isEmpty());
        configButton.setDisable(false);
    }

    final Node getNode() {
        return toolBar;
    }

    final DiffMode getDiffMode() {
        return diffMode;
    }

    private void showGrammarConfig() {
        Objects.requireNonNull(helpPopup)
                .show(DialogPage.forKey(Messages.get("configuration.spider.content.spelling_and_grammar.title")));
    }

    private void export(final ResultsManager results) {
        // The window is resolved from the table node only when the chooser needs it. The summary
        // is exported for the selected side, using the table's visible columns.
        final ExportLocationChooser exportLocationChooser = new ExportLocationChooser(
                () -> NodeUtils.windowOf(table.getNode()),
                results);
        exportLocationChooser.exportSummary(
                diffMode.getDiffMode(),
                Messages.get("spelling_and_grammar_errors_report_summary.filename"),
                Messages.get("spelling_and_grammar_errors_report_summary.title"),
                Messages.get("spelling_and_grammar_errors_report_summary.title"),
                new VisibleColumnsChooser(table.getTable()));
    }
}
