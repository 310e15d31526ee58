package uk.co.mivotor.utils.dashboard;

public record WidgetHeader(String title, String subtitle) {
    /**
     * Empty widget header reused by widgets without data.
     */
    public static final WidgetHeader EMPTY = new WidgetHeader("", "");

    /**
     * {@return the title}
     */
    public final String getTitle() {
        return title;
    }

    /**
     * {@return the subtitle}
     */
    public final String getSubtitle() {
        return subtitle;
    }

}
