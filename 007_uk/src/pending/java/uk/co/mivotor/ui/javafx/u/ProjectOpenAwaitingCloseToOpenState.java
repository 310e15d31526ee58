package uk.co.mivotor.ui.javafx.u;

import uk.co.mivotor.ui.a.Translations;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Waits for the current project to close before opening another one.
 *
 */
public final class ProjectOpenAwaitingCloseToOpenState extends ProjectState {

	private final String openName;

	private final String closeName;

	/**
	 * openName is opened once closeName has finished closing.
	 */
	public ProjectOpenAwaitingCloseToOpenState(final ProjectContext context, final String openName, final String closeName) {
		super("ProjectOpenAwaitingCloseToOpenState", context);
		this.openName = openName;
		this.closeName = closeName;
	}

	@Override
	public final void stateEntry() {
		context.progressDialog().show(new Progress(Translations.translate("progressdialog.project.close", closeName)));
	}

	@Override
	public final void stateExit() {
		context.progressDialog().close();
	}

	@Override
	public final boolean isBusy() {
		return true;
	}

	@Override
	public final void projectClosed() {
		// Cleared before the state change so NoProjectState starts with no current project.
		context.currentProjectProperty().set(null);
		context.setState(new NoProjectState(context));
		// Must come after setState so NoProjectState handles the open and starts loading openName.
		context.stateMachine().openProject(openName);
	}
}
