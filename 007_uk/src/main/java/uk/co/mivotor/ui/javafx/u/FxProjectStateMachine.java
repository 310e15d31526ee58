/*
 * Puts the project state machine onto the JavaFX application thread. Each event method logs the
 * current state's name and then queues the matching call on the delegate, so callers on any thread
 * return at once. The delegate then runs its calls one at a time on the FX thread, in the order
 * they were posted. The only calls answered on the caller's thread are getName and isBusy, which
 * read the delegate directly. The delegate is set once, in the constructor, and every call in this
 * class goes to it.
 */
package uk.co.mivotor.ui.javafx.u;

import java.io.File;
import java.util.List;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.analyser.project.Project;
import uk.co.mivotor.analyser.project.ProjectProperties;
import uk.co.mivotor.utils.archive.ArchiveExportResult;
import uk.co.mivotor.utils.archive.ArchiveImportResult;
import uk.co.mivotor.utils.utils.AppInfo;

/**
 * Wraps the calls to the underlying delegate in a Platform.runLater()
 *
 */
public class FxProjectStateMachine implements ProjectEvents {

	private static final Logger LOG = LogManager.getLogger(FxProjectStateMachine.class);

	/**
	 * Fixed at construction; every queued call and every direct query goes to this one object.
	 */
	private final ProjectEvents delegate;

	public FxProjectStateMachine(final ProjectState delegate) {
		this.delegate = delegate;
	}

	@Override
	public final String getName() {
		// Answered directly on the calling thread, not queued.
		return delegate.getName();
	}

	@Override
	public void enter() {
		LOG.info("enter in state {} ", delegate.getName());
		// Lifecycle calls are queued like events, so enter and exit run later on the FX thread
		// rather than during this call.
		Platform.runLater(delegate::enter);
	}

	@Override
	public void exit() {
		LOG.info("exit in state {} ", delegate.getName());
		Platform.runLater(delegate::exit);
	}

	@Override
	public void openProject() {
		LOG.info("openProject in state {} ", delegate.getName());
		Platform.runLater(delegate::openProject);
	}

	@Override
	public final void openProject(final String projectName) {
		LOG.info("openProject {} in state {} ", projectName, delegate.getName());
		// The name is captured in the lambda, so the value passed now is the one the delegate
		// receives.
		Platform.runLater(() -> delegate.openProject(projectName));
	}

	@Override
	public final void renameProject(final String projectName, final Window window, final Consumer<String> callback) {
		LOG.info("renameProject {} in state {} ", projectName, delegate.getName());
		// The window and callback are handed on unchanged; whatever the delegate does with the
		// callback happens on the FX thread.
		Platform.runLater(() -> delegate.renameProject(projectName, window, callback));
	}

	@Override
	public void projectOpened(final Project project) {
		LOG.info("projectOpened in state {} ", delegate.getName());
		Platform.runLater(() -> delegate.projectOpened(project));
	}

	@Override
	public final void closeProject(final Project project) {
		LOG.info("closeProject in state {} ", delegate.getName());
		Platform.runLater(() -> delegate.closeProject(project));

	}

	@Override
	public void projectClosed() {
		LOG.info("projectClosed in state {} ", delegate.getName());
		Platform.runLater(delegate::projectClosed);
	}

	@Override
	public final void deleteProject(final List<String> names, final Consumer<Boolean> callback) {
		LOG.info("deleteProject {} in state {} ", names, delegate.getName());
		Platform.runLater(() -> delegate.deleteProject(names, callback));
	}

	@Override
	public void projectDeleted() {
		LOG.info("projectDeleted in state {} ", delegate.getName());
		Platform.runLater(delegate::projectDeleted);
	}

	@Override
	public final void createProjectWithWizard(final Consumer<Project> callback) {
		LOG.info("createProjectWithWizard in state {} ", delegate.getName());
		Platform.runLater(() -> delegate.createProjectWithWizard(callback));
	}

	@Override
	public final void createProjectNoWizard(final Consumer<Project> callback) {
		LOG.info("createProjectNoWizard in state {} ", delegate.getName());
		Platform.runLater(() -> delegate.createProjectNoWizard(callback));
	}

	@Override
	public void onError(final Exception e) {
		// Logged at error level with the exception attached, unlike the info logging of the other
		// events, before the delegate's own handling is queued.
		LOG.error("error in state {}", getName(), e);
		Platform.runLater(() -> delegate.onError(e));
	}

	@Override
	public final void handleNewProjectWizardData(final Project newProject, final Consumer<Project> completionCallback) {
		LOG.info("handleNewProject in state {} ", delegate.getName());
		Platform.runLater(() -> delegate.handleNewProjectWizardData(newProject, completionCallback));
	}

	@Override
	public void shutdown() {
		LOG.info("shutdown in state {} ", delegate.getName());
		// Shutdown is queued behind any events posted earlier, so those are handled first.
		Platform.runLater(delegate::shutdown);

	}

	@Override
	public final void importFiles(final List<File> files, final AppInfo dataImporter) {
		LOG.info("importFiles in state {} ", delegate.getName());
		// The file list is captured by reference when queued, so the delegate sees the list as it
		// is when the task runs.
		Platform.runLater(() -> delegate.importFiles(files, dataImporter));
	}

	@Override
	public void importComplete() {
		LOG.info("importComplete in state {} ", delegate.getName());
		Platform.runLater(delegate::importComplete);
	}

	@Override
	public final void importUrlDataFile(final File file) {
		LOG.info("importUrlDataFile in state {} ", delegate.getName());
		Platform.runLater(() -> delegate.importUrlDataFile(file));
	}

	@Override
	public void urlDataImportComplete() {
		LOG.info("urlDataImportComplete in state {} ", delegate.getName());
		Platform.runLater(delegate::urlDataImportComplete);
	}

	@Override
	public void clearUrlData() {
		LOG.info("clearUrlData in state {} ", delegate.getName());
		Platform.runLater(delegate::clearUrlData);
	}

	@Override
	public final boolean isBusy() {
		// Read synchronously, so the answer reflects the delegate when asked, not after any events
		// still queued.
		return delegate.isBusy();
	}

	@Override
	public final void importProject(final File file) {
		LOG.info("importProject with archive {} in state {} ", file, delegate.getName());
		Platform.runLater(() -> delegate.importProject(file));
	}

	@Override
	public final void exportProject(final ProjectProperties projectSummary, final File file, final Window window) {
		LOG.info("exportProject with archive {} in state {} ", file, delegate.getName());
		Platform.runLater(() -> delegate.exportProject(projectSummary, file, window));
	}

	@Override
	public void importProjectComplete(final ArchiveImportResult result) {
		LOG.info("importProjectComplete with result {} in state {} ", result, delegate.getName());
		// The result is logged through its string form before being queued.
		Platform.runLater(() -> delegate.importProjectComplete(result));
	}

	@Override
	public void exportProjectComplete(final ArchiveExportResult result) {
		LOG.info("exportProjectComplete with result {} in state {} ", result, delegate.getName());
		Platform.runLater(() -> delegate.exportProjectComplete(result));
	}
}
