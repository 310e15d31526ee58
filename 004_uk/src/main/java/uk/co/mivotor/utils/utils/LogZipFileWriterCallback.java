/*
 * Receives progress updates, completion and failure notices from a job that writes a zip of log
 * files.
 */
package uk.co.mivotor.utils.utils;

public interface LogZipFileWriterCallback {
	void logZipFileWriterProgressUpdate(Progress p);
	void logZipWriteComplete();
	void logZipWriterFailed(String error);
}
