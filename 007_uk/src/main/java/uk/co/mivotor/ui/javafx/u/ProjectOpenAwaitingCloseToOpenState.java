/*
 * Waits for the open project to close before opening another by name. The progress dialog names
 * the project being closed, and the state reports busy. When the close is reported, the project
 * property is cleared, the machine drops to NoProjectState, and the open request is sent back
 * through the state machine.
 */
package uk.co.mivotor.ui.javafx.u;

import uk.co.mivotor.ui.a.Translations;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Waits for the current project to close before opening another one.
 *
 */
public final class ProjectOpenAwaitingCloseToOpenState extends ProjectState {

	/**
	 * Name of the project to open once the close completes.
	 */
	private final String openName;

	private final String closeName;

	public ProjectOpenAwaitingCloseToOpenState(final ProjectContext app, final String openName, final String closeName) {
		super("ProjectOpenAwaitingCloseToOpenState", app);
		this.openName = openName;
		this.closeName = closeName;
	}

	@Override
	public final void enter() {
		app.progressDialog().show(new Progress(Translations.translate("progressdialog.project.close", closeName)));
	}

	@Override
	public final void exit() {
		app.progressDialog().close();
	}

	@Override
	public final boolean isBusy() {
		return true;
	}

	@Override
	public final void projectClosed() {
		app.projectProperty().set(null);
		app.setState(new NoProjectState(app));
		// NoProjectState is installed first, so this request is handled there and moves on to
		// AwaitingOpenProject.
		app.stateMachine().openProject(openName);
	}
}
