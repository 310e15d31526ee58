/*
 * Turns one LevelGroup into a list row: its name on the left and a dropdown of its levels on the
 * right. The dropdown starts at the group's current level, and each change is written back through
 * source.setLevel.
 */
package uk.co.mivotor.utils.W.d.f;

import java.util.function.Consumer;

import javafx.geometry.Insets;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;

import org.apache.logging.log4j.Level;

import uk.co.mivotor.utils.W.b.RadioDropdown;
import uk.co.mivotor.utils.W.ComponentIds;

public final class LogEntry {
	private final String name;
	final RadioDropdown<Level> level;
	final BorderPane view;

	public LogEntry(final uk.co.mivotor.utils.F.LevelGroup source) {
		name = source.getName();

		final Label label;
		(label = new Label(name)).setPadding(new Insets(5, 0, 5, 0));
		level = new RadioDropdown<>(source.getLevels());
		level.selectItem(source.getCurrentLevel());
		level.setOnChange((Consumer<Level>) newLevel -> source.setLevel(level.getSelected()));
		// Stores the source on the picker so that DebugDialog.restoreDefaults can read its default
		// level back.
		level.setContext(source);
		level.setId(ComponentIds.toIdentifier(name));

		view = new BorderPane();
		view.setPrefWidth(400);
		view.setLeft(label);
		view.setRight(level.getNode());
	}
}
