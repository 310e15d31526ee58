/*
 * Immutable record pairing an int depth with an IssueType value.
 */
package uk.co.mivotor.seospider.dispatch;

import uk.co.mivotor.seospider.issues.IssueType;

record DepthRow(int depth, IssueType stats) {
}
