package uk.co.mivotor.utils.settings;

import java.util.Optional;

import javafx.scene.Node;

/**
 * Settings node that serves as the root of a configuration tree and doesn't really contain any settings.
 */
public final class PlaceholderSettingsNode implements ConfigNode {
    /**
     * Used both as the developer name and as the displayed name.
     */
    private final String key;

    public PlaceholderSettingsNode(String key) {
        this.key = key;
    }

    @Override
    public final void onOpen() {}

    @Override
    public final Node createContent() {
        // Has no page of its own; the root is hidden, so its content is never requested.
        return null;
    }

    @Override
    public final String getLocalizedName() {
        return getDevName();
    }

    @Override
    public final String getDevName() {
        return key;
    }

    @Override
    public final Optional<String> getDescription2() {
        return Optional.empty();
    }
}
