/*
 * Audit result: records of orphaned instances plus the ids of sessions counted as running.
 */
package uk.co.mivotor.utils.utils;

import java.util.List;

public record LockAudit(List<InstanceRecord> records, List<String> runningIds) { }
