package uk.co.mivotor.utils.I;

import com.google.common.io.Resources;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

import uk.co.mivotor.utils.dialogs.content.OpenSourceProject;

/** Utility for reading CSV-style resource files. */
public final class ResourceReader {

   private ResourceReader() {}

   /**
    * Reads resource lines and parses valid entries.
    *
    * @param resourcePath resource path to read
    * @return parsed resource entries
    */
   @Nonnull
   public static List<OpenSourceProject> readEntries(String resourcePath) {
      URL resourceUrl = ResourceReader.class.getResource(resourcePath);
      if (resourceUrl == null) {
         throw new IllegalArgumentException("Resource not found: " + resourcePath);
      }
      List<String> lines = null;
      try {
         lines = Resources.readLines(resourceUrl, StandardCharsets.UTF_8);
      } catch (IOException e) {
         throw new IllegalStateException(e);
      }
      // Blank lines are skipped, and lines without a comma parse to null and are dropped, so the
      // result holds only two-part entries in file order.
      return lines.stream().filter(line -> !line.isBlank()).map(ResourceReader::parseEntry).filter(Objects::nonNull).toList();
   }

   /**
    * Parses a CSV line into an entry.
    *
    * @param line raw CSV line
    * @return parsed entry or {@code null}
    */
   private static OpenSourceProject parseEntry(String line) {
      // The limit of 2 keeps later commas in the value, e.g. "a, b,c" gives pattern "a" and value
      // "b,c".
      String[] parts = line.split(",", 2);
      OpenSourceProject entry = null;
      if (parts.length == 2) {
         String pattern = parts[0].trim();
         String value = parts[1].trim();
         entry = new OpenSourceProject(pattern, value);
      }
      return entry;
   }

}
