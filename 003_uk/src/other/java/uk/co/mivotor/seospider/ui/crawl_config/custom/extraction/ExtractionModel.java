/*
 * Wraps a CustomExtractionInfo in JavaFX properties so UI controls can bind to its name,
 * extraction type, data type, expression and attribute. Each property starts from the info's
 * current value. Every later change is written straight back into the same info object, then the
 * status icon is refreshed, then the onChange callback runs. The info is held by reference, so
 * getInfo returns it with all edits applied.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction;

import javafx.beans.property.Property;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import seo.spider.extraction.CustomExtractionInfo;
import seo.spider.extraction.CustomExtractionInfo.DataType;
import seo.spider.extraction.CustomExtractionInfo.ExtractionType;

import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.ui.controls.ValidationIndicator;

final class ExtractionModel {
  private final CustomExtractionInfo info;
  private final StringProperty name;
  private final Property<ExtractionType> extractionType;
  private final Property<DataType> dataType;
  private final StringProperty expression;
  private final StringProperty attribute;
  /**
   * Starts in the valid state and is switched between valid and an error message by updateStatus.
   */
  private final ValidationIndicator statusIcon;

  ExtractionModel(final CustomExtractionInfo info, final VoidCallback onChange) {
    this.info = info;

    this.name = new SimpleStringProperty(info.getName());
    this.extractionType = new SimpleObjectProperty<>(info.getExtractionType());
    this.dataType = new SimpleObjectProperty<>(info.getDataType());
    this.expression = new SimpleStringProperty(info.getExpression());
    this.attribute = new SimpleStringProperty(info.getAttribute());

    this.statusIcon = ValidationIndicator.createValid();
    this.statusIcon.getNode().setId("configuration_custom_extraction_status");

    // Runs once before any listener is attached, so the icon reflects the info as loaded rather
    // than staying valid until the first edit.
    this.updateStatus();

    // Each invalidation listener reads the new value itself, which also revalidates the property
    // so the next change fires again; the info is updated before updateStatus so validation sees
    // the new value.
    this.name.addListener(observable -> {
      this.info.setName(this.name.get());
      this.updateStatus();
      onChange.call();
    });
    this.extractionType.addListener(observable -> {
      this.info.setExtractionType(this.extractionType.getValue());
      this.updateStatus();
      onChange.call();
    });
    this.dataType.addListener(observable -> {
      this.info.setDataType(this.dataType.getValue());
      this.updateStatus();
      onChange.call();
    });
    this.expression.addListener(observable -> {
      this.info.setExpression(this.expression.get());
      this.updateStatus();
      onChange.call();
    });
    this.attribute.addListener(observable -> {
      this.info.setAttribute(this.attribute.get());
      this.updateStatus();
      onChange.call();
    });
  }

  CustomExtractionInfo getInfo() {
    return this.info;
  }

  public StringProperty nameProperty() {
    return this.name;
  }

  public Property<ExtractionType> extractionTypeProperty() {
    return this.extractionType;
  }

  public Property<DataType> dataTypeProperty() {
    return this.dataType;
  }

  public StringProperty expressionProperty() {
    return this.expression;
  }

  public StringProperty attributeProperty() {
    return this.attribute;
  }

  public ValidationIndicator getStatusIcon() {
    return this.statusIcon;
  }

  /**
   * Does nothing while the icon node is hidden, so a hidden icon keeps whatever state it last
   * showed; otherwise the info decides validity and supplies the error text.
   */
  private void updateStatus() {
    if (this.statusIcon.getNode().isVisible()) {
      if (this.info.isValid()) {
        this.statusIcon.showValid();
      } else {
        this.statusIcon.showError(this.info.getErrorMessage());
      }
    }
  }
}
