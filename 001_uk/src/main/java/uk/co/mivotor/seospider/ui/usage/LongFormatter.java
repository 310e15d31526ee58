/*
 * Turns a metric's long value into its displayed text.
 */
package uk.co.mivotor.seospider.ui.usage;

@FunctionalInterface
interface LongFormatter {
    String format(long value);
}
