/*
 * Builds one row of the log-level list. A name label sits on the left and a dropdown of the
 * entry's available levels on the right. The dropdown starts at the entry's current level and
 * writes each user selection back to the entry.
 */
package uk.co.mivotor.utils.debug.ui;

import javafx.geometry.Insets;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;

import org.apache.logging.log4j.Level;

import uk.co.mivotor.utils.ui.JavaFxIds;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.al.LogEntry2;

public final class LogLevelItem {

    /**
     * Package-private so LogLevelCell can use it as the cell graphic.
     */
    final BorderPane view;
    private final String name;
    /**
     * Package-private so DebugDialog's buttons can set the level and read the stored entry back.
     */
    final DropDown<Level> levelProperty;

    public LogLevelItem(final LogEntry2 entry) {
        name = entry.getName();
        Label nameLabel = new Label(name);
        nameLabel.setPadding(new Insets(5, 0, 5, 0));
        levelProperty = new DropDown<>(entry.getAvailableLevels());
        levelProperty.setSelectedItem(entry.getLevel2());
        levelProperty.setOnAction(
                level -> {
                    entry.setLevel(levelProperty.getSelectedItem());
                }
        );
        // The entry is attached as user data so handlers can recover it from the dropdown, as the
        // restore-to-defaults action does.
        levelProperty.setUserData(entry);
        // The id is derived from the user-facing logger name, so it changes whenever that name
        // changes.
        levelProperty.setId(JavaFxIds.fromUserFacingString(name));
        view = new BorderPane();
        // A preferred width of 400 keeps the label and dropdown apart at the two edges of the
        // BorderPane.
        view.setPrefWidth(400);
        view.setLeft(nameLabel);
        view.setRight(levelProperty.getNode());
    }

}
