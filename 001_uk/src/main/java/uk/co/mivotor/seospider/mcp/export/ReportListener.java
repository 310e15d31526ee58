package uk.co.mivotor.seospider.mcp.export;

import java.nio.file.Path;

import uk.co.mivotor.utils.utils.Progress;

/**
 * Output listener for report generators.
 *
 */
public interface ReportListener {

	/**
	 * Called with a progress message.
	 * @param message The progress message.
	 */
	void onProgress(Progress message);

    /**
     * Called after a file has been written.
     *
     * @param file          The file written.
     * @param tabName       The tab name.
     */
    void onFileWritten(Path file, String tabName);

	/**
	 * Called when export has completed successfully.
	 *
	 * @param file The output file path.
	 * @param fullPath The full path.
	 */
    void onFileReady(Path file, String fullPath);

    /**
     * Called when status changed.
     *
     * @param status The status message.
     */
    void onStatus(String status);
}
