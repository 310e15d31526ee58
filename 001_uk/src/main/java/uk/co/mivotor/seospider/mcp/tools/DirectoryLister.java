package uk.co.mivotor.seospider.mcp.tools;

import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;
import org.apache.commons.text.StringEscapeUtils;

/**
 * Lists the entries of a directory within a base directory.
 */
public final class DirectoryLister {

   private final String basePath;

   /**
    * @param basePath the directory that bounds what can be listed
    */
   public DirectoryLister(final String basePath) {
      this.basePath = basePath;
   }

   /**
    * @param directory the directory to list, resolved against the base directory
    * @return one string per entry, prefixed with '[DIR] ' or '[FILE] ', its name JSON-escaped
    */
   @SneakyThrows
   public final List<String> listEntries(final String directory) {
      // The requested directory must resolve inside the base directory and must be a directory. If
      // not, this throws before anything is listed.
      final Path dirPath = PathGuard.requireDirectory(directory, this.basePath);

      // The stream is closed on every exit, including an exception while iterating. Entry order is
      // whatever the file system returns; no sorting is done.
      try (final DirectoryStream<Path> stream = Files.newDirectoryStream(dirPath)) {
         final List<String> items = new ArrayList<>();
         for (final Path entry : stream) {
            // The check follows links, so a link to a directory is reported as [DIR].
            final String prefix = Files.isDirectory(entry) ? "[DIR] " : "[FILE] ";
            // Only the name is escaped, so the result can go inside JSON strings; the prefix is
            // plain ASCII.
            items.add(prefix + StringEscapeUtils.escapeJson(entry.getFileName().toString()));
         }
         return items;
      }
   }
}
