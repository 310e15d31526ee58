/*
 * Groups a count with an opening and a closing character.
 */
package uk.co.mivotor.seospider.markdown.handlers;

record Delimiter(int count, char openChar, char closeChar) {
}
