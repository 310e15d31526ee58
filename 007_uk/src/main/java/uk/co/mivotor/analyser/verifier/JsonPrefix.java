/*
 * Gson-bound entry holding one IPv4 or IPv6 prefix string from a JSON prefix list. RangeFactory
 * turns it into an IpRange and prefers the IPv4 field when both are set.
 */
package uk.co.mivotor.analyser.verifier;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.utils.S.ToStringHelper;

final class JsonPrefix {
	@SerializedName("ipv6Prefix")
	private String mIpV6Prefix;
	@SerializedName("ipv4Prefix")
	private String mIpV4Prefix;


	final IpRange toRange() {
		return RangeFactory.create(mIpV4Prefix, mIpV6Prefix);
	}

	@Override
	public final String toString() {
		return new ToStringHelper("Prefix", this).append("mIpV6Prefix", mIpV6Prefix).append("mIpV4Prefix", mIpV4Prefix).toString();
	}
}
