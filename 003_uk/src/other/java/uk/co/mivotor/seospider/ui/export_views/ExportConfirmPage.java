/*
 * Final page of the export wizard, marked with the confirm button kind. Its confirm button is
 * enabled only while the page's items are valid and the shared MultiExportProperties report an
 * output; any other button type gets a property that is permanently true.
 */
package uk.co.mivotor.seospider.ui.export_views;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.control.ButtonType;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.exports.MultiExportProperties;
import uk.co.mivotor.utils.config.section.SettingsIndexPane;
import uk.co.mivotor.utils.config.section.SettingsNode;
import uk.co.mivotor.utils.ui.dialogs.buttons.ButtonKind;
import uk.co.mivotor.utils.ui.dialogs.buttons.ButtonTypes;

public final class ExportConfirmPage extends SettingsIndexPane
{
   private final MultiExportProperties settings;

   public ExportConfirmPage(String str, @Nullable String str2,
      MultiExportProperties settings)
   {
      super(str, str2);
      this.settings = settings;
   }

   @Override
   protected final ButtonKind getButtonType()
   {
      return ButtonKind.CONFIRM;
   }

   @Override
   protected final BooleanExpression isButtonEnabled(ButtonType buttonType)
   {
      // Confirm needs every page to be valid and at least one output to be chosen
      BooleanBinding binding = ((BooleanExpression)items.stream().map(SettingsNode::validBinding)
                                        .reduce(BooleanExpression::and).orElseThrow()).and(settings.hasAnyOutputBinding());
      // The combined binding is built before this check, even for other buttons; orElseThrow
      // raises NoSuchElementException when the page has no items.
      if (buttonType == ButtonTypes.CONFIRM)
      {
         return binding;
      }
      // A fresh constant property, so buttons other than confirm stay enabled.
      return new SimpleBooleanProperty(true);
   }
}
