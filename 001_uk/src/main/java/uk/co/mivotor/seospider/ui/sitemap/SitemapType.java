/*
 * Lists two sitemap kinds, each with a base file name and a title translated once when the enum
 * initialises.
 */
package uk.co.mivotor.seospider.ui.sitemap;

import lombok.Getter;

import uk.co.mivotor.seospider.i18n.Messages;

public enum SitemapType {
  PAGES("sitemaps.export.title", "sitemap"),
  IMAGES("sitemaps.images.export.title", "images_sitemap");

  private final String title;
  @Getter
  private final String fileName;

  SitemapType(String titleKey, String fileName) {
    this.title = Messages.translate(titleKey);
    this.fileName = fileName;
  }

  String getTitle() {
    return title;
  }
}
