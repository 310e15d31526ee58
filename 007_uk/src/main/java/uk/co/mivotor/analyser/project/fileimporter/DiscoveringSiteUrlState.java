/*
 * Walks the remaining log files and tries to derive each file's site URL from its request URIs,
 * parsing every error-free file with its already known field types. If every kept URI yields host
 * and port, the first one is stored. If they only yield an authority, the state changes to
 * AwaitingUserSetProtocolState and the user is asked for a protocol; otherwise it changes to
 * AwaitingUserSetProtocolAndDomainState and the user is asked for the whole site URL. A prompt
 * stops the walk with the iterator left on that file, and running out of files without a prompt
 * moves the import to ImportingState.
 */
package uk.co.mivotor.analyser.project.fileimporter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DiscoveringSiteUrlState extends AbstractImportState {
   private static final Logger LOG = LogManager.getLogger(DiscoveringSiteUrlState.class);

   public DiscoveringSiteUrlState(ImporterContext context) {
      super("DiscoveringSiteUrlState", context);
   }

   public void enter() {
      LogFileDataIterator files = this.context.getFileList();
      boolean awaitingUser = false;

      // The loop stops at the first prompt, so the iterator's current file stays the one the user
      // is being asked about.
      while(files.hasNext() && !awaitingUser) {
         LogFileData file;
         // Files that already carry an error from an earlier step are passed over without being
         // parsed.
         if (!(file = files.next()).getImportEvent().hasAnyError()) {
            awaitingUser = this.tryDiscoverSiteUrl(files, file);
         }
      }

      int finished;
      // The move to importing happens only when every file has been consumed and no prompt is
      // pending; otherwise the awaiting state makes the next transition.
      if ((finished = !files.hasNext() && !awaitingUser ? 1 : 0) != 0) {
         this.transitionTo(new ImportingState(this.context));
      }

   }

   /**
    * Returns true only when a dialog was shown. On an IOException the error is recorded on the
    * current file and false is returned, so the walk goes on to the next file.
    */
   private boolean tryDiscoverSiteUrl(LogFileDataIterator files, LogFileData file) {
      boolean awaitingUser = false;
      Collections.emptyList();

      try (uk.co.mivotor.analyser.g.LogFileParser detector = uk.co.mivotor.analyser.g.LogFileParser.open(file.getFile(), file.getFieldTypes())) {
         List lines;
         List urls;
         // An empty filtered list makes both allMatch checks true but both first-value searches
         // empty, so such a file falls through to the prompt for the full site URL.
         boolean allHaveProtocolAndDomain = allHaveProtocolAndDomain(urls = filteredLines(lines = detector.allRecords()));
         Optional firstProtocolAndDomain = firstProtocolAndDomain(urls);
         boolean allHaveDomain = allHaveDomain(urls);
         Optional firstDomain = firstDomain(urls);
         // Both conditions are needed: with three URIs of which two give host and port, the first
         // test fails and the domain-only test is tried instead.
         if (allHaveProtocolAndDomain && firstProtocolAndDomain.isPresent()) {
            LOG.info(() -> {
               return "All lines contain a protocol and domain, first one is: " + (String)firstProtocolAndDomain.get();
            });
            // Nothing is awaited here, so the return value stays false and enter moves on to the
            // next file.
            file.getImportEvent().setSiteUrl((String)firstProtocolAndDomain.get());
         } else if (allHaveDomain && firstDomain.isPresent()) {
            LOG.info(() -> {
               return "All lines contain a domain, first one is: " + (String)firstDomain.get();
            });
            // The awaiting state keeps only the first authority found and applies it to this file.
            this.transitionTo(new AwaitingUserSetProtocolState(this.context, (String)firstDomain.get()));
            this.promptForProtocol(files);
            awaitingUser = true;
         } else {
            LOG.info(() -> {
               return "No protocolAndDomain or protocol found, firstProtocolAndDomain: " + firstProtocolAndDomain + ", firstDomain: " + firstDomain;
            });
            this.transitionTo(new AwaitingUserSetProtocolAndDomainState(this.context));
            this.promptForSiteUrl(files);
            awaitingUser = true;
         }
      } catch (IOException e) {
         LOG.warn(() -> {
            return "Error while discovering file type " + e.getLocalizedMessage();
         });
         this.context.getFileList().getCurrentFile().getImportEvent().setFileDiscoverError(new ErrorDetail(e.getLocalizedMessage()));
      }

      return awaitingUser;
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

   /**
    * The stream is lazy, so it stops at the first URI whose getHostAndPort result is present.
    */
   private static Optional<String> firstProtocolAndDomain(List<String> urls) {
      return urls.stream().map(uk.co.mivotor.utils.Y.UrlUtils::getHostAndPort).filter(Optional::isPresent).map(Optional::get).findFirst();
   }

   /**
    * Works the same way as firstProtocolAndDomain but with getValidAuthority, for URIs that lack
    * the protocol part.
    */
   private static Optional<String> firstDomain(List<String> urls) {
      return urls.stream().map(uk.co.mivotor.utils.Y.UrlUtils::getValidAuthority).filter(Optional::isPresent).map(Optional::get).findFirst();
   }

   /**
    * allMatch returns true for an empty list, which is why callers also check that a first value
    * exists.
    */
   private static boolean allHaveProtocolAndDomain(List<String> urls) {
      return urls.stream().allMatch((url) -> {
         return uk.co.mivotor.utils.Y.UrlUtils.getHostAndPort(url).isPresent();
      });
   }

   private static boolean allHaveDomain(List<String> urls) {
      return urls.stream().allMatch((url) -> {
         return uk.co.mivotor.utils.Y.UrlUtils.getValidAuthority(url).isPresent();
      });
   }

   /**
    * OK for all files is offered only when more files follow the current one. The message shows
    * the 1-based position and the total, for example 3 and 5 for the third of five files.
    */
   private void promptForSiteUrl(LogFileDataIterator files) {
      List buttons = new ArrayList(Arrays.asList(DialogButton.OK, DialogButton.CANCEL));
      String message;
      if (this.context.getFileList().hasNext()) {
         message = uk.co.mivotor.ui.a.Translations.translate("dialog.fileimport.nositeurlfoundinlogfile", files.getIndex(), files.size(), files.getCurrentFile().getName());
         buttons.add(DialogButton.OK_FOR_ALL_FILES);
      } else {
         message = uk.co.mivotor.ui.a.Translations.translate("dialog.fileimport.nositeurlfoundinsinglelogfile", files.getCurrentFile().getName());
      }

      this.context.getProject().importAgentFile(uk.co.mivotor.utils.W.d.b.DialogType.CONFIRM, message, this.context.getUserAgent(), buttons, FileImporterUtils.stringPairListener(this.context));
   }

   /**
    * Mirrors promptForSiteUrl, but uses the protocol message keys, adds a translated title, shows
    * the dialog through importTextFile and answers through objectPairListener.
    */
   private void promptForProtocol(LogFileDataIterator files) {
      List buttons = new ArrayList(Arrays.asList(DialogButton.OK, DialogButton.CANCEL));
      String message;
      if (this.context.getFileList().hasNext()) {
         message = uk.co.mivotor.ui.a.Translations.translate("dialog.fileimport.nositeprotocolfoundinlogfile", files.getIndex(), files.size(), files.getCurrentFile().getName());
         buttons.add(DialogButton.OK_FOR_ALL_FILES);
      } else {
         message = uk.co.mivotor.ui.a.Translations.translate("dialog.fileimport.nositeprotocolfoundinsinglelogfile", files.getCurrentFile().getName());
      }

      this.context.getProject().importTextFile(uk.co.mivotor.utils.W.d.b.DialogType.CONFIRM, uk.co.mivotor.ui.a.Translations.translate("dialog.fileimport.nositeprotocolfound"), message, buttons, FileImporterUtils.objectPairListener(this.context));
   }
}
