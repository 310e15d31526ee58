package uk.co.mivotor.ui.javafx.u;

import javafx.scene.control.TabPane;

import uk.co.mivotor.analyser.workspace.AsyncAnalyserWorkspace;
import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.ProgressDialogController;
import uk.co.mivotor.utils.O.ExitHandler;
import uk.co.mivotor.utils.W.d.i.ProgressDialog;
import uk.co.mivotor.utils.utils.AppInfo;
import uk.co.mivotor.utils.utils.AppDirs;

/**
 * The methods visible to States, providing project management operations that require access to the UI state.
 *
 */
public interface ProjectContext extends MainWindow {

	/**
	 * Swaps the active state; implementations run exit on the old state and enter on the
	 * new one.
	 */
	void setState(ProjectState state);

	/**
	 * States route follow-up events through this rather than calling each other, so every event
	 * passes the same dispatch path.
	 */
	ProjectEvents stateMachine();

	AsyncAnalyserWorkspace workspace();

	TabPane tabPane();

	/**
	 * One shared dialog: states show it on entry and close it on exit.
	 */
	ProgressDialog progressDialog();

	ProgressDialogController projectView();

	ExitHandler shutdownHandler();

	AppInfo settings();

	AppDirs productDirs();

	
	
}
