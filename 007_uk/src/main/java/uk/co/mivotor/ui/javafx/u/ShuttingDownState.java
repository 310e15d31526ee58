/*
 * Shuts the application down by saving the open projects one after another, then calling the exit
 * handler. Enter shows a please-wait dialog, takes an iterator over the workspace's open projects
 * and starts with the first. Each projectClosed event saves the next project, and when none remain
 * the exit handler runs. For example, with two open projects enter saves the first, the first
 * close saves the second, and the second close exits. With none open, enter exits at once. Any
 * error exits straight away.
 */
package uk.co.mivotor.ui.javafx.u;

import java.util.Iterator;

import uk.co.mivotor.analyser.project.Project;
import uk.co.mivotor.ui.a.Translations;
import uk.co.mivotor.utils.W.d.i.ProgressDialog;
import uk.co.mivotor.utils.utils.Progress;

public final class ShuttingDownState extends ProjectState {

	/**
	 * Set in enter; each projectClosed event advances it by one project.
	 */
	private Iterator<Project> projects;

	public ShuttingDownState(final ProjectContext app) {
		super("ShuttingDownState", app);
	}

	@Override
	public final void enter() {
		final ProgressDialog progress = new ProgressDialog(app.getStage(), Translations.translate("dialog.title.pleasewait"));
		progress.show(new Progress(Translations.translate("progressdialog.project.shuttingdown")));
		this.projects = app.workspace().getOpenProjects().iterator();
		// This call must come after the iterator is set, since shutDownNext reads it.
		shutDownNext();
	}

	/**
	 * A further shutdown request is ignored, so the sequence already under way is not restarted.
	 */
	@Override
	public final void shutdown() {

	}

	@Override
	public final void projectClosed() {
		shutDownNext();
	}

	@Override
	public final void onError(final Exception e) {
		// The error is not reported; shutdown goes straight to the exit handler, skipping any
		// projects not yet saved.
		app.shutdownHandler().exit();
	}

	private void shutDownNext() {
		if (projects.hasNext()) {
			saveProject(projects.next());
		} else {
			app.shutdownHandler().exit();
		}
	}
}
