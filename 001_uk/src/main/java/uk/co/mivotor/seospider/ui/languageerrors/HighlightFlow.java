/*
 * A TextFlow for one page that, once laid out, measures where each of that page's highlights sits
 * and stores the results as scroll fractions in the panel's HighlightData entries, then runs the
 * callback. It reads the panel's entriesBySample map and textFlow, so both must be in place before
 * layout happens.
 */
package uk.co.mivotor.seospider.ui.languageerrors;

import java.util.Objects;

import javafx.geometry.Bounds;
import javafx.scene.text.TextFlow;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.progress.Action;

final class HighlightFlow extends TextFlow {

	private final AbstractLink page;

	private final Action callback;

	private int layoutCount;

	HighlightFlow(LanguageErrorPanel manager, AbstractLink page, Action callback) {
		this.manager = Objects.requireNonNull(manager);
		this.page = page;
		this.callback = callback;
	}

	@Override
	protected final void layoutChildren() {
		super.layoutChildren();
		// Passes are counted only while the page has entries, so layouts before its highlights are
		// registered do not count.
		if (manager.entriesBySample.containsKey(page)) {
			layoutCount++;
			// scroll positions are only measured once, on the second layout pass
			if (layoutCount == 2) {
				for (HighlightData ldata : manager.entriesBySample.get(page).values()) {
					Bounds bounds = ldata.manager.getNode().getBoundsInParent();
					// Dividing by the height gives a scroll fraction. For example, a highlight
					// ending at y 300 in a flow 1200 high gives 0.25.
					ldata.verticalScroll = bounds.getMaxY() / manager.textFlow.getHeight();
					ldata.horizontalScroll = bounds.getMaxX() / manager.textFlow.getWidth();
				}
				callback.call();
			}
		}
	}

	private LanguageErrorPanel manager;

}
