/*
 * Callbacks through which project data work reports back: import dialog details, a Cancellable
 * during data updates, Progress messages, and column metadata with an int.
 * ProjectListenerDispatcher implements it by reposting each call onto an executor.
 */
package uk.co.mivotor.analyser.project;

import java.util.List;

import uk.co.mivotor.analyser.column.ColumnMetaDataList;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.Cancellable;

public interface ProjectListener {
    void onImport(uk.co.mivotor.utils.W.d.b.DialogType source, String fileName, String filePath,
            List<uk.co.mivotor.analyser.project.fileimporter.DialogButton> importEvents,
            uk.co.mivotor.analyser.project.fileimporter.DialogButtonCallback importEventType);
    
    void onDataUpdate(Cancellable progress);
    
    void onMessage(Progress message);
    
    void onColumns(ColumnMetaDataList columns, int progress);
}
