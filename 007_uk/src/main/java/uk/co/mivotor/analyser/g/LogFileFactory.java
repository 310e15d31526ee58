/*
 * Detects a log file's format, then pairs a reader for that format with a field categoriser chosen
 * by format, and wraps both in a LogFileParser.
 */
package uk.co.mivotor.analyser.g;

import java.io.File;

import uk.co.mivotor.analyser.g.e.LogReader;
import uk.co.mivotor.analyser.g.e.LogReaderFactory;

final class LogFileFactory
{
	static LogFileParser create(File file)
	{
		LogType      format = LogTypeDetector.detect(file);
		LogReader lineReader;
		uk.co.mivotor.analyser.g.c.FieldCategoriser       builder;
		
		// Every branch sets builder and yields a reader that LogReaderFactory makes from the same
		// file and format, so only the categoriser differs. The switch expression has no default,
		// so any new LogType constant must be added to a branch here before it compiles.
		lineReader = switch (format)
		{
			// Unrecognised files share the categoriser used for Apache and HAProxy logs.
			case APACHE, UNKNOWN, HA_PROXY -> {
				builder = new uk.co.mivotor.analyser.g.c.RecategorisingCategoriser();
				yield LogReaderFactory.create(file, format);
			}
			case JSON_SINGLE_BLOB, JSON_MULTI_BLOBS, CSV_WITH_EMBEDDED_JSON, TSV_WITH_EMBEDDED_JSON -> {
				builder = new uk.co.mivotor.analyser.g.c.ExcludingCategoriser();
				yield LogReaderFactory.create(file, format);
			}
			case W3C_EXTENDED -> {
				builder = new uk.co.mivotor.analyser.g.c.FilteredCategoriser();
				yield LogReaderFactory.create(file, format);
			}
			case AMAZON_ALB_V1 -> {
				builder = new uk.co.mivotor.analyser.g.c.StandardCategoriser();
				yield LogReaderFactory.create(file, format);
			}
			case AMAZON_ALB_V2 -> {
				builder = new uk.co.mivotor.analyser.g.c.DefaultCategoriser();
				yield LogReaderFactory.create(file, format);
			}
			case CLASSIC_ELB -> {
				builder = new uk.co.mivotor.analyser.g.c.ShortCategoriser();
				yield LogReaderFactory.create(file, format);
			}
			// All the plain delimited formats use LogColumnResolver, whatever their separator.
			case SEMICOLON_CSV, CSV, TSV, PIPE_DELIMITED -> {
				builder = new uk.co.mivotor.analyser.g.c.LogColumnResolver();
				yield LogReaderFactory.create(file, format);
			}
		};
		
		return new LogFileParser(format, file, lineReader, builder);
	}
}
