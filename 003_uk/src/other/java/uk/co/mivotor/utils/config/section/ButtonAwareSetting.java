package uk.co.mivotor.utils.config.section;

import java.util.Collections;
import java.util.List;

import javafx.beans.binding.BooleanExpression;
import javafx.scene.control.ButtonType;

public interface ButtonAwareSetting extends NodeTextMatcher, SettingsNode {

  BooleanExpression invalidBinding();

  /**
   * Called when the tree selection leaves this setting; does nothing by default.
   */
  default void dispose() {
//noop
  }

  void reveal();

  /**
   * Apply changes to config
   *
   * @return whether the changes have been applied
   */
  boolean canApply(ButtonType type);

  void onButton(ButtonType type);

  BooleanExpression dirtyProperty();

  default List<ButtonAwareSetting> getSubSettings() {
    return Collections.emptyList();
  }

}
