/*
 * A task for Windows that adds a URI, derived from the name through TaskXmlUtils.escapedPath
 * whenever a task is built or copied; only setUri can make it differ from that.
 */
package uk.co.mivotor.seospider.scheduler.task;

import java.util.Objects;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import uk.co.mivotor.seospider.scheduler.Task2;

public final class WindowsTask extends Task2 {

	private final StringProperty uri = new SimpleStringProperty("");

	public WindowsTask(String name) {
		super(name);
		uri.setValue(TaskXmlUtils.escapedPath(name));
	}

	private WindowsTask(String name, WindowsTask copyFrom) {
		super(name, copyFrom);
		this.uri.setValue(TaskXmlUtils.escapedPath(name));
	}

	@Override
	public final Task2 copy(String newName) {
		// The copy's URI is rebuilt from newName, not taken from the source task.
		return new WindowsTask(newName, this);
	}

	public final String getUri() {
		return uri.get();
	}

	final void setUri(String uri) {
		this.uri.setValue(uri);
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof WindowsTask)) {
			return false;
		}
		WindowsTask that = (WindowsTask) o;
		// Equality needs the same URI as well as whatever the parent class compares.
		return Objects.equals(getUri(), that.getUri()) && super.equals(o);
	}

	@Override
	public final int hashCode() {
		// Hashing is refused: any call throws, so instances can't serve as keys in hash-based sets
		// or maps.
		throw new UnsupportedOperationException();
	}

	@Override
	public final String toString() {
		return "WindowsTask [mTaskUri='" + getUri() + "'" + System.lineSeparator() + super.toString() +
			System.lineSeparator() + "]";
	}
}
