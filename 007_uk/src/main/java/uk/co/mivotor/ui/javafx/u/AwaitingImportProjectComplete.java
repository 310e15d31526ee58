package uk.co.mivotor.ui.javafx.u;

import uk.co.mivotor.analyser.project.Project;
import uk.co.mivotor.ui.a.Translations;
import uk.co.mivotor.utils.archive.ArchiveImportResult;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Shows progress while a project archive is imported and routes on the result.
 */
public final class AwaitingImportProjectComplete extends ProjectState {

	public AwaitingImportProjectComplete(final ProjectContext app) {
		super("AwaitingImportProjectComplete", app);
	}

	@Override
	public final void enter() {
		app.progressDialog().show(new Progress(Translations.translate("progressdialog.project.importing")));
	}

	@Override
	public final void exit() {
		app.progressDialog().close();
	}

	@Override
	public final void importProjectComplete(final ArchiveImportResult result) {
		if (result.isSuccess() && result.getProjectToClose().isPresent()) {
			// The project that the imported one replaces closes first, as ProjectOpenState closes
			// the current project before it opens another; the imported one then opens by name.
			final Project replaced = result.getProjectToClose().get();
			app.setState(new ProjectOpenAwaitingCloseToOpenState(app, result.getPath(), replaced.getName()));
			closeProjectFiles(replaced);
		} else if (result.isSuccess()) {
			// The state changes before the import starts so the projectOpened callback lands in
			// AwaitingOpenProjectNoWizard.
			app.setState(new AwaitingOpenProjectNoWizard(app));
			app.workspace().openProject(result.getPath(), app.stateMachine()::projectOpened, app.stateMachine()::onError, app.projectView());
		} else {
			app.progressDialog().close();
			// On failure, a project returned in the result is reloaded; otherwise any project to
			// close is closed.
			result.getProject().ifPresentOrElse(this::restoreSelectedTab, () -> result.getProjectToClose().ifPresent(this::closeProject));
			// As after an export, so the machine leaves this state.
			returnToIdleState();
		}
	}
}
