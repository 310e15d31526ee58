/*
 * Builds the toolbar above the error table. It holds a diff-side dropdown shown for crawl-diff
 * sessions, an export button, a spacer, a rerun button and a button that opens the spelling and
 * grammar configuration. Choosing a side updates the stored mode and calls back into the owning
 * tab, and the export reads that stored mode to pick the session. setBusy, disable and enable let
 * the tab switch buttons as crawls start and finish. setState must be called before the config
 * button is used.
 */
package uk.co.mivotor.ui.crawloverview.languageerrors;

import java.util.Arrays;
import java.util.Objects;
import java.util.function.Consumer;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.Priority;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.ResultsState;
import seo.spider.ui.SerpExportState;
import seo.spider.ui.TableExportSource;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.UiHost;

import uk.co.mivotor.ui.ElementIds;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.languageerrors.LanguageRerunButton;
import uk.co.mivotor.utils.ui.JavaFxIds;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.settings.Notifier;

/**
 * Toolbar for the Spelling and Grammar overview tab. Houses the diff selector,
 * export, rerun, and open-config buttons.
 */
final class OverviewToolbar
{
    private final ToolBar toolBar = new ToolBar();
    private final LanguageErrorsTable table;
    private final Button exportButton;
    private final Button configButton;
    private final LanguageRerunButton rerunButton;
    /**
     * Side chosen in the dropdown; read by the export and by the tab through getMode.
     */
    private DiffMode currentMode = DiffMode.CURRENT;
    private Notifier crawlState;

    OverviewToolbar(CrawlSessionResults results,
                    UiHost mainWindowController,
                    LanguageErrorsTable table,
                    ResultsState state,
                    Consumer<DiffMode> onModeChange)
    {
        this.table = table;

        toolBar.setPrefHeight(33);

        this.exportButton = new ButtonBuilder()
                .text(Messages.translate("button.export"))
                .graphic(FontAwesome.Glyph.UPLOAD)
                .eventHandler(() -> {
                    // The exporter is built on each click, so the owner window is looked up from
                    // the table's current scene and the stored side selects which session's data
                    // is exported.
                    SerpExportState exporter = new SerpExportState(
                            () -> FxThreads.findOwnerWindow(table.getNode()), results);

                    exporter.exportNamedView(
                            currentMode.getDiffType(),
                            Messages.translate("spelling_and_grammar_errors_report_summary.filename"),
                            Messages.translate("spelling_and_grammar_errors_report_summary.title"),
                            Messages.translate("spelling_and_grammar_errors_report_summary.title"),
                            new TableExportSource(table.getTable()));
                })
                .id(ElementIds.exportButton(table.getTable().getId()))
                .plain()
                .build();

        this.rerunButton = new LanguageRerunButton(
                "SpellingAndGrammarOverviewTab_rerun_button", results, mainWindowController, state);

        this.configButton = new ButtonBuilder()
                .graphic(FontAwesome.Glyph.COG)
                .eventHandler(() -> Objects.requireNonNull(crawlState).show(
                        JavaFxIds.fromUserFacingString(Messages.translate("configuration.spider.content.spelling_and_grammar.title"))))
                .build();
        configButton.setTooltip(ControlFactory.tooltip(Messages.translate("spelling_and_grammar.config_button_tooltip")));

        var tb = toolBar.getItems();
        var mode = new DropDown<>(Arrays.asList(DiffMode.values()), DiffMode::getLocalizedName);
        // Starts on the first constant, CURRENT, matching the initial value of currentMode.
        mode.selectFirst();
        mode.setOnAction((Consumer<DiffMode>) selected -> {
            currentMode = selected;
            onModeChange.accept(selected);
        });
        state.eventProperty().addListener((obs, old, crawlEvent) -> {
            // The dropdown is enabled only when the latest crawl event is in crawl-diff mode.
            mode.setDisable(crawlEvent.getMode() != SpiderMode.CRAWL_DIFF);
        });

        state.eventProperty().addListener((obs, old, crawlEvent) -> {
            // On every crawl event the dropdown goes back to its first entry. For crawl-diff
            // sessions it is inserted at the front of the toolbar, guarded against a second copy;
            // otherwise it is removed.
            mode.selectFirst();
            if (crawlEvent.getMode() == SpiderMode.CRAWL_DIFF)
            {
                if (!toolBar.getItems().contains(mode.getNode()))
                {
                    toolBar.getItems().add(0, mode.getNode());
                }
            }
            else
            {
                toolBar.getItems().remove(mode.getNode());
            }
        });
        // Handles a session already in crawl-diff mode when the toolbar is built. The item list is
        // still empty here, so the dropdown lands before the buttons added below.
        var initialEvent = state.eventProperty().getValue();
        if (initialEvent != null && initialEvent.getMode() == SpiderMode.CRAWL_DIFF)
        {
            tb.add(mode.getNode());
        }

        toolBar.getItems().add(exportButton);
        toolBar.getItems().add(Spacers.hgrowSpacer(Priority.ALWAYS));
        toolBar.getItems().add(rerunButton.getNode());
        toolBar.getItems().add(configButton);

        // Export stays disabled while no LanguageTool check is enabled, re-evaluated whenever that
        // configuration changes.
        results.getSpiderConfig().getLanguageToolConfig().addChangeListener(() -> {
            SpiderConfig spiderConfig = results.getSpiderConfig();
            boolean enabled = spiderConfig.getLanguageToolConfig().isAnyCheckEnabled();

            exportButton.setDisable(!enabled);
        });
    }

    final void setState(Notifier crawlState)
    {
        this.crawlState = crawlState;
    }

    final void setBusy()
    {
        // While busy, export is off but the configuration stays reachable.
        exportButton.setDisable(true);
        configButton.setDisable(false);
    }

    final void disable()
    {
        toolBar.setDisable(true);
    }

    final void enable()
    {
        toolBar.setDisable(false);
        // Export becomes possible only once the table holds rows.
        exportButton.setDisable(table.getTable().getItems().isEmpty());
        configButton.setDisable(false);
    }

    final Node getNode()
    {
        return toolBar;
    }

    final DiffMode getMode()
    {
        return currentMode;
    }
}
