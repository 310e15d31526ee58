/*
 * Carries up to five topical trust flow entries, each a topic string paired with a Long value, as
 * flat numbered fields that a JSON mapper reads and writes by name. A mapper uses the no-argument
 * constructor and then fills the fields. The ten-argument constructor builds the object directly
 * in pair order, and toString prints every pair.
 */
package uk.co.mivotor.seospider.db.majesticserialisers;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
class TrustFlow {

	/**
	 * Each pair shares a suffix from 0 to 4; the values are boxed Longs, so an absent value stays
	 * null rather than zero.
	 */
	private String TopicalTrustFlow_Topic_0;
	private Long TopicalTrustFlow_Value_0;
	private String TopicalTrustFlow_Topic_1;
	private Long TopicalTrustFlow_Value_1;
	private String TopicalTrustFlow_Topic_2;
	private Long TopicalTrustFlow_Value_2;
	private String TopicalTrustFlow_Topic_3;
	private Long TopicalTrustFlow_Value_3;
	private String TopicalTrustFlow_Topic_4;
	private Long TopicalTrustFlow_Value_4;
	
	// Constructor needed for JSON deserialisation
	TrustFlow() { 
	}

	/**
	 * Arguments come in topic, value order for slots 0 through 4; none is checked, so nulls are
	 * stored as given.
	 */
	TrustFlow(String topic0, Long value0, String topic1, Long value1, String topic2, Long value2, String topic3, Long value3, String topic4, Long value4) {
		this.TopicalTrustFlow_Topic_0 = topic0;
		this.TopicalTrustFlow_Value_0 = value0;
		this.TopicalTrustFlow_Topic_1 = topic1;
		this.TopicalTrustFlow_Value_1 = value1;
		this.TopicalTrustFlow_Topic_2 = topic2;
		this.TopicalTrustFlow_Value_2 = value2;
		this.TopicalTrustFlow_Topic_3 = topic3;
		this.TopicalTrustFlow_Value_3 = value3;
		this.TopicalTrustFlow_Topic_4 = topic4;
		this.TopicalTrustFlow_Value_4 = value4;
	}

	@Override
	public String toString() {
		return "TrustFlow [TopicalTrustFlow_Topic_0=" + TopicalTrustFlow_Topic_0 + ", TopicalTrustFlow_Value_0="
				+ TopicalTrustFlow_Value_0 + ", TopicalTrustFlow_Topic_1=" + TopicalTrustFlow_Topic_1
				+ ", TopicalTrustFlow_Value_1=" + TopicalTrustFlow_Value_1 + ", TopicalTrustFlow_Topic_2="
				+ TopicalTrustFlow_Topic_2 + ", TopicalTrustFlow_Value_2=" + TopicalTrustFlow_Value_2
				+ ", TopicalTrustFlow_Topic_3=" + TopicalTrustFlow_Topic_3 + ", TopicalTrustFlow_Value_3="
				+ TopicalTrustFlow_Value_3 + ", TopicalTrustFlow_Topic_4=" + TopicalTrustFlow_Topic_4
				+ ", TopicalTrustFlow_Value_4=" + TopicalTrustFlow_Value_4 + "]";
	}
}
