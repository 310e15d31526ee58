/*
 * Wraps a CustomExtractionInfo in JavaFX properties so UI controls can edit an extraction rule
 * while the changes flow back into the info object. The constructor copies the name, expression,
 * extraction type, data type and attribute into properties, then attaches a listener to each that
 * writes new values back through the matching info setter. The sync runs one way only: later
 * changes made directly on info are not reflected in the properties. isXpath reads the extraction
 * type property to tell XPath rules apart.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.session;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

import seo.spider.extraction.CustomExtractionInfo;
import seo.spider.extraction.CustomExtractionInfo.DataType;
import seo.spider.extraction.CustomExtractionInfo.ExtractionType;

/**
 * ExtractionRuleModel – JavaFX‑friendly mutable extraction rule.
 *
 * <p>Uses {@link CustomExtractionInfo} as the data source/backing model.</p>
 */
public final class ExtractionRuleModel {

    /**
     * The same instance passed to the constructor is kept and returned by getInfo, so writes
     * through the properties show up on anything else holding that object.
     */
    private final CustomExtractionInfo info;

    //------------------------------------------------------------------
    // JavaFX Properties
    //------------------------------------------------------------------
    private final SimpleStringProperty name;
    private final SimpleStringProperty expression;

    private final SimpleObjectProperty<ExtractionType> extractionType;
    private final SimpleObjectProperty<DataType> dataType;
    private final SimpleStringProperty attribute;

    /**
     * Constructs an ExtractionRuleModel backed by the provided info object;
     * property changes are written back to it.
     */
    public ExtractionRuleModel(final CustomExtractionInfo info) {
        this.info = info;

        // The constructor reads every value from info first, so a null info fails here with a
        // NullPointerException before any listener is attached.
        this.name = new SimpleStringProperty(info.getName());
        this.expression = new SimpleStringProperty(info.getExpression());
        this.extractionType = new SimpleObjectProperty<>(info.getExtractionType());
        this.dataType = new SimpleObjectProperty<>(info.getDataType());
        this.attribute = new SimpleStringProperty(info.getAttribute());

        // The listeners are added only after the initial values are copied, so construction itself
        // writes nothing back to info. They run only when a value actually changes, so setting a
        // property to its current value does not call the info setter.
        this.name.addListener((obs, oldVal, newVal) -> info.setName(newVal));
        this.expression.addListener((obs, oldVal, newVal) -> info.setExpression(newVal));
        this.extractionType.addListener((obs, oldVal, newVal) -> info.setExtractionType(newVal));
        this.dataType.addListener((obs, oldVal, newVal) -> info.setDataType(newVal));
        this.attribute.addListener((obs, oldVal, newVal) -> info.setAttribute(newVal));
    }

    //------------------------------------------------------------------
    //  Backing info
    //------------------------------------------------------------------
    public final CustomExtractionInfo getInfo() {
        return info;
    }

    //------------------------------------------------------------------
    //  Property Accessors
    //------------------------------------------------------------------

    public final SimpleStringProperty nameProperty() {
        return name;
    }

    public final void setName(final String value) {
        this.name.set(value);
    }

    public final String getExpression() {
        return expression.get();
    }

    public final SimpleStringProperty expressionProperty() {
        return expression;
    }

    public final void setExpression(final String value) {
        this.expression.set(value);
    }

    /**
     * The method is private, so outside code reads the type through extractionTypeProperty or
     * isXpath.
     */
    private ExtractionType getExtractionTypeValue() {
        return extractionType.get();
    }

    public final SimpleObjectProperty<ExtractionType> extractionTypeProperty() {
        return extractionType;
    }

    public final void setExtractionType(final ExtractionType type) {
        this.extractionType.set(type);
    }

    public final SimpleObjectProperty<DataType> dataTypeProperty() {
        return dataType;
    }

    public final void setDataType(final DataType type) {
        this.dataType.set(type);
    }

    public final String getAttribute() {
        // getValueSafe turns a null initial attribute from info into "" for callers.
        return attribute.getValueSafe();
    }

    public final SimpleStringProperty attributeProperty() {
        return attribute;
    }

    public final void setAttribute(final String value) {
        // Null is stored as "", so info.setAttribute receives "" rather than null. If the initial
        // attribute was null, setting null still counts as a change to "" and is written back.
        this.attribute.set(value != null ? value : "");
    }

    public final boolean isXpath() {
        // A null extraction type, or any type other than XPATH, returns false.
        return getExtractionTypeValue() == ExtractionType.XPATH;
    }
}
