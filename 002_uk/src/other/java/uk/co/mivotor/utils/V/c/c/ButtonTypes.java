/*
 * Creates the shared JavaFX button types once, at class load, with labels from
 * UiStrings.translate, so that lookup must work before the class is first used. Each button's
 * ButtonData tells a ButtonBar where to place it: OK_DONE for confirming buttons, LEFT for BROWSE
 * and CANCEL_CLOSE for STOP.
 */
package uk.co.mivotor.utils.V.c.c;

import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.ButtonType;

import uk.co.mivotor.utils.messages.UiStrings;

public final class ButtonTypes {
   public static final ButtonType OK;
   public static final ButtonType OK_AND_RESTART;
   public static final ButtonType BROWSE;
   public static final ButtonType SAVE;
   public static final ButtonType SAVE_AND_OPEN;
   public static final ButtonData OK_DONE_DATA;
   public static final ButtonType EXPORT;
   public static final ButtonType EXPORT_NO_ELLIPSIS;
   public static final ButtonType STOP;

   static {
      // Built with only a label, so JavaFX gives it ButtonData.OTHER rather than OK_DONE.
      OK = new ButtonType(UiStrings.translate("button.ok"));
      OK_AND_RESTART = new ButtonType(UiStrings.translate("button.ok_and_restart"), ButtonData.OK_DONE);
      BROWSE = new ButtonType(UiStrings.translate("button.browse"), ButtonData.LEFT);
      SAVE = new ButtonType(UiStrings.translate("button.save"), ButtonData.OK_DONE);
      SAVE_AND_OPEN = new ButtonType(UiStrings.translate("button.save_and_open"), ButtonData.OK_DONE);
      OK_DONE_DATA = ButtonData.OK_DONE;
      EXPORT = new ButtonType(UiStrings.translate("button.export"), OK_DONE_DATA);
      EXPORT_NO_ELLIPSIS = new ButtonType(UiStrings.translate("button.export.no_ellipsis"), OK_DONE_DATA);
      new ButtonType(UiStrings.translate("button.okforallfiles"), ButtonData.OK_DONE);
      STOP = new ButtonType(UiStrings.translate("button.stop"), ButtonData.CANCEL_CLOSE);
   }
}
