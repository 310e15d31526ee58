/*
 * Waits for the open project to close when no other project is to follow. The progress dialog
 * names the closing project from enter until exit, and the state reports busy. When the close is
 * reported, the project property is cleared and the machine returns to NoProjectState.
 */
package uk.co.mivotor.ui.javafx.u;

import uk.co.mivotor.ui.a.Translations;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Waits for the current project to close.
 *
 */
public final class ProjectOpenAwaitingCloseState extends ProjectState {

	/**
	 * Shown only in the progress message.
	 */
	private final String closeName;

	public ProjectOpenAwaitingCloseState(final ProjectContext app, final String closeName) {
		super("ProjectOpenAwaitingCloseState", app);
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
	}
}
