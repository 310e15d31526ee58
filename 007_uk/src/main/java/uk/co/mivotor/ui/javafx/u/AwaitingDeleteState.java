/*
 * Deletes a queue of projects one at a time while a progress dialog is shown. enter starts the
 * first deletion, and each projectDeleted event starts the next one. When the queue is empty, the
 * callback gets true and the state returns to idle. On the first error the callback gets false and
 * the remaining names are not deleted. If the deleted project is the open one, the current project
 * is cleared after its deletion completes.
 */
package uk.co.mivotor.ui.javafx.u;

import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.function.Consumer;

import uk.co.mivotor.analyser.project.Project;
import uk.co.mivotor.ui.a.Translations;
import uk.co.mivotor.utils.utils.Progress;

public final class AwaitingDeleteState extends ProjectState {
	private final Deque<String> pendingNames = new LinkedList<>();
	private boolean deletingOpenProject;
	private final Consumer<Boolean> onDone;

	public AwaitingDeleteState(
		final ProjectContext app,
		final List<String> toDelete,
		final Consumer<Boolean> callback
	) {
		super("AwaitingDeleteState", app);
		// The list must not be empty: enter peeks at the head and deleteNext pops it, and pop on
		// an empty deque throws NoSuchElementException.
		this.pendingNames.addAll(toDelete);
		this.onDone = callback;
	}

	@Override
	public final void enter() {
		app.progressDialog().show(
			new Progress(Translations.translate("progressdialog.project.delete", pendingNames.peek()))
		);
		deleteNext();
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
	public final void projectDeleted() {

		if (deletingOpenProject) {
			app.projectProperty().set(null);
			deletingOpenProject = false;
		}

		if (!pendingNames.isEmpty()) {
			deleteNext();
		} else {
			onDone.accept(true);
			returnToIdleState();
		}
	}

	@Override
	public final void onError(final Exception e) {
		app.progressDialog().close();
		handleError(e);
		onDone.accept(false);
	}

	private void deleteNext() {
		Project project = app.projectProperty().get();
		String next = pendingNames.pop();
		// Recorded per deletion so that projectDeleted clears the open project only when that
		// project was the one removed.
		deletingOpenProject = project != null && project.getName().equals(next);
		deleteProjectByName(next);
	}
}
