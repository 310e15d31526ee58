/*
 * Local-files page of the export wizard, with three checkboxes: save crawl, create XML sitemap and
 * create images sitemap. The boxes are seeded from the ExportProperties at construction and from
 * each preset through accept. Their selected states are bound one-way into the properties, so the
 * properties follow the boxes and never the reverse. The page's label and name are fixed values
 * used by the wizard.
 */
package uk.co.mivotor.seospider.ui.export_views;

import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Region;

import uk.co.mivotor.seospider.exports.ExportPreset;
import uk.co.mivotor.seospider.exports.ExportProperties;
import uk.co.mivotor.seospider.exports.ExportSettings;
import uk.co.mivotor.seospider.exports.ExportSettings2;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.config.section.controls.GridPanes;

public final class LocalFilesPage extends ExportPanel
{
   /**
    * Only this label is a field; the other two row labels are created inline in createContent.
    */
   private final Label saveCrawlLabel = new Label(Messages.get("exports.savecrawl"));
   private final CheckBox saveCrawlBox = new CheckBox();
   private final CheckBox sitemapBox = new CheckBox();
   private final CheckBox imagesSitemapBox = new CheckBox();
   private final ExportProperties exportSettings3;

   public LocalFilesPage(ExportProperties exportSettings, ExportSettings2 settings)
   {
      super(Messages.get("exports.localfiles.summary"), settings);
      exportSettings3 = exportSettings;
      // Fixed ids give each checkbox a stable handle for lookup and styling.
      saveCrawlBox.setId("exports_save_crawl");
      sitemapBox.setId("exports_create_sitemap");
      imagesSitemapBox.setId("exports_create_images_sitemap");
      // Seeds the boxes before binding, so each property takes the seeded value as soon as it is
      // bound.
      applySettings(exportSettings);
      LocalFilesPage page = this;
      exportSettings3.saveCrawlProperty().bind(page.saveCrawlBox.selectedProperty());
      page.exportSettings3.createSitemapProperty().bind(page.sitemapBox.selectedProperty());
      page.exportSettings3.createImagesSitemapProperty().bind(page.imagesSitemapBox.selectedProperty());
   }

   @Override
   public final Region createContent()
   {
      GridPane pane;
      (pane = GridPanes.createGridPane()).getColumnConstraints().add(GridPanes.createColumnConstraints());
      pane.add(saveCrawlLabel, 0, 0);
      pane.add(saveCrawlBox, 1, 0);
      pane.add(new Label(Messages.get("exports.createxml")), 0, 1);
      pane.add(sitemapBox, 1, 1);
      pane.add(new Label(Messages.get("exports.createimages")), 0, 2);
      pane.add(imagesSitemapBox, 1, 2);
      GridPanes.centerNodesVertically(pane);
      return pane;
   }

   @Override
   public final String getName()
   {
      return Messages.get("exports.localfiles");
   }

   @Override
   public final String getLabel()
   {
      // A fixed, untranslated label, unlike the translated name above.
      return "Local Files";
   }

   @Override
   public final void accept(ExportPreset preset)
   {
      // The preset must be an ExportSettings, otherwise this cast throws ClassCastException.
      applySettings((ExportSettings)preset);
   }

   private void applySettings(ExportSettings settings)
   {
      // Open-after-export drives the save-crawl box, overview drives the sitemap box and summary
      // drives the images-sitemap box.
      saveCrawlBox.setSelected(settings.isOpenAfterExport());
      sitemapBox.setSelected(settings.isOverview());
      imagesSitemapBox.setSelected(settings.isSummary());
   }
}
