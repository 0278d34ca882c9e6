/*
 * Checks StringHelper's static conversions against fixed pairs of input and expected output.
 */
package com.talrevan.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The conversions that the jobs call: ids as hex text, texts for the wire, line breaks for HTML. */
public class StringHelperTest
{
    @Test
    public void convertsIdsToAndFromHexText()
    {
        assertEquals("0x0000001a", StringHelper.toNiceHexString(26));
        // An int is written as eight lower-case hex digits of its two's complement, so -28 gives
        // ffffffe4; parsing also accepts upper-case digits and returns the same value.
        assertEquals("0xffffffe4", StringHelper.toNiceHexString(-28));
        assertEquals("0x00000100", StringHelper.toNiceHexString(256L));
        assertEquals(26, StringHelper.convertNiceHexToInteger("0x0000001A"));
        assertEquals(-28, StringHelper.convertNiceHexToInteger(StringHelper.toNiceHexString(-28)));
        assertEquals(-28L, StringHelper.convertNiceHexToLong(StringHelper.toNiceHexString(-28L)));
    }

    @Test
    public void encodesAndReplacesLineBreaks()
    {
        assertEquals("Back%20on%0D%0AMonday", StringHelper.encodeLikeURLs("Back on\r\nMonday"));
        assertEquals("a<BR>b<BR>c", StringHelper.replace("a%0Ab%0Ac", "%0A", "<BR>"));
        // A CR LF pair is expected to become <BR> followed by the CR alone, and a lone LF to
        // become <BR> followed by that LF.
        assertEquals("a<BR>\rb", StringHelper.fromCRLFToBR("a\r\nb"));
        assertEquals("a<BR>\nb", StringHelper.fromCRLFToBR("a\nb"));
        assertEquals("ab", StringHelper.fromCRLFToBR("ab"));
    }
}
