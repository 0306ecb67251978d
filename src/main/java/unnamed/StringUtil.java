/*
 * Turns bytes into a UTF-8 string, giving an empty string for null or empty input or an
 * unsupported charset.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class StringUtil
{

    public static String decodeUtf8(byte data[])
    {
        if(data == null || data.length == 0)
            return "";
        try
        {
            return new String(data, "UTF-8");
        }
        catch(UnsupportedEncodingException e)
        {
            return "";
        }
    }
}
