/*
 * Three priority levels, declared in order from one to three.
 */
package uk.co.mivotor.seospider.tables;

enum PriorityLevel {
    LEVEL_ONE,
    LEVEL_TWO,
    LEVEL_THREE
}
