/*
 * The state while a project is open. Enter attaches the current project to the view and allows
 * drag-over, and exit undoes both. Most operations move to a waiting state and start asynchronous
 * work whose completion event returns through the state machine. Opening a different project first
 * closes the current one via ProjectOpenAwaitingCloseToOpenState. Rename and clearing URL data
 * leave the state unchanged.
 */
package uk.co.mivotor.ui.javafx.u;

import java.io.File;
import java.util.List;
import java.util.function.Consumer;

import javafx.stage.Window;

import uk.co.mivotor.analyser.project.Project;
import uk.co.mivotor.analyser.project.ProjectProperties;
import uk.co.mivotor.ui.javafx.ImportDialogController;
import uk.co.mivotor.ui.javafx.h.ProjectOpenDialog;
import uk.co.mivotor.utils.utils.AppInfo;

public final class ProjectOpenState extends ProjectState {

	public ProjectOpenState(final ProjectContext app) {
		super("ProjectOpenState", app);
	}

	@Override
	public final void enter() {
		// Attaches the current project to the view; exit detaches it again.
		app.projectView().onMessage(currentProject());
		setDragOverAllowed(true);
	}

	@Override
	public final void exit() {
		app.projectView().onMessage((Project) null);
		setDragOverAllowed(false);
	}

	@Override
	public final void openProject() {
		final var dialog = new ProjectOpenDialog(app);
		final String result = dialog.open();
		// An empty name means nothing was chosen, so nothing happens.
		if (!result.isEmpty()) {
			app.stateMachine().openProject(result);
		}
	}

	@Override
	public final void openProject(final String name) {
		// Close the project if it is different from ourselves.
		if (currentProject() != null && !name.equals(currentProject().getName())) {
			// For example, with "A" open, opening "B" shows the close of "A" and reopens "B" once
			// it has closed, while opening "A" again or having no current project does nothing;
			// the waiting state is set before the close starts.
			app.setState(new ProjectOpenAwaitingCloseToOpenState(app, name, currentProject().getName()));
			closeProjectFiles(currentProject());
		}
	}

	@Override
	public final void closeProject(final Project project) {
		// Here the close starts before the waiting state is installed, the reverse of the order
		// used when opening another project.
		closeProjectFiles(project);
		app.setState(new ProjectOpenAwaitingCloseState(app, project.getName()));
	}

	@Override
	public final void deleteProject(final List<String> names, final Consumer<Boolean> callback) {
		app.setState(new AwaitingDeleteState(app, names, callback));
	}

	@Override
	public final void createProjectWithWizard(final Consumer<Project> callback) {
		chooseNewProject(callback);
	}

	@Override
	public final void importFiles(final List<File> data, final AppInfo dataImporter) {
		final Project p = currentProject();
		// This assumes a current project. The dialog controller's completion hook sends
		// importComplete back through the state machine, and the waiting state set next handles
		// it.
		p.importFiles(data, new ImportDialogController(app.getStage(), dataImporter, () -> app.stateMachine().importComplete()));
		app.setState(new ProjectOpenAwaitingImportCompleteState(app));
	}

	@Override
	public final void importUrlDataFile(final File file) {
		// Close requests are ignored in the waiting state until URL data import completes.
		buildProjectView().importFile(file);
		app.setState(new ProjectOpenAwaitingUrlDataImportCompleteState(app));
	}

	@Override
	public final void clearUrlData() {
		// Clearing happens in place and needs no waiting state.
		buildProjectView().clear();
	}

	@Override
	public final void importProject(final File file) {
		// Handled the same way as in NoProjectState: the replaced project, if any, is closed by
		// the import state.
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
