/*
 * The three states a srcset descriptor parser moves between while reading descriptors.
 */
package uk.co.mivotor.seospider.htmlutils;

enum SrcsetAttributeParser$DescriptorState {

	IN_DESCRIPTOR,
	IN_PARENTHESES,
	AFTER_DESCRIPTOR
}
