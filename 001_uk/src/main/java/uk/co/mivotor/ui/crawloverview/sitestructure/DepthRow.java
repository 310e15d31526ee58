/*
 * Holds one depth-table row as JavaFX properties: a depth label, a URL count and a name. Table
 * cells bound to these properties see changes made through the setters.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.Objects;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;

final class DepthRow {
	private final SimpleStringProperty depthLabel;
	private final SimpleIntegerProperty count;
	private final SimpleStringProperty name;

	/**
	 * The label is fixed at construction from the depth number. Every depth other than 10,
	 * including larger ones, is shown as the bare number.
	 */
	DepthRow(final int depth, final int count, final String name) {
		final String label = Integer.toString(depth);
		// depth 10 is labelled "10+"
		this.depthLabel = new SimpleStringProperty(label + (depth == 10 ? "+" : ""));
		this.count = new SimpleIntegerProperty(count);
		this.name = new SimpleStringProperty(name);
	}

	final SimpleStringProperty depthLabelProperty() {
		return depthLabel;
	}

	final int getCount() {
		return count.get();
	}

	final void setCount(final int newValue) {
		count.set(newValue);
	}

	final SimpleIntegerProperty countProperty() {
		return count;
	}

	final String getName() {
		return name.get();
	}

	public final void setName(final String newValue) {
		name.set(newValue);
	}

	final SimpleStringProperty nameProperty() {
		return name;
	}

	@Override
	public final int hashCode() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Compares the current values of all three properties, so two distinct row objects are equal
	 * when label, count and name all match.
	 */
	@Override
	public final boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof DepthRow)) {
			return false;
		}
		final DepthRow other = (DepthRow) obj;
		return Objects.equals(depthLabel.get(), other.depthLabel.get()) && (count.get() == other.count.get()) && Objects.equals(name.get(), other.name.get());
	}

}
