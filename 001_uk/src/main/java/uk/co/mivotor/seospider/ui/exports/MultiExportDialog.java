package uk.co.mivotor.seospider.ui.exports;

import java.nio.file.Path;

import javafx.stage.Window;

import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.MainWindowController;

import uk.co.mivotor.seospider.exports.ExportSelection;
import uk.co.mivotor.seospider.exports.MultiExporter;
import uk.co.mivotor.seospider.exports.MultiExportProperties;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.bg.buttons.StandardButtons;

/**
 * A modal dialog that organizes the various exports that are available after a crawl.
 */
public final class MultiExportDialog {
    private final Window owner;
    private final OutputSettingsPanel outputSettingsPage;
    private final CrawlSessionResults spiderConfig;
    private final MultiExportProperties exportSettings;

    /**
     * Creates a new export dialog for the given owner window, crawl results and main window.
     *
     * @param owner Main window we're attached to
     * @param spiderConfig crawl session results
     * @param mainWindow controller of main window
     */
    public MultiExportDialog(Window owner, CrawlSessionResults spiderConfig, MainWindowController mainWindow) {
        this.spiderConfig = spiderConfig;

        // The export settings read and write the UI config, so changes persist with it.
        final var uiConfig = spiderConfig.getSpiderConfig().getExcludeConfig().getDisplayConfig();
        this.exportSettings = new MultiExportProperties(uiConfig);

        outputSettingsPage = new OutputSettingsPanel(
                Messages.translate("multi-export.title"),
                Messages.translate("exports.output_settings"),
                exportSettings);
        this.owner = owner;

        final Path outputFolder = spiderConfig.getSpiderConfig().getInternalUrlSettings().getDirectory();
        // The config is read lazily from the active slot's session each time it is asked.
        final var exportSelection = new ExportSelection(spiderConfig, () -> spiderConfig.getSession(spiderConfig.getActiveSlot()).getConfig());

        final var outputSettings = new OutputSettingsPane(
                exportSettings, uiConfig, outputFolder, exportSelection, uiConfig::getDefaultFilenamePattern);
        final var spreadsheets = new SpreadsheetsExportSection(exportSettings, exportSelection);
        final var localFiles = new LocalFilesExportSection(exportSettings, exportSelection);
        final var dataStudio = new DataStudioExportPanel(exportSettings, exportSelection);
        final var presets = new PresetsExportPanel(exportSettings, uiConfig, outputFolder, exportSelection);

        // Sections appear in the dialog in the order they are added.
        outputSettingsPage.addItem(outputSettings);
        outputSettingsPage.addItem(spreadsheets);
        outputSettingsPage.addItem(localFiles);
        outputSettingsPage.addItem(dataStudio);
        outputSettingsPage.addItem(presets);

        // Handle our button.
        outputSettingsPage.setButtonHandler(result -> {
            // Any other button, such as cancel, closes without exporting.
            if (result == StandardButtons.EXPORT_NO_ELLIPSIS) {
                // Run the export with the chosen settings.
                final var exporter = new MultiExporter(owner, this.spiderConfig, mainWindow);
                exporter.export(exportSettings);
            }
        });
    }

    /**
     * Shows the export dialog.
     */
    public void show() {
        // The close check always allows closing.
        outputSettingsPage.showDialog(owner, () -> true);
    }
}
