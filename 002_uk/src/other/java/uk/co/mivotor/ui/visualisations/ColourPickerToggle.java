package uk.co.mivotor.ui.visualisations;

import javafx.scene.control.CheckBox;
import javafx.scene.control.ColorPicker;

/**
 * Utility for managing a check box and colour picker
 */
public final class ColourPickerToggle
{
  private final ColorPicker colourPicker;
  private final CheckBox checkBox;

  public ColourPickerToggle(final javafx.scene.control.ColorPicker colourPicker, final CheckBox checkBox)
  {
    this.colourPicker = colourPicker;
    this.checkBox = checkBox;
    // The picker is enabled only while the box is ticked; the binding lasts as long as both
    // controls exist.
    this.colourPicker.disableProperty().bind(this.checkBox.selectedProperty().not());
  }

  /**
   * @return the colourPicker
   */
  public ColorPicker colourPicker ()
  {
    return colourPicker;
  }

  /**
   * @return the checkBox
   */
  public CheckBox checkBox ()
  {
    return checkBox;
  }
}
