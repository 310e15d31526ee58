/*
 * Busy state held while files are imported into an open project; it ignores closeProject, and
 * importComplete moves it to ProjectOpenState.
 */
package uk.co.mivotor.ui.javafx.u;

import uk.co.mivotor.analyser.project.Project;

public final class ProjectOpenAwaitingImportCompleteState extends ProjectState {

	public ProjectOpenAwaitingImportCompleteState(final ProjectContext app) {
		super("ProjectOpenAwaitingImportCompleteState", app);
	}

	@Override
	public final void closeProject(final Project project) {}

	@Override
	public final void importComplete() {
		app.setState(new ProjectOpenState(app));
	}

	@Override
	public final boolean isBusy() {
		return true;
	}

}
