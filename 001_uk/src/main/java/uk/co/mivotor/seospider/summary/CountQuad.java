/*
 * Immutable holder of four int values, with only record-generated accessors, equality and hashing.
 */
package uk.co.mivotor.seospider.summary;

record CountQuad(int statusCode, int nonPosStatusCode, int pixelWidth, int pixelHeight) {
}
