/*
 * A text field skin that takes its right-side node property from the owning list's shared
 * property, so nodes the owner sets there belong to this field's right side.
 */
package uk.co.mivotor.utils.bg.controls;

import impl.org.controlsfx.skin.CustomTextFieldSkin;

import java.util.Objects;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.Node;
import javafx.scene.control.TextField;

final class SideAwareTextFieldSkin extends CustomTextFieldSkin {

  private ExcludePatternList owner;

  SideAwareTextFieldSkin(final ExcludePatternList value, final TextField textField) {
    super(textField);
    owner = Objects.requireNonNull(value);
  }

  public final ObjectProperty<Node> leftProperty() {
    // Each call returns a new property that holds no node.
    return new SimpleObjectProperty(this, "left");
  }

  public final ObjectProperty<Node> rightProperty() {
    return owner.rightNodes;
  }
}
