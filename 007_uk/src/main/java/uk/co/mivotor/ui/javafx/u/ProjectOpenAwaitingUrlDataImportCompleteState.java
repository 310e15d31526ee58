package uk.co.mivotor.ui.javafx.u;

import uk.co.mivotor.analyser.project.Project;

/**
 * Waits for the url data import to complete. Closing the project is ignored meanwhile.
 */
public final class ProjectOpenAwaitingUrlDataImportCompleteState extends ProjectState {

	/**
	 * Entered after ProjectOpenState starts a url data file import; it returns to ProjectOpenState
	 * once urlDataImportComplete arrives.
	 */
	public ProjectOpenAwaitingUrlDataImportCompleteState(final ProjectContext app) {
		super("ProjectOpenAwaitingUrlDataImportCompleteState", app);
	}
	
	@Override
	public final void closeProject(final Project project) {
		// Do nothing as we're busy waiting for the url data import to complete.
	}

	@Override
	public final void urlDataImportComplete() {
		// The open project is left as it is, so the new ProjectOpenState re-attaches it to the
		// project view on entry.
		app.setState(new ProjectOpenState(app));
	}

	@Override
	public final boolean isBusy() {
		// Reporting busy while the import runs.
		return true;
	}

	
}
