/*
 * Describes one report column: its header type, the API name and display name derived from that
 * type, an optional numeric slot, a table position and a dimension. Instances come from create,
 * which takes the type's default dimension, or from the copy constructor. setXXValue rewrites both
 * names from the type's templates, while equality and ordering ignore the table index.
 */
package seo.spider.googleanalytics;

import java.io.Serializable;

public class GAColumnHeader implements Serializable, Comparable {

	private static final long serialVersionUID = 1L;

	/**
	 * Marks a column that has no table position yet.
	 */
	private static int defaultTableIndex = -1;

	private GAColumnHeaderType mColumnHdrType;
	private String mGaName;
	private String mFriendlyName;
	private int mTableIndex;
	private int mXXValue;
	private GADimension mDimension;
	
	/**
	 * Shallow copy: the type and dimension references are shared with the source column.
	 */
	private void copyObject(GAColumnHeader columnHdr){
		mTableIndex=-1;
		this.mColumnHdrType = columnHdr.mColumnHdrType;
		this.mGaName = columnHdr.mGaName;
		this.mFriendlyName = columnHdr.mFriendlyName;
		this.mTableIndex = columnHdr.mTableIndex;
		this.mXXValue = columnHdr.mXXValue;
		this.mDimension = columnHdr.mDimension;
	}
	
	public GAColumnHeader(final GAColumnHeader colHdr) {
		copyObject(colHdr);
	}

	private GAColumnHeader(final GAColumnHeaderType colType) {
		this.mTableIndex=GAColumnHeader.defaultTableIndex;
		this.mColumnHdrType = colType;
		this.mGaName = colType.getGaName();
		this.mFriendlyName = colType.getFriendlyName();
		this.mXXValue = 0;
	}
	
	/**
	 * Sets the dimension from the type's default right after construction, so a created column
	 * holds a non-null dimension when that default is non-null.
	 */
	public static GAColumnHeader create(final GAColumnHeaderType colType) {
		final GAColumnHeader colHdr = new GAColumnHeader(colType);
		colHdr.mDimension = colHdr.mColumnHdrType.getDefaultDimension();
		return colHdr;
	}

	public final GAColumnHeaderType getType() {
		return this.mColumnHdrType;
	}

	public final String getGaName() {
		return this.mGaName;
	}

	/**
	 * With 0 the names revert to the type's templates; otherwise every "XX" in both templates is
	 * replaced, so a template "aXXb" with 5 gives "a5b". It always starts again from the
	 * templates, so calling it twice with different values does not stack, and it returns this for
	 * chaining.
	 */
	public final GAColumnHeader setXXValue(final int val) {
		mXXValue = val;
		if (mXXValue == 0) {
			this.mGaName = mColumnHdrType.getGaName();
			this.mFriendlyName = mColumnHdrType.getFriendlyName();
		}
		else {
			this.mGaName = mColumnHdrType.getGaName().replace("XX", Integer.toString(mXXValue));
			this.mFriendlyName = mColumnHdrType.getFriendlyName().replace("XX", Integer.toString(mXXValue));
		}
		return this;
	}

	public final String getFriendlyName() {
		return this.mFriendlyName;
	}
	
	public final Class<?> getValueType() {
		return this.mColumnHdrType.getMetricItemClass();
	}

	/**
	 * Falls back to the type's default dimension when none is stored; toString goes through this
	 * too.
	 */
	public final GADimension getDimension() {
		if (mDimension == null) {
			return this.mColumnHdrType.getDefaultDimension();
		}
		return mDimension;
	}
	
	/**
	 * Returns the group of this column's header type.
	 */
	public final GAColumnHeaderType.Group getGroup() {
		return mColumnHdrType.getGroup();
	}
	
	/**
	 * The table index is excluded from equals and compareTo, so moving a column does not change
	 * how it compares.
	 */
	public final void setTableIndex(final int val) {
		this.mTableIndex = val;
	}
	
	public int getTableIndex(){
		return mTableIndex;
	}
	
	@Override
	public boolean equals (Object obj) {
		
		if (this == obj) {
			return true;
		}
			
		if (!(obj instanceof GAColumnHeader)) {
			return false;
		}
		
		GAColumnHeader gaColumnHdr = (GAColumnHeader)obj;
		
		// Compares type, both names, the numeric slot and the dimension; the table index is not
		// part of equality.
		return
			(this.mColumnHdrType == gaColumnHdr.mColumnHdrType )&&
			(this.mGaName.equals(gaColumnHdr.mGaName)) &&
			(this.mFriendlyName.equals(gaColumnHdr.mFriendlyName)) &&
			(this.mXXValue == gaColumnHdr.mXXValue) &&
			(this.mDimension.equals(gaColumnHdr.mDimension)) ;
	}
	
	@Override
	public int hashCode() {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public String toString() {
		return "GAColumnHeader [mColumnHdrType="+mColumnHdrType+", mGaName="+mGaName+", mFriendlyName="+mFriendlyName+", mTableIndex="+getTableIndex()+", mXXValue="+mXXValue+", mDimension="+getDimension()+"]";
	}
	
	/**
	 * Orders by header type, then API name, then display name, then the numeric slot. The slot
	 * step subtracts, so two columns with slots 2 and 5 give -3.
	 */
	@Override
	public int compareTo(Object obj) {
		int ret = 0;
		GAColumnHeader myColumnHeader = (GAColumnHeader)obj;
		
		if(this.mColumnHdrType != myColumnHeader.mColumnHdrType){
			ret = this.mColumnHdrType.compareTo(myColumnHeader.mColumnHdrType);
		}
		else if(!this.mGaName.equals(myColumnHeader.mGaName)){
			ret = this.mGaName.compareTo(myColumnHeader.mGaName);
		}
		else if(!this.mFriendlyName.equals(myColumnHeader.mFriendlyName)){
			ret = this.mFriendlyName.compareTo(myColumnHeader.mFriendlyName);
		}
		else{
			ret = this.mXXValue - myColumnHeader.mXXValue;
		}

		return ret;
	}

}
