package uk.co.mivotor.utils.config.section;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;

import uk.co.mivotor.utils.ui.CssIds;
import uk.co.mivotor.utils.utils.Labeled;

/**
 * A UI element with a label
 */
public interface SettingsNode extends Labeled {

  /**
   * Populate the UI
   */
  void build5();

  /**
   * Get the root parent of this panel
   *
   * @return the root UI
   */
  Node getNode();

  /**
   * Nodes default to always valid; override to bind a validity check.
   */
  default BooleanExpression validBinding() {
    return new SimpleBooleanProperty(true);
  }

  default void onShown() {

  }

  default void onBuilt() {

  }

  default boolean isIndexable() {
    return true;
  }

  /**
   * Label is the CSS id form of the name, used as the tree cell id.
   */
  default String getLabel() {
    return CssIds.toCssId(getName());
  }

  default Node getIcon() {
    return null;
  }

  Optional<String> getSummary();

  /**
   * Leaf by default; override to supply child nodes for the tree.
   */
  default List<SettingsNode> getChildren2() {
    return Collections.emptyList();
  }

}
