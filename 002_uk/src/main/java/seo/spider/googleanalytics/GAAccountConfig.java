/*
 * Holds one saved choice of analytics account, property, profile and segment, with the id of each,
 * plus a website URL and the user name of the signed-in account. Instances are built once with all
 * values; only the user name can change afterwards, through the UserNameHolder methods. Equality
 * compares all ten strings without throwing on nulls, and deserialisation fills in missing values
 * for three of the fields.
 */
package seo.spider.googleanalytics;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Objects;

import uk.co.mivotor.utils.google.auth.UserNameHolder;

public class GAAccountConfig implements UserNameHolder {

	private static final long serialVersionUID = 1L;
	
	/**
	 * The only mutable display value, because setUserName writes it after construction.
	 */
	private String mAccountUserName;
	private final String mAccount;
	private final String mProperty;
	private final String mProfile;
	private final String mSegment;
	
	private String mSegmentId;
	private String mProfileId;
	private String mPropertyId;
	private String mAccountId;

	private String mWebsiteUrl;
	
	/**
	 * Every field starts as an empty string rather than null, so getters and toString never yield
	 * null for a default instance.
	 */
	public GAAccountConfig() {
		mAccountUserName="";
		mAccount="";
		mAccountId="";
		mProperty="";
		mPropertyId="";
		mProfile="";
		mProfileId="";
		mSegment="";
		mSegmentId="";
		mWebsiteUrl="";
	}

	public GAAccountConfig(final String accountUserName, final String account, 
			final String accountId,final String property, final String propertyId,
			final String profile, final String profileId,
			final String segment, final String segmentId,final String websiteUrl) {
		this.mAccountUserName = accountUserName;
		this.mAccount = account;
		this.mAccountId=accountId;
		this.mProperty = property;
		this.mPropertyId=propertyId;
		this.mProfile = profile;
		this.mProfileId=profileId;
		this.mSegment = segment;
		this.mSegmentId=segmentId;
		this.mWebsiteUrl=websiteUrl;
	}
	
	@Override
	public final String getUserName() {
		return mAccountUserName;
	}

	@Override
	public final void setUserName(final String val) {
		mAccountUserName = val;
	}
	
	public final String getAccountId() {
		return mAccountId;
	}
	
	public final String getPropertyId() {
		return mPropertyId;
	}
	
	public final String getProfileId() {
		return mProfileId;
	}
	
	public final String getSegmentId() {
		return mSegmentId;
	}
	
	@Override
	public boolean equals (Object obj) {
		
		if (this == obj) {
			return true;
		}
			
		if (!(obj instanceof GAAccountConfig)) {
			return false;
		}
		
		final GAAccountConfig gaConfig = (GAAccountConfig)obj;
		
		// Objects.equals treats two nulls as equal, so instances read from a stream before
		// readObject fills their gaps still compare without throwing.
		return 
				Objects.equals(this.mAccountUserName, gaConfig.mAccountUserName) &&
				Objects.equals(this.mAccount, gaConfig.mAccount) &&
				Objects.equals(this.mAccountId, gaConfig.mAccountId) &&
				Objects.equals(this.mProperty, gaConfig.mProperty) &&
				Objects.equals(this.mPropertyId, gaConfig.mPropertyId) &&
				Objects.equals(this.mProfile, gaConfig.mProfile) &&
				Objects.equals(this.mProfileId, gaConfig.mProfileId) &&
				Objects.equals(this.mSegment, gaConfig.mSegment) &&
				Objects.equals(this.mSegmentId, gaConfig.mSegmentId) &&
				Objects.equals(this.mWebsiteUrl, gaConfig.mWebsiteUrl);
	}
	
	@Override
	public int hashCode() {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder();
		buffer.append("GAAccountConfig");
		buffer.append(" [");
		buffer.append("mAccountUserName="); buffer.append(mAccountUserName); buffer.append(", ");
		buffer.append("mAccount="); buffer.append(mAccount); buffer.append(", ");
		buffer.append("mAccountId="); buffer.append(mAccountId); buffer.append(", ");
		buffer.append("mProperty="); buffer.append(mProperty); buffer.append(", ");
		buffer.append("mPropertyId="); buffer.append(mPropertyId); buffer.append(", ");
		buffer.append("mProfile="); buffer.append(mProfile); buffer.append(", ");
		buffer.append("mProfileId="); buffer.append(mProfileId); buffer.append(", ");
		buffer.append("mSegment="); buffer.append(mSegment); buffer.append(", ");
		buffer.append("mSegmentId="); buffer.append(mSegmentId); buffer.append(", ");
		buffer.append("mWebsiteUrl="); buffer.append(mWebsiteUrl);
		buffer.append("]");
		return buffer.toString();
	}
	
	/**
	 * Runs after the default field restore and replaces nulls left by a stream that carried no
	 * value for these fields.
	 */
	private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {

		stream.defaultReadObject();

		// An absent URL becomes empty, matching the no-argument constructor.
		if (mWebsiteUrl == null) {
			mWebsiteUrl = "";
		}
		
		// An absent account id is filled from the user name, so getAccountId returns a value
		// instead of null.
		if (mAccountId==null) {
			mAccountId=mAccountUserName;
		}
		
		// An absent property id is filled from the property name, so getPropertyId returns a value
		// instead of null.
		if (mPropertyId==null) {
			mPropertyId=mProperty;
		}
	}
	
}
