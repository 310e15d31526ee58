/*
 * An immutable pair of a string key and a string value.
 */
package uk.co.mivotor.seospider.chromeconsole;

record KeyValue2(String key, String value) {
}
