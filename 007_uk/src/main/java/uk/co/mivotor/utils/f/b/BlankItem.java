/*
 * Inactive placeholder tree item: building its UI does nothing, it has no content node or guide
 * key, and its key and label both return the name field.
 */
package uk.co.mivotor.utils.f.b;

import java.util.Optional;

import javafx.scene.Node;

/**
 * Defines an inactive placeholder tree item.
 */
public final class BlankItem implements SettingItem {
    private String name;

    @Override
    public final void buildUi() {
        // Stub
    }

    @Override
    public final Node getContent() {
        return null;
    }

    @Override
    public final String getKey() {
        // The key delegates to the label, so the two always match.
        return getLabel();
    }

    @Override
    public final String getLabel() {
        return name;
    }

    @Override
    public final Optional<String> getGuideKey() {
        return Optional.empty();
    }
}
