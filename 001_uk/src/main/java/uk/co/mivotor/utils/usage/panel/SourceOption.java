package uk.co.mivotor.utils.usage.panel;

/**
 * Toggle button option of a usage panel's source selector.
 *
 * @param key   text shown on the toggle button
 * @param label key prefix selected by the button
 */
public record SourceOption(String key, String label) {}
