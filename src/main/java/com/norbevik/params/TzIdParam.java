/*
 * Holds a time zone id parameter: parsing keeps the text after the first "=" of the raw parameter,
 * and output writes the element's start text, "=", and the stored id passed through the quoting
 * helper.
 */
package com.norbevik.params;

import com.norbevik.base.ParserParseElement;
import com.norbevik.enumerations.elements.ElementTypeParam;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.version.VersionHelper;
import com.stringutils.StringUtilsNew;

public class TzIdParam extends ParserParseElement {
	private String tzid;

	public TzIdParam() {
		super(ElementTypeParam.TZID, "TZID");
	}

	public String getTzid() {
		return tzid;
	}

	public void setTzid(String tzid) {
		this.tzid = tzid;
	}

	@Override
	public boolean CheckVersionSupported(IElementVersion version) {
		return VersionHelper.CheckVersionAllowOnlyAll(version);
	}

	@Override
	public String toStringConcrete(IElementVersion version) {
		return StringUtilsNew.GetStringIfPossible(GetStartsWith(), 0) + "=" + StringUtilsNew.AddSurroundingQuotesIfNecessary(StringUtilsNew.ReturnStringOrNothing(this.getTzid()));
	}

	@Override
	protected void ParseConcrete(IElementVersion version, String param) {
		String[] splitted = param.split("=");
		// Input without "=" yields a single piece, so the stored id stays as it was; for
		// "TZID=a=b" the split gives three pieces and only "a" is kept.
		if ((splitted == null) || (splitted.length < 2)) {
			return;
		}

		this.setTzid(splitted[1]);
	}

}
