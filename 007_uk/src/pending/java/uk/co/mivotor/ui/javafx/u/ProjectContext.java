package uk.co.mivotor.ui.javafx.u;

import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.TabPane;
import javafx.stage.Stage;

import uk.co.mivotor.analyser.project.Project;
import uk.co.mivotor.analyser.workspace.Workspace;
import uk.co.mivotor.ui.javafx.ProjectView;
import uk.co.mivotor.utils.O.ShutdownHandler;
import uk.co.mivotor.utils.W.d.i.ProgressDialog;
import uk.co.mivotor.utils.utils.ProjectSettings;
import uk.co.mivotor.utils.utils.UrlDataImporter;

/**
 * The methods visible to States, providing project management operations that require access to the UI state.
 *
 */
public interface ProjectContext {

	/**
	 * Swaps the active state; implementations run stateExit on the old state and stateEntry on the
	 * new one.
	 */
	void setState(ProjectState state);

	/**
	 * States route follow-up events through this rather than calling each other, so every event
	 * passes the same dispatch path.
	 */
	ProjectStateMachine stateMachine();

	Workspace workspace();

	TabPane tabPane();

	Stage stage();

	/**
	 * Holds the open project; states set it to null once a close completes.
	 */
	SimpleObjectProperty<Project> currentProjectProperty();

	/**
	 * One shared dialog: states show it on entry and close it on exit.
	 */
	ProgressDialog progressDialog();

	ProjectView projectView();

	ShutdownHandler shutdownHandler();

	ProjectSettings settings();

	UrlDataImporter urlDataImporter();

	
	
}
