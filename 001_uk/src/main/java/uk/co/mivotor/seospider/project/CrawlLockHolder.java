package uk.co.mivotor.seospider.project;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.files.FileUtils2;

/**
 * The kind of process holding a crawl's lock, recorded in a small file beside the crawl.
 */
public enum CrawlLockHolder {

	UI,
	HEADLESS,
	MCP_SERVER,
	// No holder recorded.
	UNKNOWN;

	private static final Logger log = LogManager.getLogger(CrawlLockHolder.class);

	/**
	 * Volatile so a holder set on one thread is seen by the thread that later records it.
	 */
	private static volatile CrawlLockHolder currentHolder = UNKNOWN;

	/** Declares the context of the process that now owns the lock. */
	public static void setCurrentHolder(CrawlLockHolder holder) {
		currentHolder = holder;
	}

	/**
	 * Records the declared context against the lock. An unknown holder erases the file instead.
	 */
	static void recordHolder(String crawlPath) {
		// Read once into a local so the check and the write use the same value even if another
		// thread changes it.
		CrawlLockHolder holder = currentHolder;
		File lockFile = lockFile(crawlPath);
		if (holder == UNKNOWN) {
			FileUtils2.forceDelete(lockFile);
		} else {
			holder.writeHolder(lockFile);
		}
	}

	/**
	 * Writes via a temporary file moved into place. Failure removes whatever is at the path rather
	 * than propagating.
	 */
	private void writeHolder(File lockFile) {
		JsonObject holder = new JsonObject();
		holder.addProperty("holder", name());
		// The nanoTime suffix keeps two concurrent writers from sharing one temporary file.
		File tempFile = new File(lockFile.getParentFile(), lockFile.getName() + ".tmp" + System.nanoTime());
		try {
			FileUtils2.writeFile(tempFile, holder.toString(), StandardCharsets.UTF_8);
			// Moving a finished file into place means a reader never sees a half-written holder.
			FileUtils2.moveFile(tempFile, lockFile);
		} catch (IOException e) {
			FileUtils2.forceDelete(tempFile);
			// A stale file would name the wrong holder, so no file, read back as UNKNOWN, is
			// preferred.
			FileUtils2.forceDelete(lockFile);
			log.warn("Could not record the holder of crawl {}", lockFile.getParent(), e);
		}
	}

	public static CrawlLockHolder readHolder(String crawlPath) {
		CrawlLockHolder holder = UNKNOWN;
		File lockFile = lockFile(crawlPath);
		if (FileUtils2.fileExists(lockFile.getAbsolutePath())) {
			try {
				JsonElement holderElement = JsonParser.parseString(FileUtils2.readFile(lockFile, StandardCharsets.UTF_8))
					.getAsJsonObject()
					.get("holder");
				// A missing key, a name matching no constant, or one from a newer build all read
				// as UNKNOWN rather than failing.
				holder = holderElement == null ? UNKNOWN : Arrays.stream(values()).filter(candidate -> candidate.name().equals(holderElement.getAsString())).findFirst().orElse(UNKNOWN);
			} catch (IOException | JsonParseException | IllegalStateException | UnsupportedOperationException e) {
				log.warn("Ignoring unreadable holder of crawl {}", crawlPath, e);
			}
		}
		return holder;
	}

	private static File lockFile(String crawlPath) {
		return new File(FileUtils2.buildPath(crawlPath, "sf_project_lock_holder.json"));
	}

	/**
	 * MCP_SERVER counts as headless as well; UNKNOWN and UI do not.
	 */
	final boolean isHeadless() {
		return this == HEADLESS || this == MCP_SERVER;
	}

}
