package seo.spider.google.searchconsole.b;

import java.util.List;

/**
 * Hands a page of rows to the owner's consumer, allowing one pending response to be dropped via
 * the owner's flag.
 */
final class GscResultsTask implements Runnable {

	private List rows;
	private id945878610 owner;

	GscResultsTask(id945878610 pOwner, List pRows) {
		this.owner = pOwner;
		this.rows = pRows;
	}

	@Override
	public final void run() {
		// Delivers the rows unless the owner flagged this response to be skipped; the flag is then cleared
		if(!this.owner.id185793919) {
			this.owner.id142006137.id1986286646(this.rows);
		} else {
			this.owner.id185793919 = false;
		}

	}

}
