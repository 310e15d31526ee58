/*
 * Waits while a project archive is exported, showing a progress dialog from enter until exit and
 * reporting busy the whole time. When the export result arrives, success shows a message naming
 * the project. On failure, the tab of the project carried by the result is restored if there is
 * one; otherwise the result's project-to-close, if any, is closed. In every case the machine then
 * returns to idle.
 */
package uk.co.mivotor.ui.javafx.u;

import javafx.stage.Window;

import uk.co.mivotor.ui.a.Translations;
import uk.co.mivotor.utils.archive.ArchiveExportResult;
import uk.co.mivotor.utils.utils.Progress;

public final class AwaitingExportProjectComplete extends ProjectState {

	private final String projectName;

	/**
	 * Owner window for the success dialog shown when the export succeeds.
	 */
	private final Window window;

	public AwaitingExportProjectComplete(final ProjectContext app, final String projectName, final Window window) {
		super("AwaitingExportProjectComplete", app);
		this.projectName = projectName;
		this.window = window;
	}

	@Override
	public final void enter() {
		app.progressDialog().show(new Progress(Translations.translate("progressdialog.project.exporting", projectName)));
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
	public final void exportProjectComplete(final ArchiveExportResult result) {
		if (result.isSuccess()) {
			showSuccessDialog(uk.co.mivotor.utils.x.Messages.getString("project.export.success.message", projectName), window);
		} else {
			// Restoring a tab and closing a project are alternatives: the close runs only when the
			// result carries no project.
			result.getProject().ifPresentOrElse(this::restoreSelectedTab, () -> result.getProjectToClose().ifPresent(this::closeProject));
		}
		returnToIdleState();
	}
}
