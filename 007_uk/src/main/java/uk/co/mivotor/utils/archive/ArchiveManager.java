/*
 * Front end for exporting and importing projects as archives. Each call builds a fresh Exporter or
 * Importer that shares this manager's listener, 100 ms reporting interval and cancellation flag.
 * Progress updates are re-posted with Platform.runLater, so the given listener runs on the JavaFX
 * application thread. Once cancel is called the flag stays set, so any later export or import by
 * the same manager also sees itself as cancelled.
 */
package uk.co.mivotor.utils.archive;

import java.nio.file.Path;
import java.util.function.Consumer;

import javafx.application.Platform;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.Cancellable;

public final class ArchiveManager implements Cancellable {

	private static final Logger logger = LogManager.getLogger(ArchiveManager.class);

	private final Consumer<Progress> progressListener;
	/**
	 * Volatile, so a cancel made on one thread is seen by work on another thread that polls
	 * isCancelled through the method reference.
	 */
	private volatile boolean cancelled = false;
	private final long interval;
	
	public ArchiveManager(Consumer<Progress> progressListener) {
		this(progressListener, 100);
	}
	
	private ArchiveManager(
			Consumer<Progress> progressListener,
			long intervalMillis) {
		
		this.progressListener = progress -> 
			Platform.runLater(() -> progressListener.accept(progress));
		this.interval = intervalMillis;
	}
	
	public final ArchiveExportResult exportProject(
			uk.co.mivotor.analyser.workspace.ProjectArchive source,
			Path exportTarget) {
	
		Exporter exporter = new Exporter(
				progressListener,
				interval,
				this::isCancelled);
		return exporter.export(source, exportTarget);
	}
	
	public final ArchiveImportResult importProject(
			uk.co.mivotor.analyser.workspace.ProjectImporter importer,
			Path project) {
		
		Importer target = new Importer(
				progressListener, 
				interval, 
				this::isCancelled);
		return target.importProject(importer, project);
	}
	
	@Override
	public final void cancel() {
	
		cancelled = true;
		logger.debug("Cancellation requested");
	}
	
	public final boolean isCancelled() {
		return cancelled;
	}
}
