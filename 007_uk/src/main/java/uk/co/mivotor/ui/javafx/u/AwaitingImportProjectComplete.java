package uk.co.mivotor.ui.javafx.u;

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
		if (result.isSuccess()) {
			// The state changes before the import starts so the projectOpened callback lands in
			// AwaitingOpenProjectNoWizard.
			app.setState(new AwaitingOpenProjectNoWizard(app));
			app.workspace().openProject(result.getPath(), app.stateMachine()::projectOpened, app.stateMachine()::onError, app.projectView());
		} else {
			app.progressDialog().close();
			// On failure the user is told why, and the machine goes back to the idle state.
			showError(result.getMessage());
		}
	}
}
