package uk.co.mivotor.utils.W.d.e;

import javafx.scene.control.ButtonType;

import uk.co.mivotor.utils.W.d.c.ButtonTypes;
import uk.co.mivotor.utils.utils.id1525003046;
import uk.co.mivotor.utils.utils.id536499388;

/**
 * Runs the action on OK, or on the ButtonTypes.OK_AND_RESTART button, where the options are updated only if the
 * action returns true.
 */
public final class ConfirmDialogHandler {

	/**
	 * Runs the Ok action or the Do not Show again if the relative buttons are selected
	 * @param buttonType ButtonType selected
	 * @param yes An Action that has to be run if the ok button is selected
	 * @param options An instance of Options
	 */
	public static void handle(final ButtonType buttonType, final uk.co.mivotor.utils.r.id1162298492 yes,
			final id536499388 options) {
		if (buttonType == ButtonType.OK) {
			yes.call();
		} else if (buttonType == ButtonTypes.OK_AND_RESTART
				&& yes.call()) {
			// Only reached when the action returned true; a false result leaves the options
			// unchanged.
			options.id1162298492(id1525003046.WITHOUT_JAVA_ARGS);
		}
	}
}
