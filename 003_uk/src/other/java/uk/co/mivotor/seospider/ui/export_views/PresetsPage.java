/*
 * Presets page of the export wizard. Save passes the shared export properties to an
 * ExportPresetEditor backed by a preset store under "exports/presets" in the output path. When the
 * editor reports the saved presets, the first one is applied to the ExportSelection and a success
 * alert names it. Reset asks for confirmation, then applies the preset returned by the editor's
 * createFileChooser. The page shows the save and reset rows above a separator, followed by the
 * editor's own content.
 */
package uk.co.mivotor.seospider.ui.export_views;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Separator;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.ui.SpiderConfig;

import uk.co.mivotor.seospider.exports.ExportPreset;
import uk.co.mivotor.seospider.exports.ExportPresetStore;
import uk.co.mivotor.seospider.exports.ExportProperties;
import uk.co.mivotor.seospider.exports.ExportOptions;
import uk.co.mivotor.seospider.exports.ExportSelection;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.settings.SettingsSection2;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.ui.dialogs.alerts.ConfirmAlert;
import uk.co.mivotor.utils.ui.dialogs.alerts.InfoAlert;
import uk.co.mivotor.utils.ui.nodes.WindowUtils;

public final class PresetsPage extends SettingsSection2
{
   /**
    * The shared export properties from the dialog, kept under their ExportOptions type and handed
    * to the editor on save.
    */
   private final ExportOptions preset;
   private final ExportPresetEditor presetEditor;
   private final ExportSelection exportSettings;

   public PresetsPage(ExportProperties preset, SpiderConfig spiderConfig,
      Path outputPath, ExportSelection exportSettings)
   {
      super(Messages.translate("exports.presets.summary"));
      this.preset = preset;
      // The editor and its store get the same "exports/presets" key; onSaved is the callback the
      // editor calls with the saved presets.
      ExportPresetEditor editor = new ExportPresetEditor(root,
              "exports/presets", spiderConfig, this::onSaved,
              new ExportPresetStore(outputPath, "exports/presets"));
      presetEditor = editor;
      this.exportSettings = exportSettings;
   }

   @Override
   protected final Region createContent()
   {
      VBox box;
      ObservableList children = (box = new VBox(10.0)).getChildren();
      Node[] nodes = new Node[3];
      PresetsPage presetsPage = this;
      // A two-row grid with each button in column 0 and its description in column 1.
      GridPane pane = new GridPane();
      GridPane gridPane = pane;
      pane.setHgap(10.0);
      pane.setVgap(10.0);
      Label label = new Label(Messages.translate("multi-export.button.save.description"));
      // The save text comes from the general utils messages, not this package's messages.
      Button save = new ButtonBuilder().graphic(FontAwesome.Glyph.SAVE)
              .text(uk.co.mivotor.utils.messages.Messages.translate("button.save"))
              .eventHandler(() -> presetsPage.save()).build();
      // Both buttons get the same preferred width of 80 so the description column lines up.
      save.setPrefWidth(80.0);
      gridPane.add(save, 0, 0);
      gridPane.add(label, 1, 0);
      Label label2 = new Label(Messages.translate("multi-export.button.reset.description"));
      // Marked as dangerous because reset replaces the current export choices.
      Button reset = new ButtonBuilder().graphic(FontAwesome.Glyph.UNDO)
              .text(Messages.translate("multi-export.button.reset")).isDangerous()
              .eventHandler(() -> presetsPage.reset()).build();
      reset.setPrefWidth(80.0);
      gridPane.add(reset, 0, 1);
      gridPane.add(label2, 1, 1);
      Node pane2 = pane;
      nodes[0] = pane2;
      nodes[1] = new Separator();
      nodes[2] = presetEditor.getContent();
      children.addAll(nodes);
      return box;
   }

   @Override
   public final Optional<String> getDescription2()
   {
      return Optional.empty();
   }

   @Override
   public final String getName()
   {
      return Messages.translate("exports.presets");
   }

   @Override
   public final String getSlug()
   {
      // A fixed, untranslated slug, unlike the translated name above.
      return "Presets";
   }

   private void onSaved(List<ExportPreset> presets)
   {
      // Only the first entry is applied; getFirst throws NoSuchElementException if the list is
      // empty.
      ExportPreset newPreset = presets.getFirst();
      exportSettings.applyPreset(newPreset);
      InfoAlert.show(WindowUtils.getWindow(root), Messages.translate("multi-export.success"),
                       Messages.translate("multi-export.success.description", newPreset.getName()));
   }

   private void save()
   {
      ExportOptions presetSettings = preset;
      // Saving does not apply anything directly; the selection changes only when the editor calls
      // onSaved.
      presetEditor.addPreset(presetSettings);
   }

   private void reset()
   {
      // If the user declines, nothing changes.
      boolean confirmed = ConfirmAlert.show(WindowUtils.getWindow(root),
            Messages.translate("multi-export.confirm_reset"),
            Messages.translate("multi-export.confirm_reset.description"));
      if (confirmed)
      {
         // The preset returned by the editor's createFileChooser replaces the current selection.
         ExportPreset preset = presetEditor.createFileChooser();
         exportSettings.applyPreset(preset);
      }
   }
}
