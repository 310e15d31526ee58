/*
 * Holds fixed dialog button sets, each pairing an ordered array of JavaFX button types with the
 * button meant as the default. The order is picked once, at class load, from
 * SystemUtils.IS_OS_WINDOWS. Windows puts the confirming button first, while other systems move it
 * nearer the end; for example OK_CANCEL gives [OK, CANCEL] on Windows and [CANCEL, OK] elsewhere.
 * Instances exist only as the four constants, since the constructor is private.
 */
package uk.co.mivotor.utils.V.c.c;

import javafx.scene.control.ButtonType;

import org.apache.commons.lang3.SystemUtils;

public final class ButtonLayout {
   public static final ButtonLayout OK_CANCEL;
   public static final ButtonLayout OK_AND_RESTART;
   public static final ButtonLayout SAVE_OPTIONS;
   public static final ButtonLayout EXPORT;
   private final ButtonType[] buttons;
   private final ButtonType defaultButton;

   static {
      OK_CANCEL = new ButtonLayout(ButtonType.OK, SystemUtils.IS_OS_WINDOWS ? new ButtonType[]{ButtonType.OK, ButtonType.CANCEL} : new ButtonType[]{ButtonType.CANCEL, ButtonType.OK});
      OK_AND_RESTART = new ButtonLayout(ButtonTypes.OK_AND_RESTART, SystemUtils.IS_OS_WINDOWS ? new ButtonType[]{ButtonTypes.OK_AND_RESTART, ButtonType.OK, ButtonType.CANCEL} : new ButtonType[]{ButtonType.OK, ButtonTypes.OK_AND_RESTART, ButtonType.CANCEL});
      SAVE_OPTIONS = new ButtonLayout(ButtonTypes.SAVE, SystemUtils.IS_OS_WINDOWS ? new ButtonType[]{ButtonTypes.BROWSE, ButtonTypes.SAVE, ButtonTypes.SAVE_AND_OPEN, ButtonType.CANCEL} : new ButtonType[]{ButtonTypes.BROWSE, ButtonTypes.SAVE_AND_OPEN, ButtonTypes.SAVE, ButtonType.CANCEL});
      EXPORT = new ButtonLayout(ButtonTypes.EXPORT_NO_ELLIPSIS, SystemUtils.IS_OS_WINDOWS ? new ButtonType[]{ButtonTypes.EXPORT_NO_ELLIPSIS, ButtonType.CANCEL} : new ButtonType[]{ButtonType.CANCEL, ButtonTypes.EXPORT_NO_ELLIPSIS});
   }

   private ButtonLayout(ButtonType defaultButton, ButtonType[] buttons) {
      this.defaultButton = defaultButton;
      this.buttons = buttons;
   }

   /**
    * Hands out the field itself, so one array is shared by every caller of a constant.
    */
   public final ButtonType[] getButtons() {
      return this.buttons;
   }

   public final ButtonType getDefaultButton() {
      return this.defaultButton;
   }
}
