package uk.co.mivotor.utils.bg.selection;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

/**
 * Re-fires primary button mouse events as secondary button events
 * when the press was the popup trigger.
 */
final class SecondaryClickHandler implements EventHandler<MouseEvent> {
	 
	/**
	 * Set only on a primary press and kept for the following release and click, so the whole
	 * press-release-click sequence is re-fired as secondary or none of it is.
	 */
	private boolean popupTriggered = false;
	 
	/**
     * Constructor is private, instances are created by the install method.
     */
    private SecondaryClickHandler() {
        // private constructor
    }

	/**
     * Installs a Secondary Click Handler on the provided Node.
     * @param node The node to install the handler on.
     */
    static void install(final Node node) {
        final  SecondaryClickHandler sch = new SecondaryClickHandler();
        // Installed as filters so the conversion runs before handlers on the node and its children
        // during capture.
        node.addEventFilter(MouseEvent.MOUSE_PRESSED, sch);
        node.addEventFilter(MouseEvent.MOUSE_RELEASED, sch);
        node.addEventFilter(MouseEvent.MOUSE_CLICKED, sch);       
    }
 
    /** {@inheritDoc} */
    @Override
	public final void handle(final MouseEvent event) {
    	// Only primary events are examined; secondary and other buttons pass through untouched,
    	// including the re-fired copies this handler creates.
    	final MouseEvent me = event;
	    if (me.getButton() == MouseButton.PRIMARY) {
	    	if (me.getEventType() == MouseEvent.MOUSE_PRESSED) {
                popupTriggered = me.isPopupTrigger();
            }
           
	        if (popupTriggered) {
	        	// The original is consumed so primary-button handlers never see a popup-trigger
	        	// press; only the secondary copy carries on.
	        	me.consume();
	            final MouseEvent e = new MouseEvent(null, 
	               me.getTarget(), 
	               me.getEventType(), 
	               me.getSceneX(), 
	               me.getSceneY(), 
	               me.getScreenX(), 
	               me.getScreenY(), 
	               MouseButton.SECONDARY, 
	               me.getClickCount(), 
	               me.isShiftDown(), 
	               me.isControlDown(), 
	               me.isAltDown(), 
	               me.isMetaDown(), 
	               me.isSecondaryButtonDown(), 
	               me.isMiddleButtonDown(), 
	               me.isPrimaryButtonDown(), 
	               me.isBackButtonDown(), 
	               me.isForwardButtonDown(), 
	               me.isSynthesized(), 
	               me.isPopupTrigger(), 
	               me.isStillSincePress(),
	               me.getPickResult());
	            Event.fireEvent(me.getTarget(), e);
	        }
	    }
    }
}
