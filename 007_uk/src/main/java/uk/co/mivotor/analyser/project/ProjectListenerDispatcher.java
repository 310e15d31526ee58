/*
 * Forwards each ProjectListener call to a delegate by submitting it to an executor, so callbacks
 * raised on the project thread run on the executor Project supplies (the UI executor in
 * createDataView). The delegate is read when each task runs, so it must be set before the first
 * submitted task executes. Column updates also store the metadata, import time and row count in
 * the project's URL data config and save it.
 */
package uk.co.mivotor.analyser.project;

import java.util.List;
import java.util.concurrent.Executor;

import uk.co.mivotor.analyser.column.ColumnMetaDataList;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.Cancellable;

final public class ProjectListenerDispatcher implements ProjectListener {
    
    private final Project project;
    private final Executor executor;
    /**
     * Stays null until setDelegate() is called.
     */
    private ProjectListener delegate;
    
    ProjectListenerDispatcher(Project project, Executor executor) {
        this.project = project;
        this.executor = executor;
    }
    
    public void setDelegate(ProjectListener delegate) {
        this.delegate = delegate;
    }
    
    @Override
    public void onImport(uk.co.mivotor.utils.W.d.b.DialogType source, String fileName, String filePath,
            List<uk.co.mivotor.analyser.project.fileimporter.DialogButton> csvInfoList,
            uk.co.mivotor.analyser.project.fileimporter.DialogButtonCallback reason) {
        executor.execute(() -> delegate.onImport(source, fileName, filePath, csvInfoList, reason));
    }
    
    @Override
    public void onDataUpdate(Cancellable progress) {
        executor.execute(() -> delegate.onDataUpdate(progress));
    }
    
    @Override
    public void onMessage(Progress message) {
        executor.execute(() -> delegate.onMessage(message));
    }
    
    @Override
    public void onColumns(ColumnMetaDataList columns, int columnIndex) {
        // The config is changed and saved on the dispatching executor, not on the thread that
        // reported the columns.
        executor.execute(() -> {
            // Persist the columns to the project config before notifying the delegate
            project.getConfig().getBackEndConfig().getUrlDataConfig()
                    .setColumnMetaDataList(columns);
            project.getConfig().getBackEndConfig().getUrlDataConfig()
                    .updateLastImportTime();
            // The int argument is stored as the URL data row count.
            project.getConfig().getBackEndConfig().getUrlDataConfig()
                    .setNumRows(columnIndex);
            project.saveConfig();
            delegate.onColumns(columns, columnIndex);
        });
    }
}
