package uk.co.mivotor.analyser.project;

import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.Cancellable;

/**
 * Receives progress and the changes an import makes to project data.
 */
public interface ImportSink {
    void id1162298492(Progress crawlProgress);

    void id1162298492();

    void id();

    void id1162298492(String columnName);

    void id1162298492(Cancellable data);
}
