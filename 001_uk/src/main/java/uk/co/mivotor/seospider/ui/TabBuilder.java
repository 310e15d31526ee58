/*
 * Creates a tab titled from a message key and gives it an id made of the prefix, an underscore and
 * an id form of the raw translation. It also binds an error glyph that follows the given boolean
 * value.
 */
package uk.co.mivotor.seospider.ui;

import javafx.beans.value.ObservableBooleanValue;
import javafx.scene.Node;
import javafx.scene.control.Tab;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.ui.JavaFxIds;
import uk.co.mivotor.utils.bg.controls.TabFactory;
import uk.co.mivotor.utils.bg.tabs.ErrorTabGlyph;
import uk.co.mivotor.utils.bg.tabs.TabGlyphBinder;

public final class TabBuilder {
    public static Tab createTab(String key, String idPrefix, Node content, ObservableBooleanValue value) {
        String title = Messages.translate(key);
        String rawTitle = Messages.translateRaw(key);
        Tab tab = TabFactory.createTab(title, rawTitle, content);
        tab.setId(idPrefix + '_' + JavaFxIds.fromUserFacingString(Messages.translateRaw(key)));
        TabGlyphBinder binder = new ErrorTabGlyph(value);
        return binder.bindGlyph(tab);
    }
}
