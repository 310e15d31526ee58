/*
 * Wraps a CustomExtractionInfo in JavaFX properties that observers such as the presenter can
 * listen to. The constructor seeds each property from the info's current value. It then adds one
 * listener per property that copies every later change back into the info. Edits made through the
 * properties therefore keep the info in step. Changes made directly on the info after construction
 * are not reflected in the properties.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.b;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

import seo.spider.extraction.CustomExtractionInfo;

public final class ExtractionInfoProperties {

  /**
   * The same instance that the write-back listeners mutate and getInfo returns; callers that read
   * it see edits made through the properties.
   */
  private final CustomExtractionInfo info;

  private final SimpleStringProperty nameProperty;
  private final SimpleStringProperty expressionProperty;
  private final SimpleObjectProperty<CustomExtractionInfo.ExtractionType> typeProperty;
  private final SimpleObjectProperty<CustomExtractionInfo.DataType> dataTypeProperty;
  private final SimpleStringProperty attributeProperty;

  public ExtractionInfoProperties(final CustomExtractionInfo info) {
    this.info = info;

    this.nameProperty = new SimpleStringProperty(info.id1986286646());
    this.expressionProperty = new SimpleStringProperty(info.id406866189());
    this.typeProperty = new SimpleObjectProperty<>(info.id142006137());
    this.dataTypeProperty = new SimpleObjectProperty<>(info.id185793919());
    this.attributeProperty = new SimpleStringProperty(info.id());

    // These listeners fire only when a value actually changes, so setting a property to an equal
    // value leaves the info untouched.
    this.nameProperty.addListener((observable, oldValue, newValue) -> info.id1986286646(newValue));
    this.expressionProperty.addListener((observable, oldValue, newValue) -> info.id142006137(newValue));
    this.typeProperty.addListener((observable, oldValue, newValue) -> info.id1986286646(newValue));
    this.dataTypeProperty.addListener((observable, oldValue, newValue) -> info.id1986286646(newValue));
    this.attributeProperty.addListener((observable, oldValue, newValue) -> info.id185793919(newValue));
  }

  public final CustomExtractionInfo getInfo() {
    return info;
  }

  //<editor-fold desc="Name">
  public final SimpleStringProperty nameProperty() {
    return nameProperty;
  }

  public final void setName(String name) {
    nameProperty.set(name);
  }
  //</editor-fold>

  //<editor-fold desc="Expression">
  public final String getExpression() {
    return expressionProperty.get();
  }

  public final SimpleStringProperty expressionProperty() {
    return expressionProperty;
  }

  public final void setExpression(String expression) {
    expressionProperty.set(expression);
  }
  //</editor-fold>

  //<editor-fold desc="Extraction Type">
  private CustomExtractionInfo.ExtractionType getType() {
    return typeProperty.get();
  }

  public final SimpleObjectProperty<CustomExtractionInfo.ExtractionType> typeProperty() {
    return typeProperty;
  }

  public final void setType(CustomExtractionInfo.ExtractionType type) {
    typeProperty.set(type);
  }
  //</editor-fold>

  //<editor-fold desc="Data Type">
  public final SimpleObjectProperty<CustomExtractionInfo.DataType> dataTypeProperty() {
    return dataTypeProperty;
  }

  public final void setDataType(CustomExtractionInfo.DataType dataType) {
    dataTypeProperty.set(dataType);
  }
  //</editor-fold>

  //<editor-fold desc="Attribute">
  public final String getAttribute() {
    // Returns "" instead of null, so callers can call isEmpty without a null check.
    return attributeProperty.getValueSafe();
  }

  public final SimpleStringProperty attributeProperty() {
    return attributeProperty;
  }

  public final void setAttribute(String attribute) {
    // Null is stored as "", so listeners on the attribute property see "" when the attribute is
    // cleared through this setter.
    attributeProperty.set(attribute != null ? attribute : "");
  }
  //</editor-fold>

  // Convenience.
  public final boolean isXpath() {
    // False for a null type as well as for any type other than XPATH.
    return getType() == CustomExtractionInfo.ExtractionType.XPATH;
  }

}
