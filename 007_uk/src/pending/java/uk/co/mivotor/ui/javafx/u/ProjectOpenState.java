package uk.co.mivotor.ui.javafx.u;

import java.io.File;
import java.util.List;
import java.util.function.Consumer;

import javafx.stage.Window;

import uk.co.mivotor.analyser.project.Project;
import uk.co.mivotor.analyser.project.ProjectSummary;
import uk.co.mivotor.ui.javafx.UrlDataImportDialog;
import uk.co.mivotor.ui.javafx.h.OpenProjectDialog;
import uk.co.mivotor.utils.utils.UrlDataImporter;

/**
 * The idle state while a project is open; project actions are enabled only while in it.
 */
public final class ProjectOpenState extends ProjectState {

	public ProjectOpenState(final ProjectContext context) {
		super("ProjectOpenState", context);
	}

	@Override
	public final void stateEntry() {
		// Attaches the current project to the view; stateExit detaches it again.
		context.projectView().setProject(currentProject());
		setProjectActionsEnabled(true);
	}

	@Override
	public final void stateExit() {
		context.projectView().setProject((Project) null);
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
		// Close the project if it is different from ourselves.
		if (currentProject() != null && !name.equals(currentProject().getName())) {
			context.setState(new ProjectOpenAwaitingCloseToOpenState(context, name, currentProject().getName()));
			closeCurrentProject(currentProject());
		}
	}

	@Override
	public final void closeProject(final Project project) {
		// The close starts before the state switch, so projectClosed must arrive later via the
		// state machine for the waiting state to receive it.
		closeCurrentProject(project);
		context.setState(new ProjectOpenAwaitingCloseState(context, project.getName()));
	}

	@Override
	public final void deleteProject(final List<String> names, final Consumer<Boolean> callback) {
		context.setState(new AwaitingDeleteProjectsState(context, names, callback));
	}

	@Override
	public final void createProjectWithWizard(final Consumer<Project> callback) {
		showNewProjectWizard(callback);
	}

	@Override
	public final void importFiles(final List<File> data, final UrlDataImporter dataImporter) {
		final Project p = currentProject();
		p.importFiles(data, new UrlDataImportDialog(context.stage(), dataImporter, () -> context.stateMachine().importComplete()));
		// importComplete from the dialog is expected once this new state is active.
		context.setState(new ProjectOpenUrlDataImportState(context));
	}

	@Override
	public final void importUrlDataFile(final File file) {
		urlDataImporter().importFile(file);
		// The state switches after starting the import; urlDataImportComplete is queued on the FX
		// thread, so the new state receives it.
		context.setState(new ProjectOpenAwaitingUrlDataImportCompleteState(context));
	}

	@Override
	public final void clearUrlData() {
		urlDataImporter().clear();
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
