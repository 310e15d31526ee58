package uk.co.mivotor.ui.javafx.p;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.ui.javafx.id661817482;

/**
 * Helper class for retrieving properties of the {@link UrlDataTab} tab.
 */
public final class UrlDataTabProperties implements id661817482
{
    /**
     *{@inheritDoc}
     */
    @Override
    public final List<SerializableProperty<?>> id1162298492(ProjectConfig config)
    {
        // These are four properties in fixed order, taken from two separate config sections.
        final List<SerializableProperty<?>> props = new ArrayList<>();
        props.addAll(Arrays.asList(
            config.getBackEndConfig().id1792046545().id222405990(),
            config.getBackEndConfig().id1792046545().id1792046545(),
            config.getFrontEndConfig().id491830274().id795471378(),
            config.getFrontEndConfig().id491830274().id1792046545()
        ));
        return props;
    }
}
