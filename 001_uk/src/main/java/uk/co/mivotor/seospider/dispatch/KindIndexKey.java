/*
 * Map key pairing an index position with a priority; record equality compares both.
 */
package uk.co.mivotor.seospider.dispatch;

import uk.co.mivotor.seospider.issues.IssuePriority;

record KindIndexKey(int index, IssuePriority kind) {

}
