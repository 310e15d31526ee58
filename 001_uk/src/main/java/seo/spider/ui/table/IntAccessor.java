/*
 * Pairs a getter and a setter for a single int value.
 */
package seo.spider.ui.table;

import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

record IntAccessor(IntSupplier supplier, IntConsumer consumer) {
}
