/*
 * Combines TaskListener and two other interfaces, adding no members.
 */
package uk.co.mivotor.seospider.api;

import uk.co.mivotor.seospider.scheduler.TaskListener;

public interface SpiderSink extends id1102471842, id1152718549, TaskListener {
}
