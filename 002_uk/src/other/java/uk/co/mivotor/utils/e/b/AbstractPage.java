package uk.co.mivotor.utils.e.b;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.Separator;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;

/**
 * A skeletal page implementation that takes care of initialising the UI.
 * Subclasses provide the content.
 */
public abstract class AbstractPage implements SettingsPage
{
    /** The content of the page. */
    protected Region content;

    /** Texts collected while building the UI. */
    private final List<String> summaryLines = new ArrayList<>();

    /** The summary shown at the top of the page. */
    private final String mSummary;

    private Node root;
    private Node header;

    protected AbstractPage( String summary )
    {
        mSummary = summary;
    }

    /*
     * (non-Javadoc)
     * @see uk.co.mivotor.utils.e.b.SettingsPage#buildUI()
     * Builds the UI.
     */
    @Override
    public final void buildUI()
    {
        // Building twice would create a second root and collect the summary texts twice.
        if( root != null )
        {
            throw new IllegalStateException(
                    "buildUI called twice" );
        }

        // Create content first, then the header.
        content = createContent();
        header = createHeader();

        // Use a VBox as a container.
        final var box = new VBox( 15 );

        // Check if there is a summary to add and build UI.
        if( mSummary != null )
        {
            final TextFlow summaryFlow = uk.co.mivotor.utils.V.g.b.id762949364
                    .id1986286646( mSummary );
            summaryFlow.setId( "settings-summary" );

            box.getChildren().add( summaryFlow );
            box.getChildren().add( new Separator() );
        }

        // Add the header, if any.
        if( header != null )
        {
            box.getChildren().add( header );
        }

        box.getChildren().add( content );
        // Set content to fill the extra space.
        VBox.setVgrow( content, Priority.ALWAYS );

        // Collect texts from the box and the content.
        id762949364
                .id1986286646( box, this::addSummary );
        id762949364
                .id1986286646( content, this::addSummary );

        // Set the root.
        root = box;

        // Perform an action after the UI is built.
        afterBuild();
    }

    /*
     * (non-Javadoc)
     * @see uk.co.mivotor.utils.e.b.SettingsPage#getNode()
     */
    @Override
    public final Node getNode()
    {
        return root;
    }

    /**
     * @return the content for this page. The header is added above it.
     */
    protected abstract Region createContent();

    /**
     * @return the header content for this page. This is added above the
     * content. Defaults to <code>null</code>.
     */
    protected Node createHeader()
    {
        return null;
    }

    /**
     * Adds a non-null text to the collected texts.
     */
    protected final void addSummary( String summary )
    {
        if( summary != null )
        {
            summaryLines.add( summary );
        }
    }
}
