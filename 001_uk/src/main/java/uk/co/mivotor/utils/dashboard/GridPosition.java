/*
 * A grid cell location given as a row and a column.
 */
package uk.co.mivotor.utils.dashboard;

public record GridPosition( int row, int column ) {}
