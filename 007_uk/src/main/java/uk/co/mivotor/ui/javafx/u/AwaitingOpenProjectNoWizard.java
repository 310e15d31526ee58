/*
 * Waits for a project opened without the wizard. A non-null project becomes current, has its tab
 * restored and hands over to ProjectOpenState; null means nothing opened, which leads to
 * NoProjectState.
 */
package uk.co.mivotor.ui.javafx.u;

import uk.co.mivotor.analyser.project.Project;

public final class AwaitingOpenProjectNoWizard extends ProjectOpeningState {

	public AwaitingOpenProjectNoWizard(final ProjectContext stateMachine) {
		super("AwaitingOpenProjectNoWizard", stateMachine, "");
	}

	@Override
	public final void projectOpened(final Project newProject) {
		if (newProject != null) {
			setCurrentProject(newProject);
			restoreSelectedTab(newProject);
			app.setState(new ProjectOpenState(app));
		} else {
			app.setState(new NoProjectState(app));
		}
	}
}
