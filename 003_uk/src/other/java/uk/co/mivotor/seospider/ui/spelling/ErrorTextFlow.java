/*
 * A text flow that, after layout, records where each of the owner's error markers sits as a
 * fraction of the flow's width and height, then calls onReady so the pane can scroll to the
 * selected error.
 */
package uk.co.mivotor.seospider.ui.spelling;

import javafx.geometry.Bounds;
import javafx.scene.text.TextFlow;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.utils.functions.VoidCallback;

final class ErrorTextFlow extends TextFlow {
	private SpellingAndGrammarPane owner;
	private final AbstractCacheableData page;
	private final VoidCallback onReady;
	private int layoutCount;

	ErrorTextFlow(SpellingAndGrammarPane owner, AbstractCacheableData page, VoidCallback onReady) {
		this.owner = owner;
		this.page = page;
		this.onReady = onReady;
	}

	@Override
	protected final void layoutChildren() {
		super.layoutChildren();

		// positions are only final after the second layout pass
		if(owner.entriesByPage.containsKey(page) && ++layoutCount == 2) {
			for(ErrorMarker marker : owner.entriesByPage.get(page).values()) {
				Bounds bounds = marker.highlight.getContainer().getBoundsInParent();

				marker.yRatio = bounds.getMaxY() / owner.textFlow.getHeight();
				marker.xRatio = bounds.getMaxX() / owner.textFlow.getWidth();
			}

			onReady.call();
		}
	}
}
