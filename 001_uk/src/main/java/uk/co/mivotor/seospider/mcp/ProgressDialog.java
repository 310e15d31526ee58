package uk.co.mivotor.seospider.mcp;

import uk.co.mivotor.utils.utils.ProgressMessage;

/**
 * Target for progress messages and progress updates that can be closed.
 */
public interface ProgressDialog {

    /**
     * Closes the dialog.
     */
    void close();

    void setMessage(String message);

    void setProgress(ProgressMessage progress);
}
