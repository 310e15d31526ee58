package uk.co.mivotor.seospider.mcp;

import uk.co.mivotor.utils.utils.Progress;

/**
 * Target for progress messages and progress updates that can be closed.
 */
public interface ProgressDialog {

    /**
     * Closes the dialog.
     */
    void close();

    void setMessage(String message);

    void setProgress(Progress progress);
}
