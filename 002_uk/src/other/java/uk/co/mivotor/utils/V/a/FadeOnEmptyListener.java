/*
 * Fades a node out over 350 ms when a watched string becomes null or empty, and fades it back in
 * when the string has text again.
 */
package uk.co.mivotor.utils.V.a;

import javafx.animation.FadeTransition;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;
import javafx.util.Duration;

final class FadeOnEmptyListener implements ChangeListener<String> {

    private final FadeTransition fade;

    FadeOnEmptyListener(final Node node) {
        fade = new FadeTransition(Duration.millis(350), node);
        fade.setCycleCount(1);
        // A starting target of 0.0 means the node counts as faded out. The first non-empty value
        // therefore fades it in, and empty values do nothing until then.
        fade.setToValue(0.0);
    }

    private void animate(final boolean fadeIn) {
        fade.stop();
        fade.setFromValue(fadeIn ? 0.0 : 1.0);
        fade.setToValue(fadeIn ? 1.0 : 0.0);
        fade.play();
    }

    @Override
    public final void changed(
            final ObservableValue<? extends String> ov,
                  final String oldValue,
                  final String newValue)
    {
        final boolean isNotEmpty = newValue != null && !newValue.isEmpty();

        // The fade's target value records the current direction, so repeated values in the same
        // direction do not restart the animation.
        if (!isNotEmpty && fade.getToValue() == 1.0) {
            animate(false);
        } else if (isNotEmpty && fade.getToValue() == 0.0) {
            animate(true);
        }
    }
}
