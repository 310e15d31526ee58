package uk.co.mivotor.utils.ui.controls;

import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.ReadOnlyStringProperty;
import javafx.concurrent.Worker;
import javafx.event.ActionEvent;
import javafx.geometry.Pos;

import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.utils.history.UrlHistory;
import uk.co.mivotor.utils.glyph.FontAwesomeGlyphs;
import uk.co.mivotor.utils.url2.UrlUtils;

/**
 * Browser address bar with autocompletion and an icon on the left that
 * reflects the page load state and whether the page uses HTTPS.
 */
@SuppressWarnings("WeakerAccess")
public final class AddressBar extends AutoCompleteTextField {
    private String currentUrl = "";

    public AddressBar(UrlHistory store) {
        // The history entries are supplied both now and through a supplier, so suggestions stay
        // current as new entries are added to the store.
        super(10, store.getEntries(), store::getEntries, store::add);
        setId("browser-address-bar");
        setPromptText("https://");
        setIcon(FontAwesome.Glyph.GLOBE);
    }

    /**
     * Updates the icon on the left side of the address bar from the load state
     * of the associated browser, and keeps the text in sync with its URL.
     */
    public final void bindProperties(ReadOnlyObjectProperty<Worker.State> v, ReadOnlyStringProperty url) {
        v.addListener((property, oldState, newState) -> {
            if (newState == Worker.State.SCHEDULED || newState == Worker.State.RUNNING) {
                setIcon(FontAwesome.Glyph.CLOCK_ALT);
            } else if (newState == Worker.State.SUCCEEDED) {
                // currentUrl is the last value seen from the url property, so the lock icon
                // follows the URL that was active when loading succeeded.
                if (UrlUtils.isHttps(currentUrl))
                    setIcon(FontAwesome.Glyph.LOCK);
                else
                    setIcon(FontAwesome.Glyph.UNLOCK);
            } else {
                // Failed, cancelled and ready states all fall back to the globe icon.
                setIcon(FontAwesome.Glyph.GLOBE);
            }
        });
        url.addListener((p, oldV, newV) -> {
            // The text is set silently so that a URL change coming from the browser does not
            // trigger the field's own input handling.
            this.setTextSilently(newV);
            currentUrl = newV;
        });
    }

    /**
     * Accepts the suggestion and then fires an action event.
     */
    @Override
    protected final void acceptSuggestion(String suggestion) {
        super.acceptSuggestion(suggestion);
        // Accepting a suggestion fires an action, just as pressing Enter in the field would.
        fireEvent(new ActionEvent());
    }

    // ----------------------------------------------------------------
    // -- Private Methods
    // ----------------------------------------------------------------

    private void setIcon(Enum<?> g) {
        final Glyph gly = FontAwesomeGlyphs.create(g);
        // A fixed minimum width keeps the text in place when glyphs of different widths are
        // swapped.
        gly.setMinWidth(24);
        gly.setAlignment(Pos.BASELINE_CENTER);
        setLeft(gly);
    }
}
