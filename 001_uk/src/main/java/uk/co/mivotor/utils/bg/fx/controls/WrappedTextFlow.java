package uk.co.mivotor.utils.bg.fx.controls;

import javafx.scene.text.TextFlow;

/**
 * TextFlow whose preferred height is computed for a wrapped width even when the layout asks
 * without one.
 */
public final class WrappedTextFlow extends TextFlow {

    // Without a given width, wrap at the smaller of the preferred and the maximum width
    @Override
    protected final double computePrefHeight(double vWidth) {
        return super.computePrefHeight(vWidth == -1 ? Math.min(prefWidth(-1), maxWidth(-1)) : vWidth);
    }

    /**
     * Package-private so instances come only from TextFlows.newWrappedTextFlow.
     */
    WrappedTextFlow() {}
}
