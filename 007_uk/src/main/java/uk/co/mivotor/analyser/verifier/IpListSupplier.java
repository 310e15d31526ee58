/*
 * Source of the IP ranges a verifier matches against, limited to three permitted implementations.
 */
package uk.co.mivotor.analyser.verifier;

import java.io.IOException;
import java.util.List;

sealed interface IpListSupplier permits AsnIpListSupplier, StaticIpListSupplier, UrlIpListSupplier {
	public List<IpRange> get() throws IOException;
}
