/*
 * Waits for the open project to close so that a wizard-created project can take its place. A
 * progress dialog names the closing project from enter until exit, and the state reports busy.
 * Once the close is reported, the new project becomes current, ProjectOpenState takes over and the
 * stored callback receives the new project.
 */
package uk.co.mivotor.ui.javafx.u;

import java.util.function.Consumer;

import uk.co.mivotor.analyser.project.Project;
import uk.co.mivotor.ui.a.Translations;
import uk.co.mivotor.utils.utils.Progress;

public final class NewProjectWizardAwaitingCloseState extends ProjectState {

	private final Consumer<Project> callback;

	private final Project newProject;

	/**
	 * Name of the project being closed, used only for the progress message.
	 */
	private final String closeName;

	public NewProjectWizardAwaitingCloseState(final ProjectContext app, final Project newProject, final String closeName, final Consumer<Project> callback) {
		super("NewProjectWizardAwaitingCloseState", app);
		this.callback = callback;
		this.newProject = newProject;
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
		// The project property is cleared before the new project is made current, so the old
		// project is detached first.
		app.projectProperty().set(null);
		setCurrentProject(newProject);
		app.setState(new ProjectOpenState(app));
		// The callback runs after ProjectOpenState is active, so it sees the new project already
		// open.
		callback.accept(newProject);
	}
	

}
