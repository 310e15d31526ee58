/*
 * Shared state and services that the import states read and change: the current state and the way
 * to switch it, the project, the file list being processed, database access, settings and the
 * unpacking task. It is also cancellable.
 */
package uk.co.mivotor.analyser.project.fileimporter;

import java.sql.Connection;
import java.util.List;

import uk.co.mivotor.analyser.project.config.ProjectConfig;

public interface ImporterContext extends uk.co.mivotor.utils.utils.Cancellable {

    void changeState(AbstractImportState tasks);

    uk.co.mivotor.analyser.project.a.ProjectImporter getProject();

    LogFileDataIterator getFileList();

    void setFileList(LogFileDataIterator tasks);

    Connection getConnection();

    uk.co.mivotor.db.utils.ConnectionSource getDbUtils();

    boolean isEnabled();

    ImporterState getState();

    ProjectConfig getProjectConfig();

    uk.co.mivotor.analyser.project.ProjectProperties getProjectSettings();

    uk.co.mivotor.analyser.user_agent.SaveDirectorySettings getUserAgent();

    uk.co.mivotor.utils.D.LeaseStatus getTaskRunner();

    List<uk.co.mivotor.analyser.db.tables.ImportEvent> getLogLines();

    uk.co.mivotor.analyser.project.fileimporter.b.UnpackTask getImportListeners();
}
