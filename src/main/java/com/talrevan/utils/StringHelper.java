package com.talrevan.utils;

public class StringHelper
{
	/**
	 * Expects a two-digit day, month and year, e.g. "010299" becomes "01.02.1999" and "010205"
	 * becomes "01.02.2005". Any other length, or a year part that is not a number, comes back
	 * unchanged; null input throws.
	 */
	public static String convertDDMMJJStringToNiceString(String strDateBefore)
	{
		if (strDateBefore.length() == 6)
		{
			try
			{
				// Years above 90 are taken as 19xx and 00 to 90 as 20xx, so "90" maps to 2090.
				if (Integer.parseInt(strDateBefore.substring(4)) > 90)
				{
					strDateBefore = strDateBefore.substring(0, 2) + "." + strDateBefore.substring(2, 4) + ".19" + strDateBefore.substring(4);
				}
				else
				{
					strDateBefore = strDateBefore.substring(0, 2) + "." + strDateBefore.substring(2, 4) + ".20" + strDateBefore.substring(4);
				}
			}
			catch (Exception e)
			{
	//			strDateBefore stays like it is
			}
		}
		return strDateBefore;
	}


	public static String convertIntToStringLeadingZeroes(int iConvertThis, int iDesiredStringLength)
	{
		String strBuildIt = Integer.toString(iConvertThis);
		// A negative number counts its minus sign in the length and gets zeroes in front of it,
		// e.g. -5 with length 3 gives "0-5".
		while (strBuildIt.length() < iDesiredStringLength)
		{
			strBuildIt = "0" + strBuildIt;
		}
		return strBuildIt;
	}


	/**
	*	Pads the trimmed String with leading zeroes up to the desired length.
	*	Longer Strings are returned unchanged.
	*/
	public static String convertStringToStringLeadingZeroes(String strConvertThis, int iDesiredStringLength)
	{
		StringBuffer strbuf = new StringBuffer("");
		strConvertThis = strConvertThis.trim();

		if (strConvertThis.length() > iDesiredStringLength)
		{
			return strConvertThis;
		}

		// Safe against a negative count because longer strings returned above; equal lengths add
		// no zeroes.
		for (int i = 0; i != (iDesiredStringLength - strConvertThis.length()); i++)
		{
			strbuf.append('0');
		}

		return strbuf.toString() + strConvertThis;
	}


	/**
	*	Counts all occurences of a special character in the specified String.
	*/
	public static int countOccurencesOf(char ch, String strSearchThis)
	{
		int iNrFound = 0;
		int iPos;
		iPos = strSearchThis.indexOf(ch);
		while (iPos != -1)
		{
			iNrFound++;
			// Resumes one past the last hit, so every position is counted once.
			iPos = strSearchThis.indexOf(ch, iPos + 1);
		}
		return iNrFound;
	}
	
	
	/**
	*	Converts the umlauts and sharp s of IBM PC OEM encoded bytes into HTML entities.
	*	All other bytes are taken over as they are.
	*/
	public static String convertOEMToHTML(byte[] barrString)
	{
		byte[] barrBuffer = new byte[1];
		StringBuffer strbuffer = new StringBuffer();
	
		for (int i = 0; i != barrString.length; i++)
		{
			switch (barrString[i])
			{
				case (byte) 0x84:
					strbuffer.append("&auml;");
					break;
				case (byte) 0x94:
					strbuffer.append("&ouml;");
					break;
				case (byte) 0x81:
					strbuffer.append("&uuml;");
					break;
				case (byte) 0x8E:
					strbuffer.append("&Auml;");
					break;
				case (byte) 0x99:
					strbuffer.append("&Ouml;");
					break;
				case (byte) 0x9A:
					strbuffer.append("&Uuml;");
					break;
				// The sharp s is written out as "ss", not as an entity.
				case (byte) 0xE1:
					strbuffer.append("ss");
					break;
				default:
					barrBuffer[0] = barrString[i];
					// Non-umlaut bytes go through the platform default charset one at a time, so
					// multi-byte sequences are not kept together.
					strbuffer.append(new String(barrBuffer));
					break;
			}							
		}
		
		return strbuffer.toString();
	}
	
	
	/**
	*	Performs a search and replace and returns the result.
	*/
	public static String replace(String strReplaceInThis, String strReplaceThis, String strWithThis)
	{
		StringBuffer strbuf = new StringBuffer("");
	
		// An empty search string is always found and would loop forever.
		while (strReplaceInThis.indexOf(strReplaceThis) != -1)
		{
			strbuf.append(strReplaceInThis.substring(0, strReplaceInThis.indexOf(strReplaceThis)));
			strbuf.append(strWithThis);
			// Scanning continues after the inserted text, so a replacement that contains the
			// search string is not replaced again.
			strReplaceInThis = strReplaceInThis.substring(strReplaceInThis.indexOf(strReplaceThis)+strReplaceThis.length());
		}
		strbuf.append(strReplaceInThis);
	
		return strbuf.toString();
	}
	
	
	/**
	*	Converts an decimal number into a nice string that represents the hexdump, e.g: 0x0000A000
	*/
	public static String toNiceHexString(int iNumber)
	{
		// Negative ints give eight hex digits from toHexString, so the padding only affects
		// non-negative values.
		return "0x" + convertStringToStringLeadingZeroes(Integer.toHexString(iNumber), 8);
	}
	
	
	/**
	*	Converts an decimal number into a nice string that represents the hexdump, e.g: 0x0000A000
	*/
	public static String toNiceHexString(long lNumber)
	{
		// Values over eight hex digits are not cut, so longs may give up to sixteen digits.
		return "0x" + convertStringToStringLeadingZeroes(Long.toHexString(lNumber), 8);
	}


	/**
	*	Converts an decimal number from a nice string.
	*/
	public static int convertNiceHexToInteger(String strNiceHex) throws NumberFormatException
	{
		//skips the leading 0x, which parseInt does not accept; eight digits with the top bit set
		//are a negative number, as toNiceHexString writes it
		return Integer.parseUnsignedInt(strNiceHex.substring(2), 16);
	}
	
	
	/**
	*	Converts an decimal number from a nice string.
	*/
	public static long convertNiceHexToLong(String strNiceHex) throws NumberFormatException
	{
		//skips the leading 0x, which parseLong does not accept; sixteen digits with the top bit
		//set are a negative number, as toNiceHexString writes it
		return Long.parseUnsignedLong(strNiceHex.substring(2), 16);
	}
	
	
	/**
	*	Converts line breaks into <BR> tags placed before them.
	*	If both \r and \n occur, \n is thrown away and \r gets the <BR>;
	*	otherwise whichever of the two occurs gets the <BR>.
	*	Leaves the whitespaces and HTML tags intact.
	*/
	public static String fromCRLFToBR(String strCRLFString)
	{
		boolean bReplaceReturns = false;
		boolean bReplaceLinefeeds = false;
		boolean bKillReturns = false;
		boolean bKillLinefeeds = false;
		StringBuffer strbuf = new StringBuffer("");
		// With both present, the <BR> goes before each CR and every LF is dropped, even a lone
		// one.
		if (strCRLFString.indexOf('\r') != -1 && strCRLFString.indexOf('\n') != -1)
		{
			bReplaceReturns = true;
			bReplaceLinefeeds = false;
			bKillReturns = false;
			bKillLinefeeds = true;
		}
		else if (strCRLFString.indexOf('\r') != -1)
		{
			//CR means <BR>
			bReplaceReturns = true;
			bKillReturns = false;
		}
		else if (strCRLFString.indexOf('\n') != -1)
		{
			//LF means <BR>
			bReplaceLinefeeds = true;
			bKillLinefeeds = false;
		}
		else return strCRLFString;
		
		for (int i = 0; i != strCRLFString.length(); i++)
		{
			if (strCRLFString.charAt(i) == '\n')
			{
				// Skips the append at the end, dropping the LF itself.
				if (bKillLinefeeds) continue;
				if (bReplaceLinefeeds) strbuf.append("<BR>");
			}
			// Not an else branch, but a char cannot be both LF and CR, so at most one check
			// applies.
			if (strCRLFString.charAt(i) == '\r')
			{
				if (bKillReturns) continue;
				if (bReplaceReturns) strbuf.append("<BR>");
			}
			strbuf.append(strCRLFString.charAt(i));
		}
		return strbuf.toString();
	}
	
	
	/**
	*	Escapes a String like it was an URL. Does this only for CR/LF and SPACE characters.
	*	@param strEncodeThis
	*	@return The encoded String
	*/
	public static String encodeLikeURLs(String strEncodeThis)
	{
		StringBuffer strbuf = new StringBuffer();
		for (int i = 0; i != strEncodeThis.length(); i++)
		{
			if (strEncodeThis.charAt(i) == '\r')
			{
				strbuf.append("%0D");
			}
			else if (strEncodeThis.charAt(i) == '\n')
			{
				strbuf.append("%0A");
			}
			else if (strEncodeThis.charAt(i) == ' ')
			{
				strbuf.append("%20");
			}
			else
			{
				strbuf.append(strEncodeThis.charAt(i));
			}
		}
		return strbuf.toString();
	}
	

	/**
	*	Converts an hex String like "FF" or "08" into the appropriate char.
	*	@param strHex String in Base16 representation.
	*/	
	public static char convertHexstringToChar(String strHex)
	{
		char c;
		int i;
		try
		{
			i = Integer.parseInt(strHex, 16);
			// Values above 0xFFFF wrap when cast to char, and negative input like "-1" yields
			// 0xFFFF.
			c = (char) i;
		}
		catch (NumberFormatException nfe)
		{
			//invalid input yields the null character
			c = 0;
		}
		return c;
	}
}
