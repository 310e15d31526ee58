/*
 * Record reader that extends the base id1426977862 read with three trailing fields: two UTF
 * strings and a double.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;

public final class ExtendedRecord extends id {

	public ExtendedRecord(ObjectInputStream in, seo.spider.config.SpiderConfig config,
		seo.spider.results.CrawlSession spiderResult, long version) {
		super(in, config, spiderResult, version);
	}

	@Override
	final AmpResult id1986286646(ObjectInputStream in)
		throws IOException, ClassNotFoundException {
		id1426977862 base =
			new id1426977862(in, id142006137_2,
				id185793919, id1986286646_2);
		AmpResult result = base.id1986286646();
		// These reads must follow the base read in this order and with these types, matching how
		// ResultWriter writes the same three fields.
		result.id1546695552 = in.readUTF();
		result.id476788963 = in.readUTF();
		result.id558649308 = in.readDouble();
		return result;
	}

	@Override
	final void id1986286646(AmpResult result) {
	}
}
