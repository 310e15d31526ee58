/*
 * Holds one table row as two JavaFX properties, a label and the Ga4Dimension combo box shown in
 * that row, so table cells can read each value through its accessor.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ga4;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.scene.control.ComboBox;

import uk.co.mivotor.seospider.api.ga4.dimensions.Ga4Dimension;

/**
 * Row model for a dimension table: a label plus the combo box shown in that row.
 */
public final class DimensionChoice
{
    private final SimpleStringProperty nameProperty;
    private final SimpleObjectProperty<ComboBox<Ga4Dimension>> comboProperty;

    /**
     * Package-private, so rows can only be created from within this package.
     */
    DimensionChoice(final String name, final ComboBox<Ga4Dimension> combo)
    {
        nameProperty = new SimpleStringProperty(name);
        comboProperty = new SimpleObjectProperty<>(combo);
    }

    public final SimpleStringProperty nameProperty()
    {
        return this.nameProperty;
    }

    /**
     * Unlike the public name accessor, this one is visible only inside the package.
     */
    final SimpleObjectProperty<ComboBox<Ga4Dimension>> comboProperty()
    {
        return this.comboProperty;
    }
}
