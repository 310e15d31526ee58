/*
 * Shared file helpers for file-backed settings. writeFormatted passes the whole text to printf as
 * a format filled with one argument, and it lets FileNotFoundException reach the caller. writeText
 * writes text verbatim and only logs a failure. readText yields an empty Optional when the read
 * fails.
 */
package uk.co.mivotor.utils.B;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.Optional;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class AbstractSetting implements Setting {
	
	/**
	 * Package-private, so only classes in this package can subclass it.
	 */
	AbstractSetting() {}
	
	private static final Logger LOG = LogManager.getLogger(AbstractSetting.class);
	
	static void writeFormatted(File target, String format, String argument) throws FileNotFoundException {
		try (PrintWriter printWriter = new PrintWriter(target)) {
			printWriter.printf(format, argument);
		}
	}
	
	static void writeText(File target, String text) {
		try (PrintWriter printWriter = new PrintWriter(target)) {
			printWriter.print(text);
		} catch (IOException e) {
			LOG.warn(() -> String.format("Failed to write setting to [%s], ", target), e);
		}
	}
	
	static Optional<String> readText(File target) {
		String ret = null;
		try { 
			ret = FileUtils.readFileToString(target, Charset.defaultCharset());
		} catch (IOException e) {
			LOG.warn(() -> String.format("Failed to read [%s], ", target), e);
		}
		return Optional.ofNullable(ret);
	}
}
