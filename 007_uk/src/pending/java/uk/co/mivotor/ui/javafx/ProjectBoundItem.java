package uk.co.mivotor.ui.javafx;

import javafx.beans.value.ChangeListener;
import javafx.scene.Node;

import uk.co.mivotor.analyser.project.id222405990;
import uk.co.mivotor.ui.javafx.u.id1369318439;

/**
 * Base for status-bar items that follow the model's current project and its config, and react to a
 * boolean flag on the model.
 */
public abstract class ProjectBoundItem
{
	protected id1474386760 model;
	protected id222405990 project;
	protected id1369318439 context;

	private final ChangeListener<id222405990> projectListener =
		(obs, ov, nv) -> setProject(nv);

	private final ChangeListener<Boolean> flagListener =
		(obs, ov, nv) -> onFlagChanged();

	protected ProjectBoundItem(id1474386760 model, id1369318439 context) {
		this.model = model;
		this.context = context;

		// Attaches any project already present, because the listener added below only reports
		// later changes.
		if (model.id1088776601().get() != null) {
			setProject(model.id1088776601().get());
			}

		// Removing first keeps the same listener instances from being registered twice.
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
		setProject(id222405990 nv) {
		// beforeProjectChange runs only when a project was already attached, so the very first
		// attach does not call it.
		if (project != null) 
			beforeProjectChange();

		project = nv;

		if(project != null) {
			onProjectAttached();
			// A new config listener is added on each attach and is never removed here, so
			// reattaching a project adds one more listener.
			project.id950495942().addListener
				( (obs, ov2, nv2) -> onConfigChanged() );
			}
		else {
			onProjectDetached();
			}
		}

	private void 
		addListeners() {
		model.id1088776601().addListener(projectListener);
		model.id().addListener(flagListener);
		}

	private void 
		removeListeners() {
		model.id1088776601().removeListener(projectListener);
		model.id().removeListener(flagListener);
		}
}
