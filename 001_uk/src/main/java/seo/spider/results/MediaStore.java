/*
 * Keeps media files under a base directory, with one prompt_N subfolder per prompt index and each
 * file named from its link's URL plus a fixed extension. saveMedia decodes Base64 text into that
 * file. writeMediaFiles and readMediaFiles stream the whole tree in one layout: a count, then
 * every subfolder name, then each folder's contents through DirectoryPersister. A read must
 * therefore consume the stream in exactly the order the write produced it. Both report per-file
 * progress through the rate-limited forwarder and log.
 */
package seo.spider.results;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.io.SFPathUtils;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.progress.InterruptibleCheck;
import uk.co.mivotor.utils.utils.NumberFormat;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedLogger;

public class MediaStore {

	private static final Logger log = LogManager.getLogger(MediaStore.class);
	/**
	 * Used only for the per-file progress lines, which reportProgress emits on every callback.
	 */
	private static final RateLimitedLogger throttledLog = new RateLimitedLogger(log, 5);

	private final Path dir;
	private final String ext;

	public MediaStore(Path dir, String subDir, String ext) {
		super();
		this.dir = dir.resolve(subDir);
		// The extension is stored with a leading dot, e.g. "png" becomes ".png". It is then passed
		// as-is to sanitizeFileName and readDirectory.
		this.ext = "." + ext;
		SFPathUtils.createDirectoriesQuietly(this.dir);
	}

	public final File mediaFile(int promptIndex, AbstractLink link) {
		final String fileName = fileName(link);
		return promptDir(promptIndex).resolve(fileName).toFile();
	}

	public final Path promptDir(int promptIndex) {
		return dir.resolve("prompt_" + promptIndex);
	}

	public String fileName(AbstractLink link) {
		return FileUtils2.sanitizeFileName(link.getUrl(), ext);
	}

	public final void saveMedia(String content, int promptIndex, AbstractLink link) {
		final var saveTo = mediaFile(promptIndex, link);
		final var saveToDir = saveTo.toPath().getParent();
		// The prompt folder is created on the first save for that index, so callers need not
		// prepare it.
		if (!saveToDir.toFile().exists()) {
			SFPathUtils.createDirectoriesQuietly(saveToDir);
		}
		// content must be valid Base64. Otherwise the decoder throws IllegalArgumentException,
		// which reaches the caller because only IOException is caught and logged here.
		try (FileOutputStream fileOut = new FileOutputStream(saveTo)) {
			fileOut.write(Base64.getDecoder().decode(content));
		} catch (IOException e) {
			log.error(() -> "failed to write media " + e, e);
		}
	}

	public final void readMediaFiles(RateLimitedMessageForwarder<Progress> listener, ObjectInputStream in,
			InterruptibleCheck interruptible) throws IOException {
		// the directory names come first, followed by the contents of each directory
		final var count = in.readInt();
		// All names are read before any contents, which matches the order writeMediaFiles writes
		// them in.
		final var mediaDirs = new ArrayList<String>();
		for (var i = 0; i < count; i++) {
			mediaDirs.add(in.readUTF());
		}
		for (final var name : mediaDirs) {
			// Each folder is filled at the path mediaDir checked, and every file read is counted
			// in the progress callback.
			DirectoryPersister.readDirectory(mediaDir(name).toFile(),
					(done, total) -> reportProgress("mediastore.reading", "Read", listener, done, total), in,
					interruptible, ext);
		}
		listener.flush();
	}

	/**
	 * A name from the stream is normalized against the absolute base and rejected with IOException
	 * if it lands outside it. For example, "../x" resolves to the base's parent and fails. The
	 * path returned is dir.resolve(name), not the normalized one.
	 */
	private Path mediaDir(String name) throws IOException {
		final var base = dir.toAbsolutePath().normalize();
		final var resolved = base.resolve(name).normalize();
		if (!resolved.startsWith(base)) {
			throw new IOException("Invalid media directory name: " + name);
		}
		return dir.resolve(name);
	}

	public final void writeMediaFiles(RateLimitedMessageForwarder<Progress> listener, ObjectOutputStream out,
			InterruptibleCheck interruptible) throws IOException {
		// Every entry listFiles returns for dir is written as one folder, so the count here must
		// match the names and directories that follow.
		final var mediaDirs = FileUtils2.listFiles(dir.toFile());
		out.writeInt(mediaDirs.size());
		for (final var media : mediaDirs) {
			out.writeUTF(media.getName());
		}
		for (final var media : mediaDirs) {
			DirectoryPersister.writeDirectory(media,
					(done, total) -> reportProgress("mediastore.saving", "Written", listener, done, total), out,
					interruptible);
		}
		listener.flush();
	}

	private static void reportProgress(String key, String actionName, RateLimitedMessageForwarder<Progress> listener,
			int done, int total) {
		// The fraction is done/total as a double, e.g. 3 of 12 gives 0.25. A total of zero yields
		// NaN or infinity.
		listener.forward(() -> new Progress(done / (double) total,
				Messages.translate(key, NumberFormat.USER.format(done), NumberFormat.USER.format(total))));
		throttledLog.log(
				actionName + " " + NumberFormat.USER.format(done) + " of " + NumberFormat.USER.format(total)
						+ " media files");
	}
}
