/*
 * Makes configuration read-only when the system-level config does not have the full version
 * enabled. It can be built from a crawl context, which supplies its exclude config, or directly
 * from a SystemLevelConfig.
 */
package uk.co.mivotor.seospider.ui.crawl_config.readonly.conditions;

import seo.spider.config.SystemLevelConfig;
import seo.spider.links.SiteUrls;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.utils.crypto.AesGcmCipher;
import uk.co.mivotor.utils.settings.ConfigEntry;

public final class DatabaseDisabledCondition implements ConfigEntry {

    private SystemLevelConfig config;

    public DatabaseDisabledCondition(CrawlConfigContext crawlConfig) {
        this.config = crawlConfig.getConfig().getExcludeConfig();
    }

    public DatabaseDisabledCondition(SystemLevelConfig config) {
        this.config = config;
    }

    @Override
    public boolean isMet() {
        return !config.isFullVersionEnabled();
    }

    @Override
    public String getLabel() {
        // The message key is decrypted before lookup, and the licence URL is passed as the format
        // argument of the translated text.
        return Messages.translate(AesGcmCipher.decrypt("CxKphUTq0rP5esDEAGwRRVnL5tX/7Om73EOG3kjX/t1SWKiSdCkUr4YwcErDMRaimiC078fENGsdRAQ="),
            SiteUrls.getLicenceUrl()
        );
    }
}
