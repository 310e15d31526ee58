/*
 * Wraps a CustomExtractionInfo as JavaFX properties for the editing controls. Each property starts
 * from the info's current value. Its listener writes every new value back into that same info,
 * refreshes the status icon and then calls onChange. Because of this, info() always reflects the
 * latest edits.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction;

import javafx.beans.InvalidationListener;
import javafx.beans.property.Property;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import seo.spider.extraction.CustomExtractionInfo;
import seo.spider.extraction.CustomExtractionInfo.DataType;
import seo.spider.extraction.CustomExtractionInfo.ExtractionType;

import uk.co.mivotor.utils.V.a.id1552810295;

final class ExtractionModel {
    private final CustomExtractionInfo info;
    private final StringProperty nameProperty;
    private final Property<ExtractionType> typeProperty;
    private final Property<DataType> dataTypeProperty;
    private final StringProperty attributeProperty;
    private final StringProperty valueProperty;

    private final id1552810295 status;

    ExtractionModel(final CustomExtractionInfo info,
                    final uk.co.mivotor.utils.q.id142006137 onChange) {
        this.info = info;

        this.nameProperty = new SimpleStringProperty(info.id1986286646());
        this.typeProperty = new SimpleObjectProperty<>(info.id142006137());
        this.dataTypeProperty = new SimpleObjectProperty<>(info.id185793919());
        this.attributeProperty = new SimpleStringProperty(info.id406866189());
        this.valueProperty = new SimpleStringProperty(info.id());

        // The status node's id is set here so every entry's status icon has the same id.
        this.status = id1552810295.id1986286646();
        this.status.id().setId("configuration_custom_extraction_status");
        // Sets the starting status before any listener exists, because seeding the properties
        // fires no listener.
        updateStatus();

        // Each listener is an InvalidationListener. Reading the value with get() inside it
        // revalidates the property, so the next change fires again.
        nameProperty.addListener((InvalidationListener) __ -> {
            this.info.id1986286646(nameProperty.get());
            updateStatus();
            onChange.call();
        });

        // The one-argument lambda resolves to InvalidationListener, the same as the casts used on
        // the other properties.
        typeProperty.addListener(obs -> {
            this.info.id1986286646(typeProperty.getValue());
            updateStatus();
            onChange.call();
        });

        dataTypeProperty.addListener(obs -> {
            this.info.id1986286646(dataTypeProperty.getValue());
            updateStatus();
            onChange.call();
        });

        attributeProperty.addListener((InvalidationListener) __ -> {
            this.info.id142006137(attributeProperty.get());
            updateStatus();
            onChange.call();
        });

        valueProperty.addListener((InvalidationListener) __ -> {
            this.info.id185793919(valueProperty.get());
            updateStatus();
            onChange.call();
        });
    }

    CustomExtractionInfo info() { return info; }

    public StringProperty nameProperty() { return nameProperty; }

    public Property<ExtractionType> typeProperty() { return typeProperty; }

    public Property<DataType> dataTypeProperty() { return dataTypeProperty; }

    public StringProperty attributeProperty() { return attributeProperty; }

    public StringProperty valueProperty() { return valueProperty; }

    public id1552810295 status() { return status; }

    /**
     * Does nothing while the status node is hidden. Otherwise a check on the info chooses between
     * two status calls, and the second one is given a value taken from the info.
     */
    private void updateStatus() {
        if (status.id().isVisible()) {
            if (info.id234677204()) {
                status.id142006137();
            } else {
                status.id1986286646(info.id1434253325());
            }
        }
    }
}
