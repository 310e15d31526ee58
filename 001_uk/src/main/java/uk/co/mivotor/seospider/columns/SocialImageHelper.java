/*
 * Static lookups for the social image columns: find a link's first social meta tag of a given type
 * that has a non-empty resolved URL, then map that URL to the owner's record for it.
 */
package uk.co.mivotor.seospider.columns;

import java.util.Optional;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Dimensions;
import uk.co.mivotor.seospider.data.ImageInfo;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.data.SocialMetaTag;
import uk.co.mivotor.seospider.data.SocialMetaTag2;

final class SocialImageHelper {
	static Optional<AbstractLink> findImageForType(final AbstractLink data, final SocialMetaTag2 type) {
		return data.getSocialMetaTags().stream()
			.filter(tag -> tag.getType() == type && !tag.getResolvedUrl().isEmpty())
			.map(SocialMetaTag::getResolvedUrl)
			.findFirst()
			.map(imageUrl -> data.getOwner().getUrl(imageUrl));
	}

	/**
	 * Empty when no matching tag exists, when the owner has no record for its URL, or when that
	 * record lacks image info.
	 */
	static Optional<Dimensions> findImageValue(final AbstractLink data, final SocialMetaTag2 type) {
		return findImageForType(data, type)
			.flatMap(PageRecord::getImageInfo)
			.map(ImageInfo::getDimensions);
	}

	static boolean isOpenGraphImage(final SocialMetaTag2 type) {
		if (type == SocialMetaTag2.OG_IMAGE) {
			return true;
		}
		return false;
	}
}
