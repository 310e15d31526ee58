/*
 * An autocomplete text field for a browser location. Its left icon follows the web engine's load
 * state and its text follows the engine's location. The suggestion list supplies the entries and
 * the remove and clear actions.
 */
package uk.co.mivotor.utils.ui.components;

import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.ReadOnlyStringProperty;
import javafx.concurrent.Worker;
import javafx.event.ActionEvent;
import javafx.geometry.Pos;

import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.utils.list.SuggestionList;
import uk.co.mivotor.utils.ui.fontawesome.FontAwesomeUtils;
import uk.co.mivotor.utils.urlutil.URLUtil;

public class AddressBar extends AutoCompleteTextField {
    /**
     * The last location reported by the engine; it is read to choose between the lock and unlock
     * icons once a load succeeds.
     */
    private String currentUrl;

    public AddressBar(final SuggestionList suggestionList) {
        super(10, suggestionList.getItems(), suggestionList::remove, suggestionList::clear);
        currentUrl = "";

        setId("browser-address-bar");

        setPromptText("https://");
        setIcon(FontAwesome.Glyph.GLOBE);
    }

    public void setupWebEngineListeners(ReadOnlyObjectProperty<Worker.State> stateProperty, ReadOnlyStringProperty locationProperty) {
        stateProperty.addListener((ov, oldState, newState) -> {
            // Scheduled or running shows a clock. Success shows a lock or an open lock, depending
            // on URLUtil.isSecure for the last location. Any other state, such as failed or
            // cancelled, shows the globe.
            if (newState == Worker.State.SCHEDULED || newState == Worker.State.RUNNING) {
                setIcon(FontAwesome.Glyph.CLOCK_ALT);
            } else if (newState == Worker.State.SUCCEEDED) {
                if (URLUtil.isSecure(currentUrl)) {
                    setIcon(FontAwesome.Glyph.LOCK);
                } else {
                    setIcon(FontAwesome.Glyph.UNLOCK);
                }
            } else {
                setIcon(FontAwesome.Glyph.GLOBE);
            }
        });

        locationProperty.addListener((ov, oldLocation, newLocation) -> {
            setSearchText(newLocation);
            currentUrl = newLocation;
        });
    }

    @Override
    protected void selectItem(final String item) {
        super.selectItem(item);
        // Picking a suggestion also fires an ActionEvent, just as pressing Enter in a text field
        // does.
        fireEvent(new ActionEvent());
    }

    private void setIcon(final FontAwesome.Glyph icon) {
        final Glyph graphic = FontAwesomeUtils.create(icon);
        // Every icon gets a slot at least 24 pixels wide, built anew on each change and handed to
        // setLeft.
        graphic.setMinWidth(24);
        graphic.setAlignment(Pos.BASELINE_CENTER);
        setLeft(graphic);
    }
}
