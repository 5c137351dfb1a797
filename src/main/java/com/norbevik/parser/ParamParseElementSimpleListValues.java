/*
 * Keeps an ordered list of typed values for one parameter, free of repeats, and writes them as one
 * comma-separated line. Subclasses turn each value into text through ConvertListValueToString;
 * toStringConcrete puts the start text, the output of paramsToString and a colon in front of the
 * joined values.
 */
package com.norbevik.parser;

import com.norbevik.interfaces.IElementType;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.logger.ParserLogger;
import com.stringutils.StringUtilsNew;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ParamParseElementSimpleListValues<T> extends ParamParserSpecializedBase {
	private ArrayList<T> values;

	public ParamParseElementSimpleListValues(IElementType elementType, String newStartsWith) {
		super(elementType, newStartsWith);
		this.values = new ArrayList<T>();
	}

	public void AddValue(T value) {
		// Null values and values already present by equals are ignored, so the list keeps
		// insertion order without repeats.
		if (value == null) {
			return;
		}

		if (this.values.contains(value)) {
			return;
		}

		this.values.add(value);
	}

	public void RemoveValue(T value) {
		this.values.remove(value);
	}

	public List<T> GetValues() {
		// Callers get a read-only view, so changes go through AddValue and RemoveValue.
		return Collections.unmodifiableList(this.values);
	}

	@Override
	public String toStringConcrete(IElementVersion version) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < this.values.size(); i++) {
			String toAdd = ConvertListValueToString(this.values.get(i), version);
			// A value that converts to null or empty text is logged and left out, so it adds
			// neither text nor a comma.
			if (StringUtilsNew.IsNullOrEmpty(toAdd)) {
				ParserLogger.Warning("There seems to be a problem at the values for:" + StringUtilsNew.GetStringIfPossible(this.GetStartsWith(), 0));
				continue;
			}
			builder.append(toAdd);
			builder.append(",");
		}

		// Values A and B build "A,B," before the trailing comma is dropped; when nothing was
		// appended the builder stays empty.
		if (builder.length() > 0) {
			// remove last separator again
			builder.deleteCharAt(builder.length() - 1);
		}

		return StringUtilsNew.GetStringIfPossible(this.GetStartsWith(), 0) + this.paramsToString(version) + ":" + builder.toString();
	}

	protected abstract String ConvertListValueToString(T value, IElementVersion version);

}
