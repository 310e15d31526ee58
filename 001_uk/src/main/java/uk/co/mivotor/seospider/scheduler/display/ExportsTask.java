/*
 * Builds the Exports settings page for a scheduled task: a settings index headed by a translated
 * summary whose entries are five export panels. All five panels share one ExportSelection built
 * from the crawl results and config source, so a selection made in one is the same object the
 * others read. The navigation action goes to the superclass, while the refresh callback is handed
 * to the selection.
 */
package uk.co.mivotor.seospider.scheduler.display;

import static uk.co.mivotor.seospider.i18n.Messages.translate;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.scene.Node;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.UiConfig;
import uk.co.mivotor.seospider.exports.ExportSelection;
import uk.co.mivotor.seospider.scheduler.Task2;
import uk.co.mivotor.seospider.ui.exports.DataStudioExportPanel;
import uk.co.mivotor.seospider.ui.exports.LocalFilesExportSection;
import uk.co.mivotor.seospider.ui.exports.OutputSettingsPane;
import uk.co.mivotor.seospider.ui.exports.PresetsExportPanel;
import uk.co.mivotor.seospider.ui.exports.SpreadsheetsExportSection;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.settings.ConfigNode;
import uk.co.mivotor.utils.settings.SettingsIndex;

/**
 * Summary of exports managed by a task.
 */
public final class ExportsTask extends SettingsIndex {

    ExportsTask(
        Task2 task,
        UiConfig config,
        Path defaultFilePath,
        CrawlSessionResults crawlResults,
        Supplier<SpiderConfigPersistableState> configSource,
        Consumer<ConfigNode> navigationAction,
        Runnable refreshNode
    ) {
        super(
            translate("scheduling.task.exports.summary"),
            createItems(task, config, defaultFilePath, crawlResults, configSource, refreshNode),
            navigationAction
        );
    }

    /**
     * Builds the panels in list order with the output defaults pane first; the returned list is a
     * mutable ArrayList copy of the immutable List.of result.
     */
    private static List createItems(
        Task2 task,
        UiConfig config,
        Path defaultFilePath,
        CrawlSessionResults crawlResults,
        Supplier<SpiderConfigPersistableState> configSource,
        Runnable refreshNode
    ) {
        var exportSelection = new ExportSelection(crawlResults, configSource);
        // Links the selection to the task's headless property, with the translated
        // headless-required message and the refresh callback.
        exportSelection.setAction(task.headlessProperty(), translate("scheduling.headless_required"), refreshNode);

        // The defaults pane takes the filename pattern from the config through a method reference,
        // so it reads the current value each time it asks.
        var defaults = new OutputSettingsPane(
            task,
            config,
            defaultFilePath,
            exportSelection,
            config::getDefaultFilenamePattern
        );

        return new ArrayList<>(List.of(
            defaults,
            new SpreadsheetsExportSection(task, exportSelection),
            new LocalFilesExportSection(task, exportSelection),
            new DataStudioExportPanel(task, exportSelection),
            new PresetsExportPanel(task, config, defaultFilePath, exportSelection)
        ));
    }

    @Override
    public String getLocalizedName() {
        return translate("scheduling.task.exports");
    }

    @Override
    public String getDevName() {
        // Fixed untranslated name, unlike the localized name above.
        return "Exports";
    }

    @Override
    public Node getIcon() {
        return IconFonts.iconOf(Icon.UPLOAD);
    }
}
