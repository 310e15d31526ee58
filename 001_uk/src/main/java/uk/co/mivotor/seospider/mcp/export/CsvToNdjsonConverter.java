/*
 * Turns a CSV file into newline-delimited JSON, one object per data row, and returns how many rows
 * it wrote. The first row becomes the header list. JsonFieldWriter gives the headers unique JSON
 * names and writes each kept cell. Columns are kept when their lowercased header is in fieldNames,
 * or every column is kept when fieldNames is empty.
 */
package uk.co.mivotor.seospider.mcp.export;

import com.fasterxml.jackson.core.JsonEncoding;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.io.SerializedString;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.IntStream;

import lombok.SneakyThrows;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.io.input.BOMInputStream;

import uk.co.mivotor.seospider.mcp.tools.McpToolException;

final class CsvToNdjsonConverter {

    @SneakyThrows
    static long convert(Path source, Path target, Set<String> fieldNames) {
        var count = 0;
        // The byte order mark is excluded from the stream, so the first header does not carry it.
        // Every cell is trimmed.
        try (var in = Files.newInputStream(source);
             var bOMInputStream = BOMInputStream.builder().setInputStream(in).setInclude(false).get();
             var reader = new InputStreamReader(bOMInputStream, StandardCharsets.UTF_8);
             var parser = CSVFormat.DEFAULT.builder()
                     .setTrim(true)
                     .get()
                     .parse(reader);
             var out = Files.newOutputStream(target)) {

            var iterator = parser.iterator();
            // An empty file gives no headers. No column can then be kept, so the check below
            // throws.
            final var headers = iterator.hasNext() ? iterator.next().toList() : List.<String>of();

            // Names are looked up by column index, so this list lines up with the headers.
            final var uniqueNames = JsonFieldWriter.uniqueNames(headers);
            // an empty field set keeps every column
            List<Integer> indicesToKeep = IntStream.range(0, headers.size())
                    .filter(i -> {
                        // Only the header is lowercased, using Locale.ROOT, so an entry in
                        // fieldNames matches only if it is written in lowercase.
                        if(!fieldNames.isEmpty() && !fieldNames.contains(headers.get(i).toLowerCase(Locale.ROOT))) {
                            return false;
                        }
                        return true;
                    })
                    .boxed().toList();

            if (indicesToKeep.isEmpty()) {
                // The error lists the headers that are available, so the caller can retry with
                // valid names.
                throw new McpToolException("Could not find data field/s. The supported fields are: " + ExportSupport.toJsonArray(headers));
            }

            var jsonFactory = new JsonFactory();
            try (var gen = jsonFactory.createGenerator(out, JsonEncoding.UTF8)) {
                var separator = new SerializedString("\n");
                // The newline between root values puts each row object on its own line.
                gen.setRootValueSeparator(separator);
                while (iterator.hasNext()) {
                    var record = iterator.next();

                    gen.writeStartObject();
                    for (Integer i : indicesToKeep) {
                        // A row shorter than the header writes null for its missing cells.
                        final String value = i < record.size() ? record.get(i) : null;
                        JsonFieldWriter.writeField(gen, uniqueNames.get(i), value);
                    }
                    gen.writeEndObject();

                    count++;
                }
            }

        }

        return count;
    }
}
