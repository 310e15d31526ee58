package uk.co.mivotor.ui.javafx;

import javafx.beans.value.ChangeListener;

/**
 * A change listener that the window registers on a project setting, so that the setting can
 * detach it again through SerializableProperty.removeListener.
 */
public interface UiChangeListener<T> extends ChangeListener<T>
{
}
