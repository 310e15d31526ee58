package uk.co.mivotor.ui.javafx.h;

/**
 * Formats a count for display.
 */
public interface CountFormatter {

    /**
     * @param count the count
     * @return the formatted count.
     */
    String update(Integer count);
}
