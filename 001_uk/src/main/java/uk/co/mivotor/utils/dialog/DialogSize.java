/*
 * Holds the minimum content width and height given to setMinSize.
 */
package uk.co.mivotor.utils.dialog;

record DialogSize(int width, int height) {
}
