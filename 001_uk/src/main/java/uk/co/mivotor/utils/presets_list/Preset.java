package uk.co.mivotor.utils.presets_list;

import java.io.Serializable;
import java.nio.file.Path;

/**
 * Configuration data that can be saved on disk via json serialisation.
 */
public interface Preset extends Serializable
{

    /**
     * Location on disk, set by the store when a preset is loaded or written.
     */
    Path getPath();

    void setPath(Path path);

    String getLabel();

    void setLabel(String label);

    void setId(String id);

    String getId();

    /**
     * The store serialises this copy rather than the live instance.
     */
    Preset copy();

    /**
     * Optional method to perform tasks after Preset load.
     */
    default void afterLoad()
    {
    }

}
