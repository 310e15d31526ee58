/*
 * Decompresses a single-file compressed stream into one temporary file in tempDir and returns it
 * as a one-element list. Subclasses supply only the decompressing wrapper through decompress. This
 * class handles the file I/O, the cancellation checks and the progress reporting.
 */
package uk.co.mivotor.analyser.project.fileimporter.b.a;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

import uk.co.mivotor.analyser.project.fileimporter.UnpackResult;
import uk.co.mivotor.analyser.project.fileimporter.ImportProgress;
import uk.co.mivotor.analyser.project.fileimporter.b.FileSource;
import uk.co.mivotor.ui.a.Translations;
import org.apache.commons.io.FilenameUtils;
import uk.co.mivotor.utils.z.FileHelper;
import uk.co.mivotor.utils.z.ProgressInputStream;

/**
 * Base for extracting single compressed streams like: gz, bz2, xz.
 */
public abstract class CompressedStreamExtractor extends Extractor {

	private static final Logger LOG = LogManager.getLogger(CompressedStreamExtractor.class);

	CompressedStreamExtractor(ImportProgress importer, Path tempDir) {
		super(importer, tempDir);
	}

	/**
	 * Wraps the buffered compressed stream; the returned stream is closed by extractSingle
	 * together with the streams it wraps.
	 */
	protected abstract InputStream decompress(InputStream in) throws IOException;

	@Override
	public final List<UnpackResult> extract(FileSource source) {
		return List.of(extractSingle(source));
	}

	@SneakyThrows
	private UnpackResult extractSingle(FileSource source) {
		File compressedFile = source.getFile();

		// A zero-length source is rejected with a translated EOFException before any temp file is
		// created.
		if (compressedFile.length() == 0) {
			throw new EOFException(Translations.translate("dialog.logfileunpacker.nofilesfound"));
		}

		var stopWatch = new StopWatch();
		stopWatch.start();

		String sourcePath = source.getPath();
		File extractedFile = Files.createTempFile(tempDir, "extracted", null).toFile();

		long compressedSize = compressedFile.length();

		// Progress is counted on the raw compressed bytes, so it reports the fraction of the
		// source file consumed, not of the output written.
		try (var out = new BufferedOutputStream(new FileOutputStream(extractedFile));
		     var progressIn = new ProgressInputStream(new FileInputStream(compressedFile), compressedSize);
		     var in = decompress(new BufferedInputStream(progressIn))) {
			byte[] buffer = new byte[4096]; // 4kb buffer
			int read;
			// Cancellation is checked after each 4 KB chunk; once it is set, the loop ends and the
			// partly written file is still returned.
			while ((read = in.read(buffer)) > 0 && !isCancelled()) {
				out.write(buffer, 0, read);

				importer.reportProgress(progressIn.getProgress(), sourcePath);
			}
		}
		LOG.info("Uncompressed: %s, size: %s, %s".formatted(sourcePath, FileHelper.getFormattedSize(compressedFile), stopWatch.snapshot()));

		// The logical path appends the base name without its last extension, e.g.
		// /logs/access.log.gz gives /logs/access.log.gz/access.log.
		return new UnpackResult(extractedFile, sourcePath + File.separatorChar + FilenameUtils.getBaseName(sourcePath));
	}
}
