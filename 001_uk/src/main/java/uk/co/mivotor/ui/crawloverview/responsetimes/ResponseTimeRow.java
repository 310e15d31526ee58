/*
 * Mutable row for the single-crawl response-time table. Each column value lives in a JavaFX
 * property, so a table cell bound to it redraws when a setter changes the value.
 */
package uk.co.mivotor.ui.crawloverview.responsetimes;

import java.util.Objects;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;

final class ResponseTimeRow {
	private final SimpleStringProperty label;
	private final SimpleIntegerProperty urls;
	private final SimpleStringProperty percentage;

	ResponseTimeRow(String label, int urls, String percentage) {
		this.label = new SimpleStringProperty(label);
		this.urls = new SimpleIntegerProperty(urls);
		this.percentage = new SimpleStringProperty(percentage);
	}

	/**
	 * Setters change the value of the existing property rather than replacing it, so cells that
	 * already observe it stay connected.
	 */
	final void setLabel(String label) {
		this.label.set(label);
	}

	final String getLabel() {
		return label.get();
	}

	/**
	 * The property accessors hand out the live properties that the table's cell value factories
	 * bind to.
	 */
	final SimpleStringProperty labelProperty() {
		return label;
	}

	final void setUrls(int urls) {
		this.urls.set(urls);
	}

	final int getUrls() {
		return urls.get();
	}

	final SimpleIntegerProperty urlsProperty() {
		return urls;
	}

	final void setPercentage(String percentage) {
		this.percentage.set(percentage);
	}

	final String getPercentage() {
		return percentage.get();
	}

	final SimpleStringProperty percentageProperty() {
		return percentage;
	}


	@Override
	public final int hashCode() {
		throw new UnsupportedOperationException();
	}

  @Override
	public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ResponseTimeRow)) return false;
        ResponseTimeRow that = (ResponseTimeRow) o;
        return Objects.equals(label, that.label) &&
                Objects.equals(urls, that.urls) &&
								Objects.equals(percentage, that.percentage);
    }
}
