/*
 * Wraps one CustomExtractionInfo in JavaFX properties so UI controls can bind to its name,
 * expression, extraction type, data type and attribute. Each property starts from the info's
 * current value. A listener then copies every later change straight back into the same info
 * object, so edits made through the properties or the setters update the wrapped definition at
 * once. The info is read only in the constructor, so changes made on it directly afterwards are
 * not pulled into the properties.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.model;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

import seo.spider.extraction.CustomExtractionInfo;
import seo.spider.extraction.CustomExtractionInfo.DataType;
import seo.spider.extraction.CustomExtractionInfo.ExtractionType;

public final class ExtractionItemModel {
    /**
     * The definition that edits are written into; getInfo returns this same object, not a copy.
     */
    private final CustomExtractionInfo info;

    private final SimpleStringProperty name;
    private final SimpleStringProperty expression;
    private final SimpleObjectProperty<ExtractionType> extractionType;
    private final SimpleObjectProperty<DataType> dataType;
    private final SimpleStringProperty attribute;

    // ----------------------------------------------------------------------------
    //  Init
    // ----------------------------------------------------------------------------

    public ExtractionItemModel(final CustomExtractionInfo info) {
        this.info = info;

        this.name = new SimpleStringProperty(info.getName());
        this.expression = new SimpleStringProperty(info.getExpression());
        this.extractionType = new SimpleObjectProperty<>(info.getExtractionType());
        this.dataType = new SimpleObjectProperty<>(info.getDataType());
        this.attribute = new SimpleStringProperty(info.getAttribute());

        // JavaFX change listeners fire only when the value actually differs by equals, so setting
        // the same value again does not call the info setter. Each lambda writes one field, which
        // keeps property and info in step field by field.
        name.addListener((o, oldValue, newValue) -> this.info.setName(newValue));
        expression.addListener((o, oldValue, newValue) -> this.info.setExpression(newValue));
        extractionType.addListener((o, oldValue, newValue) -> this.info.setExtractionType(newValue));
        dataType.addListener((o, oldValue, newValue) -> this.info.setDataType(newValue));
        attribute.addListener((o, oldValue, newValue) -> this.info.setAttribute(newValue));
    }

    // ----------------------------------------------------------------------------
    //  State
    // ----------------------------------------------------------------------------

    public final CustomExtractionInfo getInfo() {
        return this.info;
    }

    // ----------------------------------------------------------------------------
    //  Bindings
    // ----------------------------------------------------------------------------

    public final SimpleStringProperty nameProperty() {
        return this.name;
    }

    public final void setName(final String name) {
        this.name.set(name);
    }

    public final String getExpression() {
        return this.expression.get();
    }

    public final SimpleStringProperty expressionProperty() {
        return this.expression;
    }

    public final void setExpression(final String expression) {
        this.expression.set(expression);
    }

    private ExtractionType getExtractionType() {
        return this.extractionType.get();
    }

    public final SimpleObjectProperty<ExtractionType> extractionTypeProperty() {
        return this.extractionType;
    }

    public final void setExtractionType(final ExtractionType extractionType) {
        this.extractionType.set(extractionType);
    }

    public final SimpleObjectProperty<DataType> dataTypeProperty() {
        return this.dataType;
    }

    public final void setDataType(final DataType dataType) {
        this.dataType.set(dataType);
    }

    /**
     * getValueSafe turns a null value, which the constructor can seed from info, into an empty
     * string.
     */
    public final String getAttribute() {
        return this.attribute.getValueSafe();
    }

    public final SimpleStringProperty attributeProperty() {
        return this.attribute;
    }

    /**
     * Null is stored as an empty string, so the listener passes "" rather than null to
     * info.setAttribute.
     */
    public final void setAttribute(final String attribute) {
        this.attribute.set(attribute != null ? attribute : "");
    }

    // ----------------------------------------------------------------------------
    //  States
    // ----------------------------------------------------------------------------

    public final boolean isXpath() {
        // True only for the XPATH extraction type; a null type gives false.
        return getExtractionType() == ExtractionType.XPATH;
    }

}
