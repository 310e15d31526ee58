/*
 * Works out the log format and field types for each error-free file in the context's list, reports
 * progress to the project and logs the first lines of each file. For each file it first tries the
 * previous file's field types and copies them if parsing with them yields records; otherwise full
 * detection runs. Either way, the required-field check runs when the confirm dialog is disabled,
 * and a site URL is stored if every kept request URI carries a protocol and host. Another thread
 * can stop the loop through cancel, which sets a volatile flag that is checked before each file.
 */
package uk.co.mivotor.analyser.project.fileimporter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Optional;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.Progress;

class FileTypeCategorizer implements uk.co.mivotor.utils.utils.Cancellable {
   private static final Logger LOGGER = LogManager.getLogger(FileTypeCategorizer.class);
   /**
    * Without the UNICODE_CHARACTER_CLASS flag, \p{Cntrl} matches the ASCII control characters 0x00
    * to 0x1F and 0x7F.
    */
   private static final Pattern CONTROL_CHARS = Pattern.compile("\\p{Cntrl}");
   private final ImporterContext context;
   /**
    * Volatile so that a cancel made from another thread is seen by the loop in categorizeFiles.
    */
   private volatile boolean cancelled = false;

   FileTypeCategorizer(ImporterContext context) {
      this.context = context;
   }

   /**
    * Returns true if the run was cancelled. The flag is checked between files, so a file already
    * in progress finishes first. The iterator is not reset here, so only the files after its
    * current position are visited.
    */
   public final boolean categorizeFiles() {
      LogFileDataIterator files = this.context.getFileList();
      int fileNumber = 0;

      while(files.hasNext() && !this.cancelled) {
         LogFileData file = files.next();
         // The count starts from this call and includes files that are skipped for errors, so the
         // progress numbers match their positions in the list.
         ++fileNumber;
         DiscoverFileTypeState.logger.info("file {} of {}: {}", fileNumber, files.size(), file.getName());
         if (!file.getImportEvent().hasAnyError()) {
            writeFileInfoToLog(files.getCurrentFile());
            this.categorizeFile(files, fileNumber);
         }
      }

      return this.cancelled;
   }

   public void cancel() {
      this.cancelled = true;
   }

   private void categorizeFile(LogFileDataIterator files, int fileNumber) {
      LogFileData current = files.getCurrentFile();
      // The previous file is simply the entry before this one in the list, whether or not it was
      // categorized successfully.
      LogFileData previous = files.getPreviousFile();
      this.context.getProject().updateSession(new Progress(uk.co.mivotor.ui.a.Translations.translate("dialog.fileimport.categorizingfile", current.getName(), fileNumber, files.size())));
      if (!this.matchesPreviousFileType(current, previous)) {
         this.discoverFileType(current);
      }

   }

   /**
    * A match needs at least one record parsed with the previous file's field types. An IOException
    * counts as no match, so full detection runs instead.
    */
   private boolean matchesPreviousFileType(LogFileData current, LogFileData previous) {
      boolean matched = false;
      if (previous != null) {
         try (uk.co.mivotor.analyser.g.LogFileParser detector = uk.co.mivotor.analyser.g.LogFileParser.open(current.getFile(), previous.getFieldTypes())) {
            if (!detector.allRecords().isEmpty()) {
               current.setLogType(previous.getLogType());
               current.setFieldTypes(previous.getFieldTypes());
               // The required-field check runs here only when the import confirm dialog is
               // disabled in the front-end config.
               if (!this.context.getProjectConfig().getFrontEndConfig().isShowImportConfirmDialog()) {
                  uk.co.mivotor.analyser.g.f.RequiredFieldsCheck.check(detector.checkCandidates());
               }

               applyProtocolAndDomain(detector, current);
               matched = true;
            }
         } catch (IOException e) {
            LOGGER.debug("Previous field types don't match the current");
         }
      }

      return matched;
   }

   /**
    * A FileImportException stores its own ErrorDetail. Any other IOException stores a new
    * ErrorDetail built from its message, and in both cases the log type and field types are not
    * set.
    */
   private void discoverFileType(LogFileData file) {
      try (uk.co.mivotor.analyser.g.LogFileParser detector = uk.co.mivotor.analyser.g.LogFileParser.open(file.getFile())) {
         file.setLogType(detector.format());
         file.setFieldTypes(detector.fieldTypes());
         if (!this.context.getProjectConfig().getFrontEndConfig().isShowImportConfirmDialog()) {
            uk.co.mivotor.analyser.g.f.RequiredFieldsCheck.check(detector.checkCandidates());
         }

         applyProtocolAndDomain(detector, file);
      } catch (FileImportException e) {
         DiscoverFileTypeState.logger.warn(() -> {
            return "Error while discovering file type " + e.getLocalizedMessage();
         }, e);
         file.getImportEvent().setFileDiscoverError(e.getErrorDetail());
      } catch (IOException e) {
         DiscoverFileTypeState.logger.warn(() -> {
            return "Error while discovering file type " + e.getLocalizedMessage();
         });
         file.getImportEvent().setFileDiscoverError(new ErrorDetail(e.getLocalizedMessage()));
      }

   }

   /**
    * Logs the file's name and up to its first 10 lines. A read failure, including the
    * UncheckedIOException that reader.lines() throws, is logged and swallowed so that categorizing
    * carries on.
    */
   private static void writeFileInfoToLog(LogFileData file) {
      try (BufferedReader reader = uk.co.mivotor.analyser.g.FileReaders.open(file.getFile())) {
         try (Stream<String> lines = reader.lines()) {
            LOGGER.info(() -> {
               return "Log file: %s (%s)".formatted(file.getName(), file.getFile().getName());
            });
            LOGGER.info(() -> {
               return "Logging first 10 lines:";
            });
            lines.limit(10L).map(FileTypeCategorizer::escapeControlChars).forEach(LOGGER::info);
            LOGGER.info(() -> {
               return "";
            });
         }
      } catch (IOException | UncheckedIOException e) {
         DiscoverFileTypeState.logger.error(() -> {
            return "writeFileInfoToLog failed " + e;
         }, e);
      }

   }

   /**
    * Truncates the line to 35000 characters, then writes each control character as its hex code,
    * so "a", tab, "b" is logged as a{0x09}b.
    */
   static String escapeControlChars(String line) {
      return CONTROL_CHARS.matcher(StringUtils.truncate(line, 35000)).replaceAll((match) -> {
         return "{0x%02X}".formatted((int)match.group().charAt(0));
      });
   }

   /**
    * Only the case where every URI has a protocol and host is handled. An empty list passes
    * allMatch but has no first value, so then the import event is left unchanged.
    */
   private static void applyProtocolAndDomain(uk.co.mivotor.analyser.g.LogFileParser detector, LogFileData file) {
      List lines;
      List urls;
      boolean allHaveProtocolAndDomain = allHaveProtocolAndDomain(urls = filteredLines(lines = detector.allRecords()));
      Optional siteUrl = firstProtocolAndDomain(urls);
      if (allHaveProtocolAndDomain && siteUrl.isPresent()) {
         file.getImportEvent().setSiteUrl((String)siteUrl.get());
      }

   }

   // skips flagged lines and request timeouts (408), keeping non-empty values
   private static List<String> filteredLines(List<uk.co.mivotor.analyser.g.d.LogFileLine> lines) {
      return lines.stream().filter((line) -> {
         if (!line.isShouldSkip()) {
            return true;
         } else {
            return false;
         }
      }).filter((line) -> {
         if (line.getResponseCode() != 408) {
            return true;
         } else {
            return false;
         }
      }).map(uk.co.mivotor.analyser.g.d.LogFileLine::getRequestUri).filter((value) -> {
         if (!value.isEmpty()) {
            return true;
         } else {
            return false;
         }
      }).toList();
   }

   private static boolean allHaveProtocolAndDomain(List<String> urls) {
      return urls.stream().allMatch((url) -> {
         return uk.co.mivotor.utils.Y.UrlUtils.getHostAndPort(url).isPresent();
      });
   }

   private static Optional<String> firstProtocolAndDomain(List<String> urls) {
      return urls.stream().map(uk.co.mivotor.utils.Y.UrlUtils::getHostAndPort).filter(Optional::isPresent).map(Optional::get).findFirst();
   }
}
