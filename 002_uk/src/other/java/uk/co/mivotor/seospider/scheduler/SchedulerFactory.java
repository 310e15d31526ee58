/*
 * Chooses the Scheduler implementation, testing the id1193039905 flag before the operating system
 * so that the flag wins on any platform.
 */
package uk.co.mivotor.seospider.scheduler;

import org.apache.commons.lang3.SystemUtils;

import uk.co.mivotor.utils.utils.id1193039905;

public final class SchedulerFactory {

	public static Scheduler create() {
		Scheduler scheduler = null;
		if (id1193039905.id1986286646()) {
			scheduler = new HeadlessScheduler();
		} else if (SystemUtils.IS_OS_MAC) {
			scheduler = new uk.co.mivotor.seospider.scheduler.b.id406866189();
		} else if (SystemUtils.IS_OS_WINDOWS) {
			scheduler = new uk.co.mivotor.seospider.scheduler.d.id406866189();
		} else if (SystemUtils.IS_OS_LINUX) {
			scheduler = new uk.co.mivotor.seospider.scheduler.a.id234677204();
		}
		// On any operating system other than macOS, Windows or Linux, with the flag false, callers
		// receive null.
		return scheduler;
	}
}
