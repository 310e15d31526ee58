package uk.co.mivotor.seospider.scheduler.task;

import java.util.Objects;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import uk.co.mivotor.seospider.scheduler.Task2;

/**
 * Windows Task.
 */
public final class WindowsTask extends Task2 {
	/**
	 * Task URI (Windows specific).
	 */
	private final StringProperty taskUri = new SimpleStringProperty("");

	/**
	 * Constructor.
	 *
	 * @param name - name of the task.
	 */
	public WindowsTask(final String name) {
		super(name);
		// The URI is derived from the name here and is not updated on later renames.
		taskUri.setValue(TaskXmlBuilder.qualifyTaskName(name));
	}

	/**
	 * Copy constructor.
	 *
	 * @param name          new name
	 * @param copyFromTask copy from task.
	 */
	private WindowsTask(final String name, final WindowsTask copyFromTask) {
		super(name, copyFromTask);
		// A copy gets its URI from the new name, not the source task's URI.
		taskUri.setValue(TaskXmlBuilder.qualifyTaskName(name));
	}

	@Override
	public final Task2 copy(final String copyName) {
		return new WindowsTask(copyName, this);
	}

	/**
	 * Returns task URI (Windows specific).
	 *
	 * @return task URI.
	 */
	public final String getTaskUri() {
		return taskUri.get();
	}

	final void setTaskUri(final String uri) {
		taskUri.setValue(uri);
	}

	@Override
	public final boolean equals(final Object obj) {
		boolean result = false;
		if (this == obj) {
			result = true;
		} else {
			if (obj instanceof WindowsTask) {
				final var other = (WindowsTask) obj;
				// Equal tasks need the same URI as well as equal base fields.
				result = Objects.equals(getTaskUri(), other.getTaskUri()) && super.equals(obj);
			}
		}
		return result;
	}

	@Override
	public final int hashCode() {
		// Hashing is unsupported, so these tasks must not be used as hash keys or in hash sets.
		throw new UnsupportedOperationException();
	}

	@Override
	public final String toString() {
		//@formatter:off
		return "WindowsTask [mTaskUri='" + getTaskUri() + "'" +
				System.lineSeparator() +
				super.toString() +
				System.lineSeparator() +
				"]";
		//@formatter:on
	}
}
