package uk.co.mivotor.seospider.mcp.export;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.BufferedReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import uk.co.mivotor.seospider.mcp.tools.OutputFormat;
import uk.co.mivotor.utils.files.FileUtils2;

/// Small filesystem and formatting helpers for the export operations.
public final class ExportSupport
{
	// Deletes the file at the given path.
	public static void deleteFile(Path path)
	{
		FileUtils2.forceDelete(path.toFile());
	}

	// Deletes the file an export wrote.
	public static void deleteExportFile(Path path)
	{
		FileUtils2.forceDelete(path.toFile());
	}

	private static final ObjectMapper MAPPER = new ObjectMapper();

	/// A JSON summary of an exported file: its format, absolute path and record count, plus its first line - the headers of a CSV,
	/// otherwise a sample row with the named text fields redacted. An empty file gets a null "No Data" entry instead.
	@SneakyThrows
	public static String describeExport(Path path, OutputFormat format, long rows, Set<String> redact)
	{
		// A file with no content still gets format, path and total_records, with the first-line
		// entry replaced by the null "No Data" key.
		ObjectNode report = MAPPER.createObjectNode();
		try (BufferedReader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8))
		{
			String line = reader.readLine();
			report.put("format", format.name());
			report.put("path", path.toAbsolutePath().toString());
			report.put("total_records", rows);

			if (line == null)
				report.putNull("No Data");
			else
			{
				// Redaction parses the first line as JSON, so a non-empty redact set requires a
				// JSON-lines file. Only string fields are replaced, while missing or non-text
				// fields are left as they are.
				if (!redact.isEmpty())
				{
					JsonNode parsed = MAPPER.readTree(line);
					if (!parsed.isObject())
						throw new IllegalArgumentException("NDJSON line is not a JSON object");
					ObjectNode row = (ObjectNode) parsed;
					for (String field : redact)
						if (row.get(field) instanceof JsonNode node && node.isTextual())
							row.put(field, "redacted");
					line = MAPPER.writeValueAsString(row);
				}
				// For CSV, the first line is the header row. For any other format it is a sample
				// record.
				report.put(format == OutputFormat.CSV ? "headers" : "sample", line);
			}
		}

		return MAPPER.writeValueAsString(report);
	}

	/**
	 * Values are wrapped in quotes but not escaped, so a value containing a quote or backslash
	 * produces invalid JSON. For example, ["a","b"] comes from a and b.
	 */
	public static String toJsonArray(Collection<String> values)
	{
		return values.stream()
				.map(v -> "\""+v+"\"")
				.collect(Collectors.joining(",", "[", "]"));
	}
}
