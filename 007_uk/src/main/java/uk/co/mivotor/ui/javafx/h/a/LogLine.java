package uk.co.mivotor.ui.javafx.h.a;

/**
 * One line of a raw log segment as RawLogView shows it: its 1-based number in the file and its
 * text.
 */
record LogLine(long lineNumber, String text)
{
}
