/*
 * Base for every project UI state. Each event by default logs an invalid-event error, so a
 * subclass overrides only what its state accepts, and onError throws AssertionError unless
 * overridden. Shared helpers start workspace work (open, save, delete, import, export, rename) and
 * pass completions back through app.stateMachine(), so the result reaches whichever state is
 * current when it arrives. States change through app.setState, and returnToIdleState picks
 * NoProjectState or ProjectOpenState depending on whether a project is open. Errors are shown by
 * showError or handleError, and handleError always resets to NoProjectState.
 */
package uk.co.mivotor.ui.javafx.u;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;
import javafx.scene.input.DragEvent;
import javafx.stage.Window;

import javax.annotation.Nonnull;

import org.apache.commons.io.FileExistsException;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.analyser.project.Project;
import uk.co.mivotor.analyser.project.ProjectProperties;
import uk.co.mivotor.ui.a.Translations;
import uk.co.mivotor.ui.javafx.UrlDataImportListener;
import uk.co.mivotor.ui.javafx.MainWindowController;
import uk.co.mivotor.utils.archive.ArchiveExportResult;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.AppInfo;
import uk.co.mivotor.utils.utils.Outcome;

public abstract class ProjectState implements ProjectEvents {
	private static final Logger LOGGER = LogManager.getLogger(ProjectState.class);

	/**
	 * Static, so every state adds and removes the same handler instance on the stage; consuming
	 * the event stops the drag-over from being handled further.
	 */
	private static EventHandler<DragEvent> dragOverConsumer = de -> de.consume();

	private final String name;
	protected final ProjectContext app;

	protected ProjectState(final String name, final ProjectContext app) {
		this.name = name;
		this.app = app;
	}

	@Override
	public final String getName() {
		return name;
	}


	@Override
	public void enter() {}

	@Override
	public void exit() {}

	@Override
	public void openProject() {
		LOGGER.error("{}.openProject() invalid event/state", name);
	}

	@Override
	public void openProject(String name) {
		LOGGER.error("{}.openProject({}) invalid event/state", this.name, name);
	}

	@Override
	public void projectOpened(final Project project) {
		LOGGER.error("{}.projectOpened invalid event/state", name);
	}

	@Override
	public void closeProject(Project project) {
		LOGGER.error("{}.closeProject invalid event/state", name);
	}

	@Override
	public void projectClosed() {
		LOGGER.error("{}.projectClosed invalid event/state", name);
	}

	@Override
	public void deleteProject(List<String> names, Consumer<Boolean> callback) {
		LOGGER.error("{}.deleteProject invalid event/state", name);
	}

	@Override
	public void projectDeleted() {
		LOGGER.error("{}.projectDeleted invalid event/state", name);
	}

	@Override
	public void createProjectWithWizard(Consumer<Project> project) {
		LOGGER.error("{}.createProjectWithWizard invalid event/state", name);
	}

	@Override
	public void createProjectNoWizard(Consumer<Project> project) {
		LOGGER.error("{}.createProjectNoWizard invalid event/state", name);
	}

	@Override
	public void renameProject(String currentName, Window owner, Consumer<String> callback) {
		LOGGER.error("{}.renameProject invalid event/state", name);
	}

	/**
	 * States that expect failures override this; in any other state an error has no handling, so
	 * it is raised as an AssertionError carrying the state name.
	 */
	@Override
	public void onError(Exception e) {
		throw new AssertionError(name, e);
	}

	@Override
	public void handleNewProjectWizardData(Project project, Consumer<Project> onFinish) {
		LOGGER.error("{}.handleNewProjectWizardData invalid event/state", name);
	}

	/**
	 * Exits at once when the workspace has no open projects; otherwise it hands over to
	 * ShuttingDownState.
	 */
	@Override
	public void shutdown() {
		LOGGER.info("{}.shutdown", name);

		if (app.workspace().getOpenProjects().isEmpty()) {
			app.shutdownHandler().exit();
		} else {
			app.setState(new ShuttingDownState(app));
		}
	}

	@Override
	public void importFiles(List<File> files, AppInfo importListener) {
		LOGGER.error("{}.importFiles invalid event/state", name);
	}

	@Override
	public void importComplete() {
		LOGGER.error("{}.importComplete invalid event/state", name);
	}

	@Override
	public void importUrlDataFile(File selectedFile) {
		LOGGER.error("{}.importUrlDataFile invalid event/state", name);
	}

	@Override
	public void urlDataImportComplete() {
		LOGGER.error("{}.urlDataImportComplete invalid event/state", name);
	}

	@Override
	public void clearUrlData() {
		LOGGER.error("{}.clearUrlData invalid event/state", name);
	}

	@Override
	public boolean isBusy() {
		return false;
	}

	@Override
	public void importProject(final File importFile) {
		LOGGER.error("{}.importProject invalid event/state", name);
	}

	@Override
	public void importProjectComplete(final uk.co.mivotor.utils.archive.ArchiveImportResult version) {
		LOGGER.error("{}.importProjectComplete invalid event/state", name);
	}
	@Override
	public void exportProject(final ProjectProperties exportOptions, final File exportFile, final Window owner) {
		LOGGER.error("{}.exportProject invalid event/state", name);
	}

	@Override
	public void exportProjectComplete(final ArchiveExportResult result) {
		LOGGER.error("{}.exportProjectComplete invalid event/state", name);
	}

	/**
	 * Returns null when no project is open, and callers such as returnToIdleState and
	 * renameOpenProject branch on that.
	 */
	protected final Project currentProject() {
		return app.projectProperty().get();
	}

	/**
	 * Needs an open project, because currentProject() is dereferenced directly; when the listener
	 * completes, it raises urlDataImportComplete on the state machine.
	 */
	protected final uk.co.mivotor.analyser.project.UrlDataImporter buildProjectView() {
		return currentProject().createDataView(
			new UrlDataImportListener(
				app.getStage(),
				() -> app.stateMachine().urlDataImportComplete()
			)
		);
	}

	/**
	 * A stored index past the last tab falls back to the first tab: with 3 tabs and a saved index
	 * of 5, 5 > 2, so tab 0 is selected.
	 */
	protected final void restoreSelectedTab(final Project project) {
		final int tabIndex = project.getConfig().getFrontEndConfig().getSelectedTab();
		int selectedIndex = tabIndex;
		if (tabIndex > app.tabPane().getTabs().size() - 1) {
			selectedIndex = 0;
		}
		app.tabPane().getSelectionModel().select(selectedIndex);
	}

	/**
	 * Counterpart of restoreSelectedTab, storing the current tab index in the project's front-end
	 * config.
	 */
	protected final void saveSelectedTab(final Project project) {
		int index = app.tabPane().getSelectionModel().getSelectedIndex();
		project.getConfig().getFrontEndConfig().setSelectedTab(index);
	}

	/**
	 * The config is marked unwired while the project property changes and wired again afterwards,
	 * so the property update happens with wired set to false.
	 */
	protected final void setCurrentProject(final Project project) {
		project.getConfig().setWired(false);
		app.projectProperty().set(project);
		project.getConfig().setWired(true);
	}

	protected final void chooseNewProject(Consumer<Project> callback) {
		uk.co.mivotor.ui.javafx.l.ProjectInfo chooser = new uk.co.mivotor.ui.javafx.l.ProjectInfo(app.workspace());
		uk.co.mivotor.ui.javafx.l.NewProjectDialog.show(app.getStage(), chooser, c -> createProjectFile(c, callback));
	}

	/**
	 * A name already among the recent names shows an error and reopens the chooser, looping until
	 * a free name is chosen or the dialog is left. Otherwise the project is opened, the new
	 * project is routed through handleNewProjectWizardData with the caller's callback, and the
	 * state moves to AwaitingNewProjectCreated.
	 */
	private void createProjectFile(uk.co.mivotor.ui.javafx.l.ProjectInfo choice, Consumer<Project> callback) {
		if (app.workspace().getRecentNames().contains(choice.getProjectName())) {
			uk.co.mivotor.utils.W.d.b.ErrorDialogs.showAndWait(
				app.getStage(),
				Translations.translate("error"),
				Translations.translate("filealreadyexists", choice.getProjectName()),
				new ButtonType[0]
			);

			chooseNewProject(callback);
		} else {
			app.workspace().openProject(
				choice,
				project -> app.stateMachine().handleNewProjectWizardData(project, callback),
				e -> app.stateMachine().onError(e),
				app.projectView()
			);

			app.setState(new AwaitingNewProjectCreated(app));
		}
	}

	/**
	 * Runs the workspace's runProjectThen on the project and reports projectClosed on success or
	 * onError on failure.
	 */
	protected final void saveProject(final Project project) {
		app.workspace().runProjectThen(
			project,
			() -> app.stateMachine().projectClosed(),
			e -> app.stateMachine().onError(e)
		);
	}

	/**
	 * Same completion routing as saveProject, but calls saveProjectThen.
	 */
	protected final void closeProjectFiles(final Project project) {
		app.workspace().saveProjectThen(
			project,
			() -> app.stateMachine().projectClosed(),
			e -> app.stateMachine().onError(e)
		);
	}

	/**
	 * The project is opened only if checkProject passes; a failed check is turned into a
	 * ProjectException and sent through onError, so the current state's error handling shows it.
	 */
	protected final void openProjectByName(final String name) {
		final Outcome check = checkProject(name);

		if (check.isSuccess()) {
			app.workspace().openProject(
					name,
					project -> app.stateMachine().projectOpened(project),
					e -> app.stateMachine().onError(e),
					app.projectView()
			);
		} else {
			uk.co.mivotor.analyser.project.ProjectException error = new uk.co.mivotor.analyser.project.ProjectException(check.message());
			app.stateMachine().onError(error);
		}
	}

	/**
	 * Progress goes straight to the progress dialog, and the final ArchiveImportResult is
	 * delivered as importProjectComplete.
	 */
	protected final void importProjectFile(final File file) {
		app.workspace().importArchive(
				file.toPath(),
				app.progressDialog()::updateProgress,
				app.stateMachine()::importProjectComplete
		);
	}

	/**
	 * Calls exportArchive for the named project to the given path, with progress going to the
	 * dialog and the result arriving as exportProjectComplete.
	 */
	protected final void importProjectUrlData(final String projectName, final File path) {
		app.workspace().exportArchive(
				projectName,
				path.toPath(),
				app.progressDialog()::updateProgress,
				app.stateMachine()::exportProjectComplete
		);
	}

	/**
	 * The text field is prefilled with the current name; if the dialog is cancelled the Optional
	 * is empty and nothing happens.
	 */
	protected final void renameProjectDialog(final String currentName, Window owner, final Consumer<String> callback) {
		final uk.co.mivotor.utils.W.d.h.DialogBuilder<String> dialog = uk.co.mivotor.utils.W.d.h.DialogBuilder.textInput(
				owner,
				Translations.translate("project.rename"),
				Translations.translate("project.entername"),
				currentName
		);

		dialog.build()
			.showAndWait()
			.ifPresent(newName -> applyRename(currentName, newName, callback));
	}

	/**
	 * On success the caller's callback runs first with the final name, and the open project is
	 * renamed afterwards because of andThen; a failure goes to onRenameError.
	 */
	private void applyRename(final String currentName, final String newName, final Consumer<String> callback) {
		app.workspace().importArchive(
				currentName,
				newName,
				callback.andThen(finalName -> renameOpenProject(currentName, finalName)),
				e -> onRenameError(currentName, newName, e)
		);
	}

	/**
	 * Only the open project with the old name is renamed, and the window title is refreshed to
	 * show the new name.
	 */
	private void renameOpenProject(final String currentName, final String newName) {
		final Project currentProject = currentProject();
		if (currentProject != null) {
			if (currentProject.getName().equals(currentName)) {
				currentProject.setName(newName);
				MainWindowController.updateTitle(app.settings(), app.getStage(), currentProject());
			}
		}
	}

	/**
	 * A missing file is reported with the old name, and an existing target with the new name. Any
	 * other exception is logged and shown with the same already-exists message. showError then
	 * returns to idle.
	 */
	private void onRenameError(final String currentName, final String newName, final Exception e) {
		switch (e) {
			case FileNotFoundException fnf:
				LOGGER.warn("File not found: {}", currentName, fnf);
				showError(Translations.translate("filenotfound", currentName));
				break;
			case FileExistsException fee:
				LOGGER.warn("Project name exists: {}", newName, fee);
				showError(Translations.translate("filealreadyexists", newName));
				break;
			default:
				LOGGER.warn("Unhandled exception", e);
				showError(Translations.translate("filealreadyexists", newName));
				break;
		}
	}

	/**
	 * The check runs first, and a failure message gets the project name appended on a new line. On
	 * success the dialog text is updated before the workspace call, and completion is reported as
	 * projectDeleted.
	 */
	protected final void deleteProjectByName(final String name) {
		Outcome check = checkProject(name);

		if (check.isSuccess()) {
			app.progressDialog().updateProgress(
				new Progress(Translations.translate("progressdialog.project.delete", name))
			);

			app.workspace().withProject(
				name,
				() -> app.stateMachine().projectDeleted(),
				e -> app.stateMachine().onError(e)
			);
		} else {
			uk.co.mivotor.analyser.project.ProjectException error = new uk.co.mivotor.analyser.project.ProjectException(check.message() + "\n" + name);
			app.stateMachine().onError(error);
		}
	}

	protected final void returnToIdleState() {
		if (currentProject() == null) {
			app.setState(new NoProjectState(app));
		} else {
			app.setState(new ProjectOpenState(app));
		}
	}

	/**
	 * Removing first keeps the filter registered at most once, so repeated calls with false do not
	 * stack filters and true leaves none.
	 */
	protected final void setDragOverAllowed(boolean allowed) {
		// Swallow drag-over events while dropping is not allowed
		app.getStage().removeEventFilter(DragEvent.DRAG_OVER, dragOverConsumer);
		if (! allowed) {
			app.getStage().addEventFilter(DragEvent.DRAG_OVER, dragOverConsumer);
		}
	}

	protected static void showSuccessDialog(@Nonnull String text, Window owner) {
		uk.co.mivotor.utils.W.d.b.SuccessDialogs.show(
				owner,
				uk.co.mivotor.utils.x.Messages.getString("dialog.success"),
				text
		);
	}

	/**
	 * Unlike handleError, this keeps the open project and returns to whichever idle state fits.
	 */
	protected void showError(String message) {
		showDialog(message, null);
		returnToIdleState();
	}

	protected void handleError(Exception e) {
		showDialog(e.getMessage(), e);
		app.setState(new NoProjectState(app));
	}

	/**
	 * A null message falls back to a translated internal-error text built from e.toString(). A
	 * ProjectException gets a warning through WarningDialogs.show, and anything else gets an error
	 * through ErrorDialogs.showAndWait.
	 */
	private void showDialog(String message, Exception e) {
		if (message == null) {
			message = Translations.translate("errordialog.project.open.internalerror", e.toString());
		}

		if (e instanceof uk.co.mivotor.analyser.project.ProjectException) {
			uk.co.mivotor.utils.W.d.b.WarningDialogs.show(
					app.getStage(),
					Translations.translate("warning"),
					message
			);
		} else {
			uk.co.mivotor.utils.W.d.b.ErrorDialogs.showAndWait(
					app.getStage(),
					Translations.translate("error"),
					message,
					new ButtonType[0]
			);
		}
	}

	/**
	 * Checks existence first, then the lock. A missing project is also dropped from the workspace
	 * by forget before failing, and a locked one fails without changing anything.
	 */
	private Outcome checkProject(String name) {
		final String projectPath = app.workspace().pathFor(name);

		final boolean projectExists = Files.exists(Path.of(projectPath));
		Outcome result;
		if (!projectExists) {
			app.workspace().forget(name);
			result = Outcome.failure(
				Translations.translate("dialog.projects.project_not_exists")
			);
		} else if (uk.co.mivotor.analyser.project.ProjectLock.isLocked(projectPath)) {
			result = Outcome.failure(
				Translations.translate("dialog.projects.this_project_open")
			);
		} else {
			result = Outcome.success();
		}
		return result;
	}
}
