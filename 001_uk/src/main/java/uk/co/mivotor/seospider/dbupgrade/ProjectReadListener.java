package uk.co.mivotor.seospider.dbupgrade;

import java.io.File;

import uk.co.mivotor.utils.utils.Progress;

/**
 * Receives events while a project is read.
 */
public interface ProjectReadListener {

	void onStarted();

	/** Reports progress */
	void onStatus(Progress inMessage);

	void onCancelled();

	/**
	 * Called with the crawl file once it has loaded.
	 */
	void onFileLoaded(File inCrawlFile);

}
