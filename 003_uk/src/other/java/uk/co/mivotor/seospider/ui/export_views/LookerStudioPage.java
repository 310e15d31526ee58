/*
 * Looker Studio page of the export wizard. A checkbox turns on a custom summary, and a list mover
 * picks its columns from the overview columns of the current spider config. The chosen items are
 * content-bound into the ExportProperties custom columns, and the checkbox is bound into
 * exportCustomSummary. Whether the list can be used depends on three things: the page being
 * selected (setContentEnabled), the export being active (updateState) and the box being checked
 * (setSelectionEnabled). Turning any of them off disables the list, and disabling it also clears
 * the chosen columns. Available columns are reloaded each time the page is shown.
 */
package uk.co.mivotor.seospider.ui.export_views;

import java.util.List;
import java.util.function.Function;

import javafx.beans.binding.Bindings;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.reports.OverviewColumns;

import uk.co.mivotor.seospider.exports.ExportPreset;
import uk.co.mivotor.seospider.exports.ExportProperties;
import uk.co.mivotor.seospider.exports.ExportSettings;
import uk.co.mivotor.seospider.exports.ExportSettings2;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.scheduler.TaskValidator;
import uk.co.mivotor.seospider.scheduler.edit.LocalizedName;
import uk.co.mivotor.utils.ui.CssIds;
import uk.co.mivotor.utils.ui.controls.ListItemMover;
import uk.co.mivotor.utils.ui.controls.ListSelectionBuilder;

public final class LookerStudioPage extends ExportPanel
{
   private final CheckBox customSummaryBox;
   private final ListItemMover<LocalizedName> selectionView;
   private final SelectionBinding<LocalizedName> selectionBinding;
   private final ExportProperties exportSettings2;

   public LookerStudioPage(ExportProperties exportProperties, ExportSettings2 settings)
   {
      super(Messages.get("exports.looker_studio.summary"), settings);
      customSummaryBox = new CheckBox(Messages.get("exports.export_custom_summary"));
      // Gives each LocalizedName its localized text for display in the list.
      Function function = (Function<LocalizedName, String>)LocalizedName::getLocalizedName;
      ListItemMover selection = new ListSelectionBuilder<LocalizedName>(
                                        "looker_studio_selection_view", List.of(), List.of(), function).build();
      selection.getView().setPadding(new Insets(10.0));
      VBox.setVgrow(selection.getView(), Priority.ALWAYS);
      selectionView = selection;
      exportSettings2 = exportProperties;
      customSummaryBox.setId(CssIds.fromText(customSummaryBox.getText()));
      // Ties the chosen items to the page's selected flag and the checkbox; its node is placed
      // under the list in createContent and handed to validateSelection and resetSelection.
      selectionBinding = new SelectionBinding<>(selectionView.getSelectedItems(), exportSettings.selectedProperty(),
                                              customSummaryBox.selectedProperty());
      // Available columns are loaded before the settings are applied, so the columns from the
      // settings are set after the list has been populated.
      loadOptions((SpiderConfigPersistableState)exportSettings.getConfigSupplier().get());
      applySettings(exportProperties);
      LookerStudioPage page = this;
      // One-way content binding: each change to the chosen items is copied into the custom columns
      // list, including the clear done in setSelectionEnabled.
      Bindings.bindContent(this.exportSettings2.getCustomColumns(), page.selectionView.getSelectedItems());
      page.exportSettings2.exportCustomSummaryProperty().bind(page.customSummaryBox.selectedProperty());
      // Unchecking the box disables the list and empties the chosen columns; checking it
      // re-enables the list.
      page.customSummaryBox.selectedProperty().addListener(
              (ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) ->
                      page.setSelectionEnabled(newValue)
      );
      // Re-evaluates the checkbox and list state whenever the export's active flag changes.
      page.exportSettings.activeProperty().addListener(
              (ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) ->
                      page.updateState()
      );
   }

   @Override
   public final Region createContent()
   {
      VBox box;
      (box = new VBox(10.0)).getChildren()
              .addAll(new Node[] { customSummaryBox, selectionView.getView(), selectionBinding.getNode() });
      return box;
   }

   @Override
   public final void onShown()
   {
      // Reloads columns for the config as it is now, before the superclass reapplies the enabled
      // state.
      loadOptions((SpiderConfigPersistableState)exportSettings.getConfigSupplier().get());
      super.onShown();
   }

   @Override
   public final String getName()
   {
      return Messages.get("exports.looker_studio");
   }

   @Override
   public final String getLabel()
   {
      return "Looker Studio";
   }

   @Override
   public final void accept(ExportPreset preset)
   {
      applySettings((ExportSettings)preset);
   }

   @Override
   final void setContentEnabled(boolean connectionsAvailable)
   {
      super.setContentEnabled(connectionsAvailable);
      // When the page is deselected, the superclass call has just disabled the checkbox, so this
      // passes false, which disables the list and clears its chosen columns.
      setSelectionEnabled((customSummaryBox.isSelected() && !(customSummaryBox.isDisabled())));
      if (connectionsAvailable)
      {
         updateState();
         // While enabled, the chosen columns are checked with TaskValidator's custom-summary rule;
         // otherwise any validation state on the selection is reset.
         validateSelection(selectionBinding, TaskValidator::validateCustomSummaryColumns);
      }
      else
      {
         resetSelection(selectionBinding);
      }
   }

   private void loadOptions(SpiderConfigPersistableState state)
   {
      // Each overview column becomes a LocalizedName carrying its localized name and its dev name.
      List list = OverviewColumns.forState(state).stream().map(column ->
              new LocalizedName(column.getLocalizedName(), column.getDevName())).toList();
      selectionView.populate(list, selectionView.getSelectedItems());
   }

   private void applySettings(ExportSettings settings)
   {
      // The separate-files flag drives the custom-summary box, and the stored custom columns
      // become the chosen items.
      customSummaryBox.setSelected(settings.isSeparateFiles());
      selectionView.setSelectedItems(settings.getCustomColumns());
   }

   private void setSelectionEnabled(boolean selected)
   {
      selectionView.getView().setDisable(!selected);
      if (!selected)
      {
         // Through the content binding, clearing the chosen items also empties the exported custom
         // columns.
         selectionView.getSelectedItems().clear();
      }
   }

   // Without an active export the custom summary cannot be chosen
   private void updateState()
   {
      // Setting the box to false also fires its listener, which clears the chosen columns.
      if (!exportSettings.isActive())
      {
         customSummaryBox.setSelected(false);
         customSummaryBox.setDisable(true);
         selectionView.getView().setDisable(true);
         return;
      }
      // On reactivation the list is re-enabled only if the box is still checked; otherwise it
      // stays disabled.
      customSummaryBox.setDisable(false);
      if (customSummaryBox.isSelected())
      {
         selectionView.getView().setDisable(false);
      }
   }
}
