/*
 * Turns a long timestamp into text for the given time zone.
 */
package uk.co.mivotor.ui.javafx.overview;

import java.time.ZoneId;

public interface TimeFormatter {
    String format(long timestamp, ZoneId timeZone);
}
