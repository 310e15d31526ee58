package uk.co.mivotor.utils.W.d.e;

import javafx.scene.control.ButtonType;

import uk.co.mivotor.utils.W.d.c.ButtonTypes;
import uk.co.mivotor.utils.utils.CommandRunner;
import uk.co.mivotor.utils.utils.JavaArgsMode;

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
	public static void handle(final ButtonType buttonType, final uk.co.mivotor.utils.r.BooleanCall yes,
			final CommandRunner options) {
		if (buttonType == ButtonType.OK) {
			yes.call();
		} else if (buttonType == ButtonTypes.OK_AND_RESTART
				&& yes.call()) {
			// Only reached when the action returned true; a false result leaves the options
			// unchanged.
			options.execute(JavaArgsMode.WITHOUT_JAVA_ARGS);
		}
	}
}
