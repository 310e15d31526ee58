/*
 * Keeps the machine busy behind a progress dialog while the new-project wizard produces a project.
 * When the wizard data arrives with no project open, the new project becomes current and
 * ProjectOpenState takes over at once. Otherwise the open project must close first, and
 * NewProjectWizardAwaitingCloseState finishes the hand-over once the close is reported. Errors
 * close the dialog before the shared error handling runs.
 */
package uk.co.mivotor.ui.javafx.u;

import java.util.function.Consumer;

import uk.co.mivotor.analyser.project.Project;
import uk.co.mivotor.ui.a.Translations;
import uk.co.mivotor.utils.utils.Progress;

public final class AwaitingNewProjectCreated extends ProjectState {

	public AwaitingNewProjectCreated(final ProjectContext app) {
		super("AwaitingNewProjectCreated", app);
	}

	@Override
	public final void enter() {
		app.progressDialog().show(new Progress(Translations.translate("dialog.creatingprojectprogress")));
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
	public final void onError(final Exception e) {
		app.progressDialog().close();
		handleError(e);
	}

	@Override
	public final void handleNewProjectWizardData(final Project newProject, final Consumer<Project> completionCallback) {

		try {
			// setCurrentProject runs before setState because ProjectOpenState.enter attaches
			// currentProject() to the view; the completion callback runs only after that state is
			// active.
			if (currentProject() == null) {
				setCurrentProject(newProject);
				restoreSelectedTab(newProject);
				app.setState(new ProjectOpenState(app));
				completionCallback.accept(newProject);
			} else {
				// The callback travels with the waiting state, so the caller hears of the new
				// project only after the old one has closed.
				app.setState(new NewProjectWizardAwaitingCloseState(app, newProject, currentProject().getName(), completionCallback));
				closeProjectFiles(currentProject());
			}
		} catch (Exception e) {
			// Any exception in either branch, including one thrown by the callback, surfaces as an
			// AssertionError.
			throw new AssertionError("Error in handleNewProjectWizardData", e);
		}
	}

}
