/*
 * Base class for API connectors that keep one setting string in a ConfigStore under a fixed key. A
 * connector counts as configured only when that setting is non-blank and appears among the file
 * ids listed by an account store. The account store is a test account manager in test mode, or
 * otherwise a file store under the config's data path. The setting accessors are final, so
 * subclasses always read and write the same key.
 */
package uk.co.mivotor.seospider.api;

import seo.spider.config.ConfigStore;
import seo.spider.google.account.TestAccountManager;
import seo.spider.ui.SpiderMode;
import uk.co.mivotor.utils.google.service.AccountUserFileManagerImpl;
import uk.co.mivotor.utils.googledrive.GoogleDriveService;

public abstract class AbstractApi implements ApiConnector {
  private final String configKey;
  private final ConfigStore config;
  private final String apiName;

  protected AbstractApi(ConfigStore config, String configKey, String apiName) {
    this.config = config;
    this.configKey = configKey;
    this.apiName = apiName;
  }

  @Override public boolean isConfigured() {
    String key = getSettingValue();
    boolean configured = false;
    // An unset key reads as the empty string. So an unconfigured connector returns false without
    // building any account store.
    if (!key.isBlank()) {
      var path = this.config.getDataPath();
      GoogleDriveService account = ApiManager.isTestMode() ?
                                   new TestAccountManager(apiName, null) :
                                   new AccountUserFileManagerImpl(path, apiName);
      // The stored value must match a listed file id exactly; a value that is present but not
      // listed still counts as unconfigured.
      configured = account.listFileIds().contains(key);
    }
    return configured;
  }

  @Override
  public boolean isEnabledFor(SpiderMode mode) {
    return true;
  }

  public final void setSettingValue(String value) {
    this.config.setString(configKey, value);
  }

  public final String getSettingValue() {
    return this.config.getString(configKey, "");
  }
}
