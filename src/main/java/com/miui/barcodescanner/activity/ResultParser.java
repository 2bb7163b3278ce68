package com.miui.barcodescanner.activity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pulls contact fields out of card text where each field sits on its own newline-bounded line.
 */
public abstract class ResultParser {

	private Pattern namePattern;
	private Pattern titlePattern;
	private String text;

	protected ResultParser(Pattern namePattern, Pattern titlePattern,
			String text) {
		this.namePattern = namePattern;
		this.titlePattern = titlePattern;
		this.text = text;
	}

	/**
	 * Returns "" when the field is absent; otherwise takes the first match from its first colon to
	 * the line end, trims it and drops getValueOffset characters.
	 */
	public String extractValue(Pattern contactFieldPattern) {
		Matcher matcher = contactFieldPattern.matcher(text);
		if (matcher.find()) {
			String fieldLine = matcher.group();
			Matcher m = Pattern.compile(":.*(\n)").matcher(fieldLine);
			if (m.find()) {
				// For "\nTEL:123\n" the match ":123\n" trims to ":123", and offset 1 gives "123".
				return m.group().trim().substring(getValueOffset(contactFieldPattern));
			}
		}
		return "";
	}

	protected abstract int getValueOffset(Pattern contactFieldPattern);

	/**
	 * Each field must start right after a newline and end with one, so a field on the first or
	 * last line without a trailing newline is not found.
	 */
	public static final Pattern NICKNAME_PATTERN = Pattern
			.compile("(\n)NICKNAME.*(\n)");
	public static final Pattern TEL_PATTERN = Pattern.compile("(\n)TEL.*(\n)");
	public static final Pattern ORG_PATTERN = Pattern.compile("(\n)ORG.*(\n)");
	public static final Pattern EMAIL_PATTERN = Pattern
			.compile("(\n)EMAIL.*(\n)");
	public static final Pattern URL_PATTERN = Pattern.compile("(\n)URL.*(\n)");
	public static final Pattern ADR_PATTERN = Pattern.compile("(\n)ADR.*(\n)");
	public static final Pattern BDAY_PATTERN = Pattern
			.compile("(\n)BDAY.*(\n)");
	public static final Pattern NOTE_PATTERN = Pattern
			.compile("(\n)NOTE.*(\n)");

	public Pattern getNamePattern() {
		return this.namePattern;
	}

	public Pattern getTitlePattern() {
		return this.titlePattern;
	}

	// type 1: vCard, type 2: MECARD contact
	public static ResultParser parse(String text,int type) {
		ResultParser parser = null;
		if(type==1){
			parser = new VcardResultParser(text);
		}
		else if(type==2){
			// MECARD separates fields with ';', turned into newlines so the shared newline
			// patterns match.
			text = text.replace(";", "\n");
			parser = new MecardResultParser(text);
		}
		return parser;
	}
}
