package uk.co.mivotor.utils.e.b;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;

import uk.co.mivotor.utils.utils.id558649308;

/**
 * Represents a page of a settings dialog.
 */
public interface SettingsPage extends id558649308
{
    /**
     * Builds the components of this page.
     */
    void buildUI();

    /**
     * @return the FX node of this page's body UI
     */
    Node getNode();

    /**
     * @return a property that is true while this page is valid
     */
    default BooleanExpression enabledProperty()
    {
        // Always true by default; pages with validation override this.
        return new SimpleBooleanProperty( true );
    }

    /**
     * Called before this menu item is switched away from.
     */
    default void onLeave()
    {
        return;
    }

    /**
     * Called after the UI is built. No-op by default.
     */
    default void afterBuild()
    {
        return;
    }

    /**
     * @return true by default
     */
    default boolean isValid()
    {
        return true;
    }

    // Metadata.

    /**
     * @return the display id derived from the page name
     */
    default String getDisplayName()
    {
        // Derived from id1986286646(), which TitlePage maps to its title.
        return uk.co.mivotor.utils.V.id.id1986286646( this.id1986286646() );
    }

    /**
     * @return the icon of the page within the tree view.
     */
    default Node getIcon()
    {
        // Null means no icon; PageTreeCell checks for this before adding one.
        return null;
    }

    /**
     * @return an optional summary
     */
    Optional<String> getSummary();

    /**
     * Get any children to present nested within the design.
     * 
     * @return the children
     */
    default List<SettingsPage> getChildren()
    {
        return Collections.emptyList();
    }
}
