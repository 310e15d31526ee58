/*
 * Adapts a file path to ProductInfo: the text getters return addresses taken from WebsiteUrls
 * helpers, and getSource builds a SourceProvider from the stored path through
 * SourceProviderFactory.
 */
package seo.spider.ui.menu;

import java.nio.file.Path;

import seo.spider.ui.SourceProviderFactory;
import seo.spider.urls.WebsiteUrls;

import uk.co.mivotor.utils.fx.help.ProductInfo;
import uk.co.mivotor.utils.licence.SourceProvider;

public final class PathMetadata implements ProductInfo {

   /**
    * Only getSource reads this path; every other getter ignores it.
    */
   private final Path path;

   public PathMetadata(final Path path) {
      this.path = path;
   }

   @Override
   public final String getName() {
      return WebsiteUrls.getLicenceUrl();
   }

   @Override
   public final String getVersion() {
      return WebsiteUrls.getLicenceKeyInvalidHelpUrl();
   }

   @Override
   public final String getCopyright() {
      return WebsiteUrls.getLicenceLeaseHelpUrl();
   }

   @Override
   public final String getWebsite() {
      return WebsiteUrls.getCertificatePathHelpUrl();
   }

   @Override
   public final String getSupportEmail() {
      return WebsiteUrls.getSupportEmail();
   }

   /**
    * A new provider is requested on each call, so nothing is cached here.
    */
   @Override
   public final SourceProvider getSource() {
      return SourceProviderFactory.fromPath(this.path);
   }
}
