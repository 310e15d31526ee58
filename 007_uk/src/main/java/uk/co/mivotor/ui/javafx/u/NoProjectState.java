/*
 * The idle state when no project is open, with drag-over allowed from enter until exit. Opening,
 * creating, importing, exporting and deleting each switch to a waiting state before the
 * asynchronous work starts, so the completion event lands in that state. Opening without a name
 * goes through a dialog whose chosen name re-enters the machine as a named open. Renaming only
 * shows the rename dialog and leaves the state unchanged.
 */
package uk.co.mivotor.ui.javafx.u;

import java.io.File;
import java.util.List;
import java.util.function.Consumer;

import javafx.stage.Window;

import uk.co.mivotor.analyser.project.Project;
import uk.co.mivotor.analyser.project.ProjectProperties;
import uk.co.mivotor.ui.javafx.h.ProjectOpenDialog;

public final class NoProjectState extends ProjectState {

	public NoProjectState(final ProjectContext stateMachine) {
		super("NoProjectState", stateMachine);
	}

	@Override
	public final void enter() {
		setDragOverAllowed(true);
	}

	@Override
	public final void exit() {
		setDragOverAllowed(false);
	}

	@Override
	public final void openProject() {
		final var dialog = new ProjectOpenDialog(app);
		final String result = dialog.open();
		// An empty result means nothing was chosen, and the state stays as it is.
		if (!result.isEmpty()) {
			app.stateMachine().openProject(result);
		}
	}

	@Override
	public final void openProject(final String name) {
		// AwaitingOpenProject is installed before the open starts, so projectOpened is handled
		// there; for example, opening "A" leads to ProjectOpenState once the project arrives, or
		// back here on null.
		app.setState(new AwaitingOpenProject(app, name));
		openProjectByName(name);
	}

	@Override
	public final void createProjectWithWizard(final Consumer<Project> callback) {
		chooseNewProject(callback);
	}

	@Override
	public final void createProjectNoWizard(final Consumer<Project> callback) {
		app.setState(new AwaitingOpenProjectNoWizard(app));
		// Both outcomes come back as events through the state machine rather than being handled in
		// this state.
		app.workspace().openProject(project -> app.stateMachine().projectOpened(project), error -> app.stateMachine().onError(error),
				app.projectView());
	}

	@Override
	public final void deleteProject(final List<String> names, final Consumer<Boolean> callback) {
		app.setState(new AwaitingDeleteState(app, names, callback));
	}

	/**
	 * With no project open there is nothing to update after a deletion.
	 */
	@Override
	public final void projectDeleted() {
		// Ignore
	}

	@Override
	public final void importProject(final File file) {
		app.setState(new AwaitingImportProjectComplete(app));
		importProjectFile(file);
	}

	@Override
	public final void exportProject(final ProjectProperties projectSummary, final File file, final Window window) {
		final String name = projectSummary.getProjectName();
		app.setState(new AwaitingExportProjectComplete(app, name, window));
		importProjectUrlData(name, file);
	}

	@Override
	public final void renameProject(final String projectName, final Window window, final Consumer<String> callback) {
		renameProjectDialog(projectName, window, callback);
	}
}
