package uk.co.mivotor.utils.config.section;

import uk.co.mivotor.utils.ui.ChangeHandler;
import uk.co.mivotor.utils.ui.controls.Resettable;

/**
 * Binds a resettable control to a change handler and can reset it.
 */
public interface SettingBinder {
  <T> void bind2(Resettable<T> control, ChangeHandler<T> confirmListener);

  void reset(Resettable<?> control);
}
