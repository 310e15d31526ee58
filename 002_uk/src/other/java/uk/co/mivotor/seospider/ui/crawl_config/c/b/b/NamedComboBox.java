/*
 * Pairs a display name with a dimension combo box, each held in a JavaFX property so the two can
 * be observed or bound together.
 */
package uk.co.mivotor.seospider.ui.crawl_config.c.b.b;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.scene.control.ComboBox;

public final class NamedComboBox {
    private final SimpleStringProperty name;
    private final SimpleObjectProperty<ComboBox<uk.co.mivotor.seospider.api.ga4.dimensions.id1986286646>> comboBox;

    /**
     * Both values are wrapped exactly once here. Later changes go through the property accessors
     * rather than through a new instance.
     */
    NamedComboBox(String name, ComboBox<uk.co.mivotor.seospider.api.ga4.dimensions.id1986286646> comboBox) {
        this.name = new SimpleStringProperty(name);
        this.comboBox = new SimpleObjectProperty<>(comboBox);
    }

    public final SimpleStringProperty nameProperty() {
        return name;
    }

    /**
     * Package-private, so only classes in this package can get at the combo box property, while
     * the name property is public.
     */
    final SimpleObjectProperty<ComboBox<uk.co.mivotor.seospider.api.ga4.dimensions.id1986286646>> comboBoxProperty() {
        return comboBox;
    }
}
