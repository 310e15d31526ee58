/*
 * A cog-glyph input whose expand hook runs a configurable action. setAction replaces the default
 * no-op with a call to the given Action and ignores the node passed to expand.
 */
package uk.co.mivotor.utils.bg.controls;

import java.util.function.Consumer;

import javafx.scene.Node;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.progress.Action;

public final class CogMenuItem extends ValidatedGlyphTextInput
{
    private Consumer<Node> action = actionItem -> { };

    public CogMenuItem(String tooltip)
    {
        super(tooltip, true, FontAwesome.Glyph.COG);
    }

    public final void setAction(Action action)
    {
        this.action = actionItem -> action.call();
    }

    @Override
    protected final void expand(Node node)
    {
        action.accept(node);
    }
}
