/*
 * Wraps the ControlsFX pop-over with fixed settings, not detachable and not animated, and passes a
 * chosen set of calls through to it. Every content node passed in gets the "popover-content" style
 * class, and show attaches the application stylesheet to the displayed pop-over. setFooter and
 * setEnabled act on whatever content has been set so far, so the content must be in place before
 * they are called.
 */
package uk.co.mivotor.utils.ui.components;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.layout.VBox;
import javafx.stage.WindowEvent;

public class PopOver
{

	/**
	 * Underlying control; every public method delegates to it.
	 */
	private final org.controlsfx.control.PopOver popOver;

	public PopOver()
	{
		popOver = new org.controlsfx.control.PopOver();
		popOver.setDetachable(false);
		popOver.setAnimated(false);
	}

	public PopOver(final Node contentNode)
	{
		// Runs the no-argument constructor first so the detach and animation settings apply here
		// too.
		this();
		contentNode.getStyleClass().add("popover-content");
		popOver.setContentNode(contentNode);
	}

	public void setContentNode(final Node contentNode)
	{
		contentNode.getStyleClass().add("popover-content");
		popOver.setContentNode(contentNode);
	}

	public void setId(final String id)
	{
		popOver.setId(id);
	}

	public void setArrowLocation(final org.controlsfx.control.PopOver.ArrowLocation arrowLocation)
	{
		popOver.setArrowLocation(arrowLocation);
	}

	public void show(final Node node)
	{
		popOver.show(node);
		// The skin is read only after show has displayed the pop-over, and the stylesheet goes on
		// the skin's root node rather than on the content.
		final Parent popOverNode = (Parent) popOver.getSkin().getNode();
		popOverNode.getStylesheets().add(getClass().getResource("/css/sf_main_theme.css").toExternalForm());
	}

	public void hide()
	{
		popOver.hide();
	}

	public boolean isShowing()
	{
		return popOver.isShowing();
	}

	public void setOnHiding(final EventHandler<WindowEvent> onHiding)
	{
		popOver.setOnHiding(onHiding);
	}

	public void setAutoHide(final boolean autoHide)
	{
		popOver.setAutoHide(autoHide);
	}

	public BooleanProperty autoHideProperty()
	{
		return popOver.autoHideProperty();
	}

	public ReadOnlyBooleanProperty focusedProperty()
	{
		return popOver.focusedProperty();
	}

	public <T extends Event> void addEventFilter(final EventType<T> type, final EventHandler<? super T> filter)
	{
		popOver.addEventFilter(type, filter);
	}

	public ReadOnlyBooleanProperty showingProperty()
	{
		return popOver.showingProperty();
	}

	public <T extends Event> void addEventHandler(final EventType<T> type, final EventHandler<? super T> handler)
	{
		popOver.addEventHandler(type, handler);
	}

	/**
	 * A disabled popover still shows, but its content can't be used.
	 */
	public void setEnabled(final boolean enabled)
	{
		final Node content = popOver.getContentNode();
		// With no content yet, the call has no effect.
		if (content != null)
		{
			content.setDisable(!enabled);
		}
	}

	/**
	 * Shows the node below the content set so far; set the content first.
	 */
	public void setFooter(final Node footer)
	{
		final Node content = popOver.getContentNode();
		// Each call wraps the current content, so two calls nest: content C with footers F1 then
		// F2 becomes VBox(VBox(C, F1), F2). With no content, the box holds only the footer.
		final VBox box = content == null ? new VBox(footer) : new VBox(content, footer);
		box.getStyleClass().add("popover-content");
		popOver.setContentNode(box);
	}

}
