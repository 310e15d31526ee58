/*
 * Assembles the multi-export wizard for one crawl's results. One MultiExportProperties object is
 * created from the spider config and handed to the wizard and to every page, so edits on any page
 * land in the object that confirm later exports. The constructor builds and wires everything; show
 * then opens the wizard over the given window. Export starts only from the button handler, and
 * only when the confirm button is pressed.
 */
package uk.co.mivotor.seospider.ui.export_views;

import java.nio.file.Path;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.SpiderConfig;

import uk.co.mivotor.seospider.exports.ExportSelection;
import uk.co.mivotor.seospider.exports.MultiExportProperties;
import uk.co.mivotor.seospider.exports.MultiExporter;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.settings.SimpleSettingsDialog;
import uk.co.mivotor.utils.settings.SettingsTreeDialog;
import uk.co.mivotor.utils.ui.dialogs.buttons.ButtonTypes;
import uk.co.mivotor.seospider.ui.exports.DataStudioExportPanel;
import uk.co.mivotor.seospider.ui.exports.LocalFilesExportSection;
import uk.co.mivotor.seospider.ui.exports.OutputSettingsPanel;

public final class ExportDialog
{
   private final Window window;
   private final SimpleSettingsDialog wizard;
   /**
    * Holds the crawl results despite its name; the confirm handler passes them to MultiExporter.
    */
   private final CrawlSessionResults spiderConfig;
   private final MultiExportProperties exportSettings;

   public ExportDialog(Window window, CrawlSessionResults results,
      MainWindowController mainController)
   {
       spiderConfig = results;
      CrawlSessionResults resultsCopy = results;
      SpiderConfig seoSpiderState = results.getSpiderConfig().getExportOptions().getSpiderConfig();
      exportSettings = new MultiExportProperties(seoSpiderState);
      wizard = new OutputSettingsPanel(Messages.translate("multi-export.title"),
              Messages.translate("exports.output_settings"), exportSettings);
      this.window = window;
      CrawlSessionResults resultsRef = results;
      Path outputPath = results.getSpiderConfig().getOutputOptions().getOutputPath();
      CrawlSessionResults resultsOwner = results;
      // The supplier is evaluated when called, not here, so it reads the display option of
      // whichever slot is active at that time.
      ExportSelection settings2 = new ExportSelection(resultsOwner.getCrawlElements(),
              () -> resultsOwner.displayOptionsFor(resultsOwner.getActiveSlot()).isOptionOne());
      FileExportPage filePage = new FileExportPage(exportSettings,seoSpiderState,
              outputPath, settings2);
      GoogleSheetPage sheetPage = new GoogleSheetPage(exportSettings, settings2);
      LocalFilesExportSection localPage = new LocalFilesExportSection(exportSettings, settings2);
      DataStudioExportPanel lookerPage = new DataStudioExportPanel(exportSettings, settings2);
      PresetsPage presetsPage = new PresetsPage(exportSettings,seoSpiderState,
              outputPath, settings2);
      wizard.addItem(filePage);
      wizard.addItem(sheetPage);
      wizard.addItem(localPage);
      wizard.addItem(lookerPage);
      wizard.addItem(presetsPage);
      // Runs for every wizard button; any button other than confirm does nothing in this handler.
      wizard.setButtonHandler(buttonType -> {
         MainWindowController controller = mainController;
         Window windowRef = window;
         ButtonType selected = buttonType;
         ExportDialog dialog = this;
         if (selected == ButtonTypes.CONFIRM)
         {
            // A new MultiExporter is created on each confirm, using the dialog's results and the
            // shared export settings.
            MultiExporter multi = new MultiExporter(windowRef, dialog.spiderConfig, controller);
            multi.export(dialog.exportSettings);
         }
      });
   }

   public final void show()
   {
      SettingsTreeDialog wizardRef = wizard;
      Window windowRef = window;
      SimpleSettingsDialog wizardPane = (SimpleSettingsDialog)wizardRef;
      // Opens the wizard with the stored window as owner; the other two arguments are passed as
      // null.
      wizardRef.show(windowRef, null, null);
   }
}
