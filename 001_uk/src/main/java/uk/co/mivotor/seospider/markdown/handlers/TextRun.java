/*
 * Pairs a piece of text with a direct flag.
 */
package uk.co.mivotor.seospider.markdown.handlers;

record TextRun(String text, boolean direct) {
}
