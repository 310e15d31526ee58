package seo.spider.config.ai;

/**
 * The kind of crawled content a prompt target reads its value from: HTML pages, PDFs or images;
 * ALL targets read values that every content type has (indexability, size, response time...).
 */
public enum AiPromptTargetContentType {
	HTML,
	PDF,
	IMAGE,
	/**
	 * ALL is for values every content type carries, not a fourth type.
	 */
	ALL
}
