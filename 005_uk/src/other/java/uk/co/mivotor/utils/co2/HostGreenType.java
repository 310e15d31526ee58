/*
 * Gives each of two host kinds a fixed grams-per-byte factor, read back through
 * getGrammesPerByte().
 */
package uk.co.mivotor.utils.co2;

public enum HostGreenType {
	
	GREEN_TRUE(3.0712851e-7),
	GREEN_FALSE(3.541806e-7);
	
	private final double mGrammesPerByte;
	
	private HostGreenType(final double grammesPerByte) {
		this.mGrammesPerByte = grammesPerByte;
	}
	
	public final double getGrammesPerByte() {
		return mGrammesPerByte;
	}

}
