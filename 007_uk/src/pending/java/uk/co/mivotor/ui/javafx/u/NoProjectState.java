package uk.co.mivotor.ui.javafx.u;

import java.io.File;
import java.util.List;
import java.util.function.Consumer;

import javafx.stage.Window;

import uk.co.mivotor.analyser.project.Project;
import uk.co.mivotor.analyser.project.ProjectSummary;
import uk.co.mivotor.ui.javafx.h.OpenProjectDialog;

/**
 * The idle state with nothing open; project actions are enabled only while in it.
 */
public final class NoProjectState extends ProjectState {

	public NoProjectState(final ProjectContext stateMachine) {
		super("NoProjectState", stateMachine);
	}

	@Override
	public final void stateEntry() {
		setProjectActionsEnabled(true);
	}

	@Override
	public final void stateExit() {
		setProjectActionsEnabled(false);
	}

	@Override
	public final void openProject() {
		final var dialog = new OpenProjectDialog(context);
		final String result = dialog.showOpenDialog();
		// An empty result means the dialog was cancelled.
		if (!result.isEmpty()) {
			context.stateMachine().openProject(result);
		}
	}

	@Override
	public final void openProject(final String name) {
		// The state changes before loading begins so the projectOpened result reaches
		// AwaitingOpenProject.
		context.setState(new AwaitingOpenProject(context, name));
		beginOpening(name);
	}

	@Override
	public final void createProjectWithWizard(final Consumer<Project> callback) {
		showNewProjectWizard(callback);
	}

	@Override
	public final void createProjectWithoutWizard(final Consumer<Project> callback) {
		// Same ordering: the waiting state must be active before createProject can report back.
		context.setState(new AwaitingOpenProjectNoWizard(context));
		context.workspace().createProject(project -> context.stateMachine().projectOpened(project), error -> context.stateMachine().error(error),
				context.projectView());
	}

	@Override
	public final void deleteProject(final List<String> names, final Consumer<Boolean> callback) {
		context.setState(new AwaitingDeleteProjectsState(context, names, callback));
	}

	@Override
	public final void projectDeleted() {
		// Ignore
	}

	@Override
	public final void importProject(final File file) {
		// Set before the import starts so the completion event reaches the waiting state.
		context.setState(new AwaitingImportProjectComplete(context));
		importProjectFile(file);
	}

	@Override
	public final void exportProject(final ProjectSummary projectSummary, final File file, final Window window) {
		final String name = projectSummary.getName();
		context.setState(new AwaitingExportProjectComplete(context, name, window));
		exportProjectArchive(name, file);
	}

	@Override
	public final void renameProject(final String projectName, final Window window, final Consumer<String> callback) {
		renameProjectInternal(projectName, window, callback);
	}
}
