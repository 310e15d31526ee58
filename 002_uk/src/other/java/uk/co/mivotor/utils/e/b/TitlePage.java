package uk.co.mivotor.utils.e.b;

import uk.co.mivotor.utils.settings.ConfigNode;
import java.util.Optional;

import javafx.scene.Node;

/**
 * A class representing a page that has no UI and simply acts as a
 * divider.
 */
public final class TitlePage implements ConfigNode
{
    private final String mTitle;

    public TitlePage( String title )
    {
        mTitle = title;
    }

    @Override
    public final void buildUI()
    {
    }

    @Override
    public final Node getNode()
    {
        // There is no UI, so callers must handle a null node.
        return null;
    }

    @Override
    public final String id1986286646()
    {
        // Both identifiers return the title given to the constructor.
        return id142006137();
    }

    @Override
    public final String id142006137()
    {
        return mTitle;
    }

    @Override
    public final Optional<String> getSummary()
    {
        return Optional.empty();
    }
}
