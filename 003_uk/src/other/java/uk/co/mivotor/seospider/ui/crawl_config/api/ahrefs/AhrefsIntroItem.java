/*
 * Config section that supplies the account pane for its connection. createPanel casts the given
 * connection to AhrefsApi2 and builds a new AhrefsAccountPane with it and with the remaining-units
 * property passed in here, so every pane it creates shares that one property.
 */
package uk.co.mivotor.seospider.ui.crawl_config.api.ahrefs;

import javafx.beans.property.SimpleIntegerProperty;

import uk.co.mivotor.seospider.api.AbstractApiConnection;
import uk.co.mivotor.seospider.api.ahrefs.AhrefsApi2;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.api.AbstractApiConnectionPanel;
import uk.co.mivotor.seospider.ui.crawl_config.api.ConfigSection;

/**
 * A ConfigSection that shows the Ahrefs API connection panel with the sign in button
 */
public final class AhrefsIntroItem extends ConfigSection {

  private final SimpleIntegerProperty remainingUnits;

  public AhrefsIntroItem(ConfigContext configContext, AhrefsApi2 account,
      SimpleIntegerProperty remainingUnits) {
    super(configContext, "configuration.ahrefs.account.intro", account);

    this.remainingUnits = remainingUnits;
  }

  @Override
  protected final AbstractApiConnectionPanel createPanel(AbstractApiConnection connection) {
    // The cast throws ClassCastException for any other connection type.
    AhrefsApi2 account = (AhrefsApi2) connection;
    return new AhrefsAccountPane(account, remainingUnits);
  }
}
