package uk.co.mivotor.analyser.project.api.responsecodes;

import uk.co.mivotor.utils.utils.Progress;

/**
 * Told when a long project operation (deleting import events, reading stats) starts, how far it
 * has come, and that it has finished.
 */
public interface ProgressListener {

    /**
     * Called first with the operation's text; update and complete follow.
     */
    void start(String message);

    void update(Progress progress);

    void complete();
}
