package com.miui.barcodescanner.activity;

import java.util.regex.Pattern;

/**
 * One displayable contact entry: label, contacts MIME type, the pattern finding it, and the
 * extracted value.
 */
class ContactField {
	final ResultDisplayActivity owner;
	public Pattern pattern;
	/**
	 * Null until filled from the parser; empty when the field is absent.
	 */
	public String value;
	public String label;
	public String mimeType;
	ContactField(ResultDisplayActivity activity, String contactLabel,
                 String contactMimeType, Pattern contactFieldPattern) {
		this.owner = activity;		
		this.label = contactLabel;
		this.mimeType = contactMimeType;		
		this.pattern = contactFieldPattern;
	}
}
