/*
 * Mutable label and numeric weight pair, both fields package-visible.
 */
package seo.spider.seoelements;

public final class WeightedLabel {

	String label = null;

	double weight = 0.0d;

	WeightedLabel() {
	}
}
