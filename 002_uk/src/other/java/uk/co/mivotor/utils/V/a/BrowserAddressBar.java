/*
 * Shows a browser URL in an icon text field and changes its left icon to follow the page's load
 * state. The constructor connects the field to an AddressModel through its initial URL, a setter
 * and a submit callback. bind() adds two listeners. The URL listener puts each new URL in the
 * field and in currentUrl. The state listener reads currentUrl to choose the icon. A commit fires
 * an ActionEvent after the base commit runs.
 */
package uk.co.mivotor.utils.V.a;

import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.ReadOnlyStringProperty;
import javafx.concurrent.Worker;
import javafx.event.ActionEvent;
import javafx.geometry.Pos;

import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.utils.E.AddressModel;
import uk.co.mivotor.utils.V.e.FontIcons;
import uk.co.mivotor.utils.X.Urls;

public final class BrowserAddressBar extends IconTextField {

    /**
     * The last URL received from the bound property, read when loading succeeds to choose between
     * the lock and unlock icons.
     */
    private String currentUrl = "";

    public BrowserAddressBar(final AddressModel model) {
        super(10, model.getUrl(), model::setUrl, model::onSubmit);
        setId("browser-address-bar");
        setPromptText("https://");
        setIcon(FontAwesome.Glyph.GLOBE);
    }

    public final void bind(
            final ReadOnlyObjectProperty<Worker.State> state,
            final ReadOnlyStringProperty url)
    {
        state.addListener((ov, oldState, s) -> {
            if (s == Worker.State.SCHEDULED || s == Worker.State.RUNNING) {
                setIcon(FontAwesome.Glyph.CLOCK_ALT);
            } else if (s == Worker.State.SUCCEEDED) {
                // This reads currentUrl as the URL listener last set it, so the padlock reflects
                // whichever URL arrived before this state change.
                if (Urls.isSecure(currentUrl)) {
                    setIcon(FontAwesome.Glyph.LOCK);
                } else {
                    setIcon(FontAwesome.Glyph.UNLOCK);
                }
            } else {
                // Every state other than scheduled, running and succeeded falls back to the globe
                // icon.
                setIcon(FontAwesome.Glyph.GLOBE);
            }
        });

        url.addListener((ov, oldValue, newValue) -> {
            super.setValue(newValue);
            currentUrl = newValue;
        });
    }

    @Override
    protected final void commit(final String value) {
        super.commit(value);
        // The event fires after the base commit, so action handlers run once the submitted value
        // has been handled.
        fireEvent(new ActionEvent());
    }

    private void setIcon(final Enum<?> icon) {
        final Glyph glyph = FontIcons.icon(icon);
        // Each glyph gets the same minimum width, so switching icons does not change the space
        // taken on the left.
        glyph.setMinWidth(24.0);
        glyph.setAlignment(Pos.BASELINE_CENTER);
        setLeft(glyph);
    }
}
