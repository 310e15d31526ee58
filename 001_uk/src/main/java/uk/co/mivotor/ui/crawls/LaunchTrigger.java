/*
 * Launch origin; UNKNOWN is used when the startup arguments cannot be read.
 */
package uk.co.mivotor.ui.crawls;

enum LaunchTrigger {
    SCHEDULED, MANUAL, UNKNOWN
}
