/*
 * Lists Search Console search types, each with a message key for its label and the type name sent
 * to the API; ALL has an empty key and no API name, and selectableTypes leaves it out.
 */
package seo.spider.google.searchconsole;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.utils.Labeled2;

public enum ResultsType implements Labeled2 {
	ALL("", null),
	DISCOVER("configuration.gsc.dimension.type.discover", "discover"),
	GOOGLE_NEWS("configuration.gsc.dimension.type.google_news", "googleNews"),
	NEWS("configuration.gsc.dimension.type.news", "news"),
	IMAGE("configuration.gsc.dimension.type.image", "image"),
	VIDEO("configuration.gsc.dimension.type.video", "video"),
	WEB("configuration.gsc.dimension.type.web", "web");

	private final String mKey;
	private final String mApiName;

	ResultsType(String pMsgKey, String pApiName) {
		mKey = pMsgKey;
		mApiName = pApiName;
	}

	/**
	 * Keeps declaration order, so the result runs DISCOVER through WEB.
	 */
	public static List<ResultsType> selectableTypes() {
		return Arrays.stream(ResultsType.values())
				.filter(p -> !p.isAll())
				.collect(Collectors.toList());
	}

	@Override
	public String getLabel() {
		// Unlike DeviceType, the label is looked up on each call; for ALL the lookup uses an empty
		// key.
		return Messages.get(mKey);
	}

	@Override
	public String toString() {
		return getLabel();
	}

	@Override
	public String getKey() {
		return this.name();
	}

	public String getApiName() {
		return mApiName;
	}

	public boolean isAll() {
		return this == ALL;
	}


}
