package uk.co.mivotor.analyser.project;

import uk.co.mivotor.utils.utils.id1281826157;
import uk.co.mivotor.utils.utils.id1459003492;

/**
 * Receives progress and the changes an import makes to project data.
 */
public interface ImportSink {
    void id1162298492(id1281826157 crawlProgress);

    void id1162298492();

    void id();

    void id1162298492(String columnName);

    void id1162298492(id1459003492 data);
}
