/*
 * Holds a list of VEvent children: the version-aware output goes through the shared container
 * helper, while toString walks each VEvent child in iterator order and ends every one with CRLF.
 */
package com.norbevik.parser.parentcontainer;

import com.norbevik.container.ContainerHelper;
import com.norbevik.container.IIterator;
import com.norbevik.container.ParserElementsContainerArrayList;
import com.norbevik.enumerations.elements.ParentContainerType;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.version.VersionHelper;

public class VEventListContainer extends ParserElementsContainerArrayList {
	public VEventListContainer() {
		super(ParentContainerType.VEventList);
	}

	@Override
	public boolean CheckVersionSupported(IElementVersion version) {
		return VersionHelper.CheckVersionAllowOnlyAll(version);
	}

	@Override
	public String toStringConcrete(IElementVersion version) {
		return ContainerHelper.SimpleToString(version, this);
	}

	@Override
	public String toString() {
		{
			StringBuilder builder = new StringBuilder();

			// With no VEvent child the result is an empty string.
			if (this.HasElement(ParentContainerType.VEvent)) {
				IIterator iterator = this.GetIterator(ParentContainerType.VEvent);
				VEventContainer current = (VEventContainer) iterator.next(VEventContainer.class);
				// The loop stops once next returns null, so every VEventContainer the iterator
				// yields is written.
				while (current != null) {
					builder.append(current.toString());
					builder.append("\r\n");
					current = (VEventContainer) iterator.next(VEventContainer.class);
				}
			}

			return builder.toString();
		}
	}
}
