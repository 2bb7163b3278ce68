package com.miui.barcodescanner.activity;

import java.util.regex.Pattern;

/**
 * MECARD name comes as "MECARD:N:...", so its pattern has no leading newline.
 */
class MecardResultParser extends ResultParser {

	private static final Pattern mecardNamePattern = Pattern
			.compile(":N:.*(\n)");
	private static final Pattern mecardTitlePattern = Pattern
			.compile("(\n)TIL.*(\n)");

	protected MecardResultParser(String text) {
		super(mecardNamePattern, mecardTitlePattern, text);
	}

	@Override
	protected int getValueOffset(Pattern contactFieldPattern) {
		// The name match starts with ":N:" and needs 3 characters dropped, as in ":N:Kim" giving
		// "Kim"; other fields only drop the colon.
		return (contactFieldPattern == mecardNamePattern) ? 3 : 1;
	}

}
