/*
 * Lists every event and query a project UI state answers. These are user requests such as open,
 * rename, import, export and delete; completion callbacks such as projectOpened or importComplete;
 * the onError path; and the enter and exit lifecycle hooks. ProjectState gives each one a default,
 * and a subclass overrides only the events its state accepts.
 */
package uk.co.mivotor.ui.javafx.u;

import java.io.File;
import java.util.List;
import java.util.function.Consumer;

import javafx.stage.Window;

import uk.co.mivotor.analyser.project.Project;
import uk.co.mivotor.analyser.project.ProjectProperties;
import uk.co.mivotor.utils.archive.ArchiveImportResult;
import uk.co.mivotor.utils.archive.ArchiveExportResult;
import uk.co.mivotor.utils.utils.AppInfo;

public interface ProjectEvents {
	String getName();
	void enter();
	void exit();
	void openProject();
	void openProject(String name);
	void renameProject(String currentName, Window owner, Consumer<String> callback);
	void importProject(File importFile);
	void exportProject(ProjectProperties exportOptions, File exportFile, Window owner);
	void projectOpened(Project project);
	void closeProject(Project project);
	void projectClosed();
	void deleteProject(List<String> names, Consumer<Boolean> callback);
	void projectDeleted();
	void createProjectWithWizard(Consumer<Project> project);
	void createProjectNoWizard(Consumer<Project> project);
	void onError(Exception e);
	void handleNewProjectWizardData(Project project, Consumer<Project> onFinish);
	void shutdown();
	void importFiles(List<File> files, AppInfo importListener);
	void importComplete();
	void importUrlDataFile(File selectedFile);
	void urlDataImportComplete();
	void clearUrlData();
	/**
	 * States waiting on background work, such as AwaitingDeleteState and ProjectOpeningState,
	 * return true, while the ProjectState default is false.
	 */
	boolean isBusy();
	void importProjectComplete(ArchiveImportResult constraintViolations);
	void exportProjectComplete(ArchiveExportResult error);
}
