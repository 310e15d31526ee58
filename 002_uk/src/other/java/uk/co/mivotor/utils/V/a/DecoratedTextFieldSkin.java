/*
 * Skin for a text field that takes its right-hand node from the decorator's id1986286646 property
 * and leaves the left-hand slot empty.
 */
package uk.co.mivotor.utils.V.a;

import impl.org.controlsfx.skin.CustomTextFieldSkin;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.Node;
import javafx.scene.control.TextField;

final class DecoratedTextFieldSkin extends CustomTextFieldSkin {

    private id284993349 decorator;

    DecoratedTextFieldSkin(id284993349 decorator, TextField field) {
        // Must be set before the superclass constructor runs
        this.decorator = decorator;
        super(field);
    }

    public final ObjectProperty<Node> leftProperty() {
        // Each call returns a new property with no value, so nothing is ever placed on the left.
        return new SimpleObjectProperty<>(this, "left");
    }

    public final ObjectProperty<Node> rightProperty() {
        return decorator.id1986286646;
    }
}
