/*
 * Builds JavaFX tabs whose title and id both come from a message key. The first createTab makes
 * the tab and sets its id to componentId, an underscore and a value derived from the raw
 * translation. The second reuses the first, then passes the tab to a binder built from the
 * visibility condition and returns the binder's result.
 */
package uk.co.mivotor.seospider.ui;

import javafx.beans.value.ObservableBooleanValue;
import javafx.scene.Node;
import javafx.scene.control.Tab;

import uk.co.mivotor.utils.V.a.id1730246999;

public final class TabFactory {

    public static Tab createTab(final String tabId, final String componentId, final Node content) {
        final Tab tab = id1730246999.id1986286646(uk.co.mivotor.seospider.i18n.Messages.translate(tabId),
                uk.co.mivotor.seospider.i18n.Messages.translateRaw(tabId), content);
        tab.setId(componentId + "_"
                + uk.co.mivotor.utils.fx.LabeledField.id1986286646(uk.co.mivotor.seospider.i18n.Messages.translateRaw(tabId)));
        return tab;
    }

    public static Tab createTab(final String tabId, final String componentId, final Node content, final ObservableBooleanValue
            visibilityCondition) {
        final Tab tab = createTab(tabId, componentId, content);
        final uk.co.mivotor.utils.V.f.id1986286646 visibilityBinder =
                new uk.co.mivotor.utils.V.f.id1986286646(visibilityCondition);
        return visibilityBinder.id1986286646(tab);
    }

}
