/*
 * Base class for status-bar items that follow the main window's current project. It listens to the
 * model's project property to switch projects and to the busy property to call onFlagChanged. It
 * also listens to the current project's config property to call onConfigChanged. Subclasses supply
 * the node and handle attach, detach and config changes.
 */
package uk.co.mivotor.ui.javafx;

import javafx.beans.value.ChangeListener;
import javafx.scene.Node;

import uk.co.mivotor.analyser.project.Project;
import uk.co.mivotor.ui.javafx.u.ProjectContext;

public abstract class ProjectBoundItem
{
	protected MainWindow model;
	protected Project project;
	protected ProjectContext context;

	/**
	 * The listeners are kept in final fields so that the same instances can be passed to
	 * removeListener; a new lambda would not match.
	 */
	private final ChangeListener<Project> projectListener =
		(obs, ov, nv) -> setProject(nv);

	private final ChangeListener<Boolean> flagListener =
		(obs, ov, nv) -> onFlagChanged();

	private final ChangeListener<Object> configListener =
		(obs, ov, nv) -> onConfigChanged();

	protected ProjectBoundItem(MainWindow model, ProjectContext context) {
		this.model = model;
		this.context = context;

		// A JavaFX ChangeListener fires only on later changes, so a project already set on the
		// model is attached here directly.
		if (model.projectProperty().get() != null) {
			setProject(model.projectProperty().get());
			}

		// Removing before adding leaves exactly one registration of each listener on the model.
		removeListeners();
		addListeners();
		}

	protected abstract void onProjectAttached();
	protected abstract void onProjectDetached();
	protected abstract void onConfigChanged();
	protected abstract Node getNode();

	protected void onFlagChanged() {}
	protected void beforeProjectChange() {}

	private void 
		setProject(Project nv) {
		if (project != null) {
			// The old project's config listener is removed before beforeProjectChange runs and
			// before the field is replaced.
			project.configProperty().removeListener(configListener);
			beforeProjectChange();
			}

		project = nv;

		if(project != null) {
			onProjectAttached();
			// The config listener is added on each attach and removed from the previous project
			// before the project changes.
			project.configProperty().addListener(configListener);
			}
		else {
			onProjectDetached();
			}
		}

	private void 
		addListeners() {
		model.projectProperty().addListener(projectListener);
		model.busyProperty().addListener(flagListener);
		}

	private void 
		removeListeners() {
		model.projectProperty().removeListener(projectListener);
		model.busyProperty().removeListener(flagListener);
		}
}
