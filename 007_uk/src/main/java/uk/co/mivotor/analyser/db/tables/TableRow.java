/*
 * Empty package-private marker interface that declares no methods or constants.
 */
package uk.co.mivotor.analyser.db.tables;

interface TableRow {
}
