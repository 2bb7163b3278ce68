package com.miui.barcodescanner.activity;

import java.util.regex.Pattern;

/**
 * vCard fields begin on their own lines, so every field, name included, just drops the leading
 * colon.
 */
class VcardResultParser extends ResultParser {
	
	private static final Pattern vcardNamePattern = Pattern
			.compile("[\n]N:.*(\n)");

	private static final Pattern vcardTitlePattern = Pattern
			.compile("(\n)TITLE.*(\n)");

	protected VcardResultParser(String text) {
		// Trimmed here; the patterns still need a newline before and after a field.
		super(vcardNamePattern, vcardTitlePattern, text.trim());
	}

	@Override
	protected int getValueOffset(Pattern contactFieldPattern) {
		return 1;
	}

}
