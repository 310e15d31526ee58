/*
 * Adds a Task Scheduler URI to the generic task, held as a JavaFX string property. Both
 * constructors derive the URI from the path through TaskXmlWriter.uriFor, while TaskXmlReader
 * overwrites it through the package-private setUri with the URI read from the XML. Equality
 * requires matching URIs as well as equal base task state.
 */
package uk.co.mivotor.seospider.scheduler.d;

import java.util.Objects;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import uk.co.mivotor.seospider.scheduler.Task;

/**
 * The Windows specific task, which also tracks its Task Scheduler URI.
 */
public final class WindowsTask extends Task {

    private final StringProperty uri;

    public WindowsTask(String path) {
        super(path);
        uri = new SimpleStringProperty("");
        uri.setValue(TaskXmlWriter.uriFor(path));
    }

    /**
     * Used by withName. The base class receives other, but the URI is rebuilt from the new path
     * rather than copied, so a renamed task gets the URI for its new name.
     */
    private WindowsTask(String path, WindowsTask other) {
        super(path, other);
        uri = new SimpleStringProperty("");
        uri.setValue(TaskXmlWriter.uriFor(path));
    }

    @Override
    public Task withName(String path) {
        return new WindowsTask(path, this);
    }

    public String getUri() {
        return uri.get();
    }

    void setUri(String uri) {
        this.uri.setValue(uri);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof WindowsTask)) {
            return false;
        }

        WindowsTask that = (WindowsTask) o;
        return Objects.equals(getUri(), that.getUri()) && super.equals(o);
    }

    @Override
    public int hashCode() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "WindowsTask [" +
                "mTaskUri='" + getUri() + "'" +
                System.lineSeparator() + super.toString() +
                System.lineSeparator() +
                "]";
    }
}
