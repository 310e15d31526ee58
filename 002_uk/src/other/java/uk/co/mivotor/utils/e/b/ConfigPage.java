package uk.co.mivotor.utils.e.b;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.layout.VBox;

/**
 * A group of configurable items within the options dialog.
 */
public abstract class ConfigPage implements id2017611188
{
    /** Insets with bottom padding only. */
    public static final Insets BOTTOM_PADDING =
        new Insets( 0, 0, 10, 0 );
    /** If some properties have changed. */
    public uk.co.mivotor.utils.e.b.a.id185793919 tracker;

    private final List<String> mSearchTerms = new ArrayList<>();

    private final LinkedList<Node> mNodes = new LinkedList<>();

    public ConfigPage()
    {
        // The tracker is given onConfigChanged before a subclass constructor has run, so that
        // callback must not rely on subclass fields.
        tracker = new uk.co.mivotor.utils.e.b.a.id185793919( this::onConfigChanged );
    }

    /**
     * Override to validate this page when a button is pressed.
     * 
     * @param buttonType the button pressed
     * @return true by default
     */
    @Override
    public boolean id1986286646( ButtonType buttonType )
    {
        return true;
    }

    /**
     * Called on a button being pressed
     * 
     * @param buttonType the button pressed
     */
    @Override
    public void id142006137( ButtonType buttonType )
    {
        return;
    }

    @Override
    public BooleanExpression t_()
    {
        return new SimpleBooleanProperty( false );
    }

    @Override
    public boolean id1986286646( String searchTerm )
    {
        // The page matches when id762949364 matches any registered term; a page with no terms
        // never matches.
        return mSearchTerms.stream()
                .anyMatch( text -> id762949364
                        .id1986286646( searchTerm, text ) );
    }

    /**
     * @return the contents of this page
     */
    protected abstract id995128248 createConfig();

    protected abstract void onConfigChanged();

    protected final void addSearchTerm( String term )
    {
        if( term != null )
        {
            mSearchTerms.add( term );
        }
    }

    /**
     * @return the node set of this page
     */
    public Collection<Node> getNodes()
    {
        return mNodes;
    }

    protected final boolean addTo( VBox target, Node parent )
    {
        // This page is either added or it isn't, so make the addition
        // predicate the result.
        final var config = createConfig();
        // createConfig is called once, so the presence check at the end uses the same config that
        // was added.
        config.id142006137().ifPresent( controls ->
        {
            target.getChildren().add( controls );

            if( config.id1986286646() )
            {
                // Get nodes first to check these nodes for bindings
                // before disabling the target.
                final var nodes = getNodes();
                if( nodes.isEmpty() )
                {
                    // Disable the parent, which will disable all nodes.
                    parent.setDisable( true );
                }
                else
                {
                    for( final var node : nodes )
                    {
                        // A bound disable property would make setDisable throw, so the fault is
                        // reported here along with the control and the page.
                        if( node.disableProperty().isBound() )
                        {
                            throw new IllegalStateException(
                                    "Config control was bound.%nControl: %s in config UI %s"
                                            .formatted( node,
                                                    id142006137() ) );
                        }

                        node.setDisable( true );
                    }
                }
            }
        } );

        // True only if the controls were added to target.
        return config.id142006137().isPresent();
    }
}
