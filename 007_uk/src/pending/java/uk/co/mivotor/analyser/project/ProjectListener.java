package uk.co.mivotor.analyser.project;

import java.util.List;

import uk.co.mivotor.analyser.column.ColumnMetaDataList;
import uk.co.mivotor.utils.utils.id1281826157;
import uk.co.mivotor.utils.utils.id1459003492;

/**
 * Callbacks are delivered through ProjectListenerDispatcher, which runs them on the project's ui
 * executor.
 */
public interface ProjectListener {
    void onImport(uk.co.mivotor.utils.W.d.b.id source, String fileName, String filePath,
            List<uk.co.mivotor.analyser.project.fileimporter.id1792046545> importEvents,
            uk.co.mivotor.analyser.project.fileimporter.id647078399 importEventType);
    
    void onDataUpdate(id1459003492 progress);
    
    void onMessage(id1281826157 message);
    
    /**
     * The second argument is a column index, despite the parameter name.
     */
    void onColumns(ColumnMetaDataList columns, int progress);
}
