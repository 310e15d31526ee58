package uk.co.mivotor.utils.d;

import javafx.scene.Node;

/**
 * Controls the app update check and the update button.
 */
public interface UpdateControl {

    /**
     * Returns the node holding the update button.
     */
    Node getNode();

    /**
     * Checks for an update when enabled.
     */
    void refresh();

    void startUpdate();

    /**
     * Saves the setting and applies it straight away.
     */
    void setAutoCheck(boolean autoCheck);

}
