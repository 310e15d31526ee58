/*
 * Reports a condition that is met whenever the spider config shows no saved licence key, with a
 * translated label that includes the licence page URL.
 */
package uk.co.mivotor.seospider.ui.crawl_config.readonly;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.utils.crypto.AesGcmCipher;
import uk.co.mivotor.utils.settings.ConfigEntry;

import seo.spider.links.SiteUrls;

/**
 * Pass in config for reference.
 */
public final class NegatedStateCondition implements ConfigEntry {

  /**
   * Config in context.
   */
  private CrawlConfigContext config;

  /**
   * The config.
   */
  public NegatedStateCondition(final CrawlConfigContext config) {
    super();
    this.config = config;
  }

  @Override
  public final boolean isMet() {
    // Inverts the saved-key flag: true while no key is saved, false once one is.
    if (!config.getConfig().getSpiderConfig().isLicenceKeySaved()) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  public final String getLabel() {
    // The message key is decrypted on each call, and the licence URL is passed as the message
    // argument.
    return Messages.translate(
        AesGcmCipher.decrypt("CxKphUTq0rP5esDEAGwRRVnL5tX/7Om73EOG3kjX/t1SWKiSdCkUr4YwcErDMRaimiC078fENGsdRAQ="),
        SiteUrls.getLicenceUrl());
  }
}
