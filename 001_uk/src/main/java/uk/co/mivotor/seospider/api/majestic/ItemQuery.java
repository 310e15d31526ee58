/*
 * Pairs the item sent to Majestic with the datasource that labels its results.
 */
package uk.co.mivotor.seospider.api.majestic;

public
record ItemQuery(String item, String datasource) {
}
