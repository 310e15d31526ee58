/*
 * Base class for the export wizard pages, each tied to one ExportSettings2. It registers itself as
 * a preset listener on those settings, so presets reach the subclass's accept method. It keeps the
 * page content enabled only while the settings are selected: a property listener handles later
 * changes, and onBuilt and onShown apply the current value. When the settings carry a non-blank
 * label, the header is swapped for a clickable warning.
 */
package uk.co.mivotor.seospider.ui.export_views;

import java.util.Optional;

import javafx.beans.value.ObservableValue;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.text.TextFlow;

import uk.co.mivotor.seospider.exports.ExportPresetListener;
import uk.co.mivotor.seospider.exports.ExportSettings2;
import uk.co.mivotor.utils.config.section.ValidatorGroupPage;
import uk.co.mivotor.utils.ui.controls.AlertLevel;
import uk.co.mivotor.utils.ui.controls.InfoBox;
import uk.co.mivotor.utils.ui.nodes.text.TextFlowFactory;

public abstract class ExportPanel extends ValidatorGroupPage implements ExportPresetListener
{
   protected final ExportSettings2 exportSettings;

   protected ExportPanel(String summary, ExportSettings2 exportSettings)
   {
      super(summary);
      this.exportSettings = exportSettings;
      exportSettings.addListener(this);
      // The listener uses the new value, so unselecting the export immediately disables the
      // content.
      exportSettings.selectedProperty()
              .addListener((ObservableValue<? extends Boolean> value, Boolean b, Boolean b1) -> setContentEnabled(b1));
   }

   @Override
   public final Optional<String> getSummary()
   {
      // Pages built on this class report no summary text.
      return Optional.empty();
   }

   @Override
   protected final Node createHeader()
   {
      Node headerNode = super.createHeader();
      // With a blank label, the default header from the superclass is kept.
      if (!exportSettings.getLabel().isBlank())
      {
         // A clickable warning replaces the header while the export is not selected
         TextFlow flow = TextFlowFactory.create(exportSettings.getLabel());
         Node infobox = InfoBox.createInfoBox(AlertLevel.WARNING, flow);
         infobox.visibleProperty().bind(exportSettings.selectedProperty().not());
         infobox.managedProperty().bind(exportSettings.selectedProperty().not());
         // A click runs the settings' change callback.
         infobox.setOnMouseClicked((MouseEvent event) -> exportSettings.getOnChange().run());
         infobox.setCursor(Cursor.HAND);
         headerNode = infobox;
      }
      return headerNode;
   }

   @Override
   public final void onBuilt()
   {
      setContentEnabled(exportSettings.isSelected());
   }

   @Override
   public void onShown()
   {
      setContentEnabled(exportSettings.isSelected());
   }

   /**
    * Only the direct children of content are disabled; nested nodes follow through JavaFX's
    * inherited disabled state. Package-private so LookerStudioPage can extend the behaviour.
    */
   void setContentEnabled(boolean connectionsAvailable)
   {
      content.getChildrenUnmodifiable().forEach(node -> node.setDisable(!connectionsAvailable));
   }
}
