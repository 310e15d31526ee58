package uk.co.mivotor.utils.W.b;

import javafx.scene.control.Label;

/**
 * Functional interface to wrap lambda logic into updating a label
 */
@FunctionalInterface
interface LabelUpdater {
	
	/**
	 * onRemove is supplied so that the label logic can register what happens when the item is
	 * removed.
	 */
	void apply(Label label, String text, Runnable onRemove);
	
}
