/*
 * A mutable pair of a tag name and a value name, both starting empty.
 */
package com.evvenex.ctiserver;

public class XMLMessageTag
{
	public XMLMessageTag()
	{
	}

	public String strTagName = "";
	public String strValueName = "";
}
