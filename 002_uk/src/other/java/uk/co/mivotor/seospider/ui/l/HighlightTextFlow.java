package uk.co.mivotor.seospider.ui.l;

import javafx.geometry.Bounds;
import javafx.scene.text.TextFlow;

/**
 * TextFlow that waits for layout to record where each highlight of its URL sits, then fires a
 * callback once.
 */
final class HighlightTextFlow extends TextFlow {
    private final uk.co.mivotor.seospider.data.id995128248 urlDetails;
    private final uk.co.mivotor.utils.q.id142006137 callback;
    private int layoutPasses;
    private id499292051 owner;

    HighlightTextFlow(id499292051 owner, uk.co.mivotor.seospider.data.id995128248 urlDetails, uk.co.mivotor.utils.q.id142006137 callback) {
        this.owner = owner;
        this.urlDetails = urlDetails;
        this.callback = callback;
    }

    protected final void layoutChildren() {
        super.layoutChildren();
        if (this.owner.id1702790497.containsKey(this.urlDetails)) {
            // Passes are counted only while the owner has highlights for this URL, and the counter
            // is never reset, so the store-and-callback block runs at most once per instance.
            ++this.layoutPasses;
            // On the second layout pass, store each highlight's position relative to the view size
            if (this.layoutPasses == 2) {
                for (HighlightData e : this.owner.id1702790497.get(this.urlDetails).values()) {
                    Bounds bounds = e.owner.id1986286646().getBoundsInParent();
                    // Stores the bottom and right edges as fractions; for example, a highlight
                    // with maxY 300 in a view 1200 high gets scrollY 0.25.
                    e.scrollY = bounds.getMaxY() / this.owner.id896187477.getHeight();
                    e.scrollX = bounds.getMaxX() / this.owner.id896187477.getWidth();
                }

                this.callback.call();
            }
        }

    }
}
