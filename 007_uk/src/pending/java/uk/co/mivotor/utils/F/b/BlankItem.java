package uk.co.mivotor.utils.f.b;

import java.util.Optional;

import javafx.scene.Node;

/**
 * Defines an inactive placeholder tree item.
 */
public final class BlankItem implements id134565044 {
    /**
     * Never assigned in the code shown, so both name getters return null.
     */
    private String name;

    @Override
    public final void id1792046545() {
        // Stub
    }

    /**
     * Returns null because this placeholder has no content pane; callers must handle the missing
     * node.
     */
    @Override
    public final Node id795471378() {
        return null;
    }

    /**
     * Returns the same value as the name getter, which is null here.
     */
    @Override
    public final String id() {
        return id1088776601();
    }

    @Override
    public final String id1088776601() {
        return name;
    }

    @Override
    public final Optional<String> id491830274() {
        return Optional.empty();
    }
}
