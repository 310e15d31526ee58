/*
 * A settings item that takes part in search and dialog buttons. It reports restart and change
 * state, decides whether a button may apply, and may have child entries.
 */
package uk.co.mivotor.utils.f.b;

import java.util.Collections;
import java.util.List;

import javafx.beans.binding.BooleanExpression;
import javafx.scene.control.ButtonType;

public non-sealed interface SettingsEntry extends Searchable, SettingItem {
    BooleanExpression restartRequired();

    void onOpen();

    boolean canApply(ButtonType buttonType);

    void onButton(ButtonType buttonType);

    BooleanExpression changedProperty();

    default List<SettingsEntry> children() {
        return Collections.emptyList();
    }
}
