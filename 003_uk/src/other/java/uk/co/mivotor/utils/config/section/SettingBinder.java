/*
 * Contract for binding a PickerControl to a ChangeHandler and for resetting a control.
 */
package uk.co.mivotor.utils.config.section;

import uk.co.mivotor.utils.ui.ChangeHandler;
import uk.co.mivotor.utils.bg.controls.PickerControl;

public interface SettingBinder {
  <T> void bind2(PickerControl<T> control, ChangeHandler<T> confirmListener);

  void reset(PickerControl<?> control);
}
