package uk.co.mivotor.utils.bg.controls;

import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.ReadOnlyStringProperty;
import javafx.concurrent.Worker;
import javafx.event.ActionEvent;
import javafx.geometry.Pos;

import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.utils.icons.IconFactory;
import uk.co.mivotor.utils.store.StringStore;
import uk.co.mivotor.utils.urlops.UrlUtils;

/**
 * Browser address bar whose icon shows the load and security state of the page.
 */
public final class AddressBar extends AutoCompleteTextField {

  /** Last address received from the location property. */
  private String address = "";

  public AddressBar(StringStore addresses) {
    super(10, addresses.getItems(), addresses::remove, addresses::clear);
    setId("browser-address-bar");
    setPromptText("https://");
    setIcon(FontAwesome.Glyph.GLOBE);
  }

  /**
   * Updates the icon from the load state and the text from the location.
   *
   * @param worker worker
   * @param address address
   */
  public final void bindLoadState(
      ReadOnlyObjectProperty<Worker.State> worker, ReadOnlyStringProperty address) {
    worker.addListener(
        (ignored2, ignored3, newState) -> {
          // Scheduled and running loads show a clock.
          if (newState == Worker.State.SCHEDULED || newState == Worker.State.RUNNING) {
            setIcon(FontAwesome.Glyph.CLOCK_ALT);
          } else if (newState == Worker.State.SUCCEEDED) {
            // Uses the last address stored by the location listener to choose a locked or unlocked
            // icon.
            if (UrlUtils.isHttps(this.address)) {
              setIcon(FontAwesome.Glyph.LOCK);
            } else {
              setIcon(FontAwesome.Glyph.UNLOCK);
            }
          } else {
            // Every other state, such as ready, failed or cancelled, shows the globe.
            setIcon(FontAwesome.Glyph.GLOBE);
          }
        });

    address.addListener(
        (ignoredObv, ignoredOldAddress, newAddress) -> {
          // Sets the text without the usual change handling, then records the address for the icon
          // check.
          setTextQuietly(newAddress);
          this.address = newAddress;
        });
  }

  /** Fires an action event after applying the suggestion. */
  @Override
  protected final void applySuggestion(String suggestion) {
    super.applySuggestion(suggestion);
    // Fires an action so that choosing a suggestion runs the same action listeners as confirming
    // typed text.
    fireEvent(new ActionEvent());
  }

  /**
   * Shows the glyph left of the text at a fixed width.
   *
   * @param key key
   */
  private void setIcon(Enum<?> key) {
    Glyph icon = IconFactory.createIcon(key);
    // A fixed minimum width keeps the text from shifting when the icon changes.
    icon.setMinWidth(24);
    icon.setAlignment(Pos.BASELINE_CENTER);
    setLeft(icon);
  }
}
