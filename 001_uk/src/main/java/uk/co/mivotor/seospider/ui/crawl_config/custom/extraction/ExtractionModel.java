/*
 * Wraps a CustomExtractionInfo in JavaFX properties that start from the info's values. Through
 * listeners, every later change is written back into that same info object and then changeCallback
 * is called. Controls bind to these properties, so the info returned by getInfo stays in step with
 * the current edits without a separate save step.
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

import uk.co.mivotor.utils.progress.Action;

final class ExtractionModel {
  private final CustomExtractionInfo info;
  private final StringProperty nameProperty;
  private final Property<ExtractionType> typeProperty;
  private final Property<DataType> dataTypeProperty;
  private final StringProperty expressionProperty;
  private final StringProperty attributeProperty;

  ExtractionModel(final CustomExtractionInfo info, final Action changeCallback) {
    this.info = info;
    this.nameProperty = new SimpleStringProperty(info.getName());
    this.typeProperty = new SimpleObjectProperty<>(info.getExtractionType());
    this.dataTypeProperty = new SimpleObjectProperty<>(info.getDataType());
    this.expressionProperty = new SimpleStringProperty(info.getExpression());
    this.attributeProperty = new SimpleStringProperty(info.getAttribute());

    // Invalidation listeners fire only when a valid property becomes invalid. Calling get() here
    // both reads the new value and revalidates the property, so the next change fires again. Each
    // change is written to info before changeCallback runs, so the callback sees the updated info.
    nameProperty.addListener((InvalidationListener) observable -> {
      this.info.setName(nameProperty.get());
      changeCallback.call();
    });

    typeProperty.addListener(observable -> {
      this.info.setExtractionType(typeProperty.getValue());
      changeCallback.call();
    });

    dataTypeProperty.addListener(observable -> {
      this.info.setDataType(dataTypeProperty.getValue());
      changeCallback.call();
    });

    expressionProperty.addListener((InvalidationListener) observable -> {
      this.info.setExpression(expressionProperty.get());
      changeCallback.call();
    });

    attributeProperty.addListener((InvalidationListener) observable -> {
      this.info.setAttribute(attributeProperty.get());
      changeCallback.call();
    });

  }

  /**
   * Returns the live object that the listeners mutate, not a snapshot.
   */
  CustomExtractionInfo getInfo() {
    return info;
  }

  public StringProperty nameProperty() {
    return nameProperty;
  }

  public Property<ExtractionType> typeProperty() {
    return typeProperty;
  }

  public Property<DataType> dataTypeProperty() {
    return dataTypeProperty;
  }

  public StringProperty expressionProperty() {
    return expressionProperty;
  }

  public StringProperty attributeProperty() {
    return attributeProperty;
  }


}
