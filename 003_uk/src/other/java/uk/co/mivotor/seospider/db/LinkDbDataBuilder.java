/*
 * A mutable holder for one link's data as it goes to the database, filled through chained setters
 * that each store one value and return the same instance. There is no build step: the holder is
 * itself the container, and its fields are read back one by one through the getters. Element path,
 * element position and target turn a null argument into an empty string when set. Every other
 * reference setter stores its argument as given, and unset reference fields stay null while unset
 * flags stay false.
 */
package uk.co.mivotor.seospider.db;

import java.util.Objects;

import uk.co.mivotor.seospider.data.ImageDimensions;
import uk.co.mivotor.seospider.data.LinkOrigin;
import uk.co.mivotor.seospider.data.LinkPathType;
import uk.co.mivotor.seospider.data.LinkScope;
import uk.co.mivotor.seospider.data.LinkType;
import uk.co.mivotor.utils.R;

/**
 * Can be used to create a container holding link data for persisting it in the database
 */
public final class LinkDbDataBuilder {
	private LinkType mType;
	private LinkScope mScope;
	private LinkOrigin mOrigin;
	private LinkPathType mPathType;
	private String mElementPath;
	private String mSrc;
	private String mDst;
	private String mElementPosition;
	private String mAltText;
	private String mLinkText;
	private String mHrefLang;
	private boolean mNofollow;
	private boolean mUgc;
	private boolean mSponsored;
	private String mTarget;
	private boolean mNoopener;
	private boolean mNoreferrer;
	private ImageDimensions mImageDisplayDimensions;
	private ImageDimensions mImageAttributeDimensions;

	/**
	 * Package-private, so instances are created only from code in this package.
	 */
	LinkDbDataBuilder() {
	}

	public LinkDbDataBuilder setType(LinkType type) {
		this.mType = type;
		return this;
	}

	public LinkDbDataBuilder setScope(LinkScope scope) {
		this.mScope = scope;
		return this;
	}

	public LinkDbDataBuilder setOrigin(LinkOrigin origin) {
		this.mOrigin = origin;
		return this;
	}

	public LinkDbDataBuilder setPathType(LinkPathType pathType) {
		this.mPathType = pathType;
		return this;
	}

	public LinkDbDataBuilder setElementPath(String elementPath) {
		// A null element path becomes an empty string, so once this setter has run the getter
		// returns empty text rather than null.
		this.mElementPath = Objects.requireNonNullElse(elementPath, "");
		return this;
	}

	/**
	 * Src and dst are stored as given, null included.
	 */
	public LinkDbDataBuilder setSrc(String src) {
		this.mSrc = src;
		return this;
	}

	public LinkDbDataBuilder setDst(String dst) {
		this.mDst = dst;
		return this;
	}

	public LinkDbDataBuilder setElementPosition(String elementPosition) {
		// Follows the same null-to-empty rule as the element path.
		this.mElementPosition = Objects.requireNonNullElse(elementPosition, "");
		return this;
	}

	/**
	 * Alt text, link text and href language keep a null argument as null.
	 */
	public LinkDbDataBuilder setAltText(String altText) {
		this.mAltText = altText;
		return this;
	}

	public LinkDbDataBuilder setLinkText(String linkText) {
		this.mLinkText = linkText;
		return this;
	}

	public LinkDbDataBuilder setHrefLang(String hrefLang) {
		this.mHrefLang = hrefLang;
		return this;
	}

	/**
	 * The nofollow, ugc, sponsored, noopener and noreferrer flags stay false until set.
	 */
	public LinkDbDataBuilder setNofollow(boolean nofollow) {
		this.mNofollow = nofollow;
		return this;
	}

	public LinkDbDataBuilder setUgc(boolean ugc) {
		this.mUgc = ugc;
		return this;
	}

	public LinkDbDataBuilder setSponsored(boolean sponsored) {
		this.mSponsored = sponsored;
		return this;
	}

	public LinkDbDataBuilder setTarget(String target) {
		// A null target becomes an empty string; this is the same rule the element path and
		// position setters apply through Objects.requireNonNullElse.
		this.mTarget = (target == null) ? "" : target;
		return this;
	}

	public LinkDbDataBuilder setNoopener(boolean noopener) {
		this.mNoopener = noopener;
		return this;
	}

	public LinkDbDataBuilder setNoreferrer(boolean noreferrer) {
		this.mNoreferrer = noreferrer;
		return this;
	}

	/**
	 * Both dimension setters keep the object passed in by reference, so later changes to that
	 * object show through the getters.
	 */
	public LinkDbDataBuilder setImageDisplayDimensions(ImageDimensions imageDisplayDimensions) {
		this.mImageDisplayDimensions = imageDisplayDimensions;
		return this;
	}

	public LinkDbDataBuilder setImageAttributeDimensions(ImageDimensions imageAttributeDimensions) {
		this.mImageAttributeDimensions = imageAttributeDimensions;
		return this;
	}


	public LinkType getType() {
		return mType;
	}

	public LinkScope getScope() {
		return mScope;
	}

	public LinkOrigin getOrigin() {
		return mOrigin;
	}

	public LinkPathType getPathType() {
		return mPathType;
	}

	public String getElementPath() {
		return mElementPath;
	}

	public String getSrc() {
		return mSrc;
	}

	public String getDst() {
		return mDst;
	}

	public String getElementPosition() {
		return mElementPosition;
	}

	public String getAltText() {
		return mAltText;
	}

	public String getLinkText() {
		return mLinkText;
	}

	public String getHrefLang() {
		return mHrefLang;
	}

	public boolean isNofollow() {
		return mNofollow;
	}

	public boolean isUgc() {
		return mUgc;
	}

	public boolean isSponsored() {
		return mSponsored;
	}

	public String getTarget() {
		return mTarget;
	}

	public boolean isNoopener() {
		return mNoopener;
	}

	public boolean isNoreferrer() {
		return mNoreferrer;
	}

	public ImageDimensions getImageDisplayDimensions() {
		return mImageDisplayDimensions;
	}

	public ImageDimensions getImageAttributeDimensions() {
		return mImageAttributeDimensions;
	}

	@Override
	public String toString() {
		// Labels the output LinkDbData and lists every field in declaration order, with the flags
		// shown as their boolean values.
		return new R.StyledToStringBuilder("LinkDbData", this)
				.appendField("mType", mType)
				.appendField("mScope", mScope)
				.appendField("mOrigin", mOrigin)
				.appendField("mPathType", mPathType)
				.appendField("mElementPath", mElementPath)
				.appendField("mSrc", mSrc)
				.appendField("mDst", mDst)
				.appendField("mElementPosition", mElementPosition)
				.appendField("mAltText", mAltText)
				.appendField("mLinkText", mLinkText)
				.appendField("mHrefLang", mHrefLang)
				.appendField("mNofollow", mNofollow)
				.appendField("mUgc", mUgc)
				.appendField("mSponsored", mSponsored)
				.appendField("mTarget", mTarget)
				.appendField("mNoopener", mNoopener)
				.appendField("mNoreferrer", mNoreferrer)
				.appendField("mImageDisplayDimensions", mImageDisplayDimensions)
				.appendField("mImageAttributeDimensions", mImageAttributeDimensions)
				.toString();
	}
}
