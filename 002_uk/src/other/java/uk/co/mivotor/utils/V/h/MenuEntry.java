/*
 * Contract for one actionable menu entry: display text, icon path, enabled flag and id, plus
 * apply, which runs it for the active window.
 */
package uk.co.mivotor.utils.V.h;

import javafx.stage.Window;

import uk.co.mivotor.utils.utils.id1777820263;

public interface MenuEntry {

    String getTitle();

    String getDescription();

    String getIconPath();

    boolean isEnabled();

    void apply(Window activeWindow, id1777820263 state);

    String getId();
}
