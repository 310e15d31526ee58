package uk.co.mivotor.ui.javafx.u;

import uk.co.mivotor.analyser.project.Project;

/**
 * Waits for a named project to finish loading after NoProjectState began opening it.
 */
public final class AwaitingOpenProject extends ProjectOpeningState {

	public AwaitingOpenProject(final ProjectContext stateMachine, final String openedProjectName) {
		super("AwaitingOpenProject", stateMachine, openedProjectName);
	}

	@Override
	public final void projectOpened(final Project newProject) {
		if (newProject != null) {
			// restoreSelectedTab runs before the project becomes current and before ProjectOpenState
			// attaches it to the view.
			restoreSelectedTab(newProject);
			setCurrentProject(newProject);
			app.setState(new ProjectOpenState(app));
		} else {
			app.setState(new NoProjectState(app));
		}
	}

}
