/*
 * Base for states that open a project. Entering shows a progress dialog naming the project, and
 * leaving or failing closes it. The state reports busy throughout, and on error handleError shows
 * the message and moves to NoProjectState.
 */
package uk.co.mivotor.ui.javafx.u;

import uk.co.mivotor.ui.a.Translations;
import uk.co.mivotor.utils.utils.Progress;

public abstract class ProjectOpeningState extends ProjectState {
	private final String projectName;

	protected ProjectOpeningState(final String name, final ProjectContext app, final String projectName) {
		super(name, app);
		this.projectName = projectName;
	}

	@Override
	public void enter() {
		app.progressDialog().show(
			new Progress(Translations.translate("progressdialog.project.open", projectName))
		);
	}

	@Override
	public void exit() {
		app.progressDialog().close();
	}

	@Override
	public final boolean isBusy() {
		return true;
	}

	@Override
	public void onError(final Exception e) {
		app.progressDialog().close();
		handleError(e);
	}
}
