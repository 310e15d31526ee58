package uk.co.mivotor.ui.javafx.u;

import java.util.function.Consumer;

import uk.co.mivotor.analyser.project.Project;
import uk.co.mivotor.ui.a.Translations;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Waits for the new project wizard to finish and either opens the project or closes the current
 * one first.
 */
public final class AwaitingNewProjectCreated extends ProjectState {

	public AwaitingNewProjectCreated(final ProjectContext context) {
		super("AwaitingNewProjectCreated", context);
	}

	@Override
	public final void stateEntry() {
		context.progressDialog().show(new Progress(Translations.translate("dialog.creatingprojectprogress")));
	}

	@Override
	public final void stateExit() {
		context.progressDialog().close();
	}

	@Override
	public final boolean isBusy() {
		return true;
	}

	@Override
	public final void error(final Exception e) {
		// The dialog is closed here as well because an error does not leave this state.
		context.progressDialog().close();
		showError(e);
	}

	@Override
	public final void handleNewProject(final Project newProject, final Consumer<Project> completionCallback) {

		try {
			// With no project open, the new project opens straight away.
			if (currentProject() == null) {
				setCurrentProject(newProject);
				projectLoaded(newProject);
				context.setState(new ProjectOpenState(context));
				completionCallback.accept(newProject);
			} else {
				// Otherwise the old project closes first; NewProjectWizardAwaitingCloseState makes
				// the new one current once the close is done.
				context.setState(new NewProjectWizardAwaitingCloseState(context, newProject, currentProject().getName(), completionCallback));
				closeCurrentProject(currentProject());
			}
		} catch (Exception e) {
			// Any exception while switching states is treated as a programming error and rethrown
			// unchecked.
			throw new AssertionError("Error in handleNewProjectWizardData", e);
		}
	}

}
