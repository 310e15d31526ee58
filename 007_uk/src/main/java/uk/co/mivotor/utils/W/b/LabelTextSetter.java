package uk.co.mivotor.utils.W.b;

/**
 * Build operation that sets the text of the static label held by {@link SplashPreloader}.
 */
public final class LabelTextSetter implements SplashNotification {

    private final String text;

    public LabelTextSetter(final String text) {
        this.text = text;
    }

    @Override
    public void handle() {
        // Writes to a static label, so the last setter run wins for every user of that label.
        SplashPreloader.statusLabel.setText(text);
    }
}
