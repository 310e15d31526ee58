/*
 * Immutable pair holding a source index and a target index.
 */
package uk.co.mivotor.utils.dashboard;

record IndexPair(int source, int target) {}
