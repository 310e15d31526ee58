/*
 * Selects whether the details table placeholder is a spinner or a text message.
 */
package uk.co.mivotor.seospider.ui.table2;

public enum PlaceholderKind {
   SPINNER,
   MESSAGE;
}
