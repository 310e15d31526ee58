/*
 * Handles the user's answer to the protocol prompt for a log file whose request URIs gave a host
 * but no protocol. It joins the chosen protocol with the stored domain, derives a host-and-port
 * site URL and writes it onto the current file's import event. OK applies the URL to that one file
 * and then resumes discovery, or starts importing if no files remain. OK for all files stamps the
 * same URL on every remaining file and imports, and Cancel hands off to the shared cancel helper.
 */
package uk.co.mivotor.analyser.project.fileimporter;

import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AwaitingUserSetProtocolState extends AbstractImportState {
   private static final Logger LOG = LogManager.getLogger(AwaitingUserSetProtocolState.class);
   /**
    * The authority that DiscoveringSiteUrlState found in the current file; the chosen protocol is
    * put in front of it.
    */
   private final String domain;

   public AwaitingUserSetProtocolState(ImporterContext context, String domain) {
      super("AwaitingUserSetProtocolState", context);
      this.domain = domain;
   }

   /**
    * A button other than the three checked leaves the state unchanged; a null button throws
    * NullPointerException at the first equals call.
    */
   public final void userSetSiteProtocol(uk.co.mivotor.analyser.g.Protocol protocol, DialogButton button) {
      LOG.info("userSetSiteProtocol protocol={}, button={}", protocol, button);
      if (button.equals(DialogButton.OK)) {
         this.applyProtocol(protocol);
      } else if (button.equals(DialogButton.CANCEL)) {
         this.cancelImport();
      } else if (button.equals(DialogButton.OK_FOR_ALL_FILES)) {
         this.applyProtocolToAllFiles(protocol);
      }

   }

   private void applyProtocol(uk.co.mivotor.analyser.g.Protocol protocol) {
      LOG.info("userSetSiteProtocol protocol:{}", protocol);
      LogFileDataIterator files = this.context.getFileList();
      Optional siteUrl;
      if ((siteUrl = uk.co.mivotor.utils.Y.UrlUtils.getHostAndPort(protocol + "://" + this.domain)).isPresent()) {
         files.getCurrentFile().getImportEvent().setSiteUrl((String)siteUrl.get());
         // The new discovery state works with the same shared iterator, so it carries on after
         // this file instead of revisiting earlier ones.
         if (files.hasNext()) {
            this.transitionTo(new DiscoveringSiteUrlState(this.context));
         } else {
            this.transitionTo(new ImportingState(this.context));
         }
      } else {
         // the domain was already recognised, so protocol plus domain must always parse
         assert false;
      }

   }

   private void applyProtocolToAllFiles(uk.co.mivotor.analyser.g.Protocol protocol) {
      LOG.info("userSetSiteProtocolForAllFiles {}", protocol);
      LogFileDataIterator files = this.context.getFileList();
      Optional siteUrl;
      if ((siteUrl = uk.co.mivotor.utils.Y.UrlUtils.getHostAndPort(protocol + "://" + this.domain)).isPresent()) {
         files.getCurrentFile().getImportEvent().setSiteUrl((String)siteUrl.get());

         // This drains the shared iterator to its end, and every remaining file gets the URL
         // without an error check; the states that follow then see hasNext as false.
         while(files.hasNext()) {
            files.next().getImportEvent().setSiteUrl((String)siteUrl.get());
         }

         this.transitionTo(new ImportingState(this.context));
      } else {
         // the domain was already recognised, so protocol plus domain must always parse
         assert false;
      }

   }

   private void cancelImport() {
      LOG.info("AwaitingUserSetSiteProtocolState.cancel");
      FileImporterUtils.cancelImport(this.context);
   }
}
