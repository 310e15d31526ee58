/*
 * Lists Search Console device filters, each showing a localized label and keyed by its constant
 * name.
 */
package seo.spider.google.searchconsole;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.utils.Labeled2;

public enum DeviceType implements Labeled2 {
	ALL("configuration.gsc.dimension.device.all"),
	DESKTOP("configuration.gsc.dimension.device.desktop"),
	MOBILE("configuration.gsc.dimension.device.mobile"),
	TABLET("configuration.gsc.dimension.device.tablet");

	private final String mFriendlyName;

	DeviceType(String messageKey) {
		// The label is looked up once, when the enum is initialised, so it reflects the messages
		// loaded at that time.
		mFriendlyName = Messages.get(messageKey);
	}

	@Override
	public String getLabel(){
		return mFriendlyName;
	}

	@Override
	public String getKey() {
		return name();
	}

	@Override
	public String toString(){
		return mFriendlyName;
	}


}
