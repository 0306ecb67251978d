package unnamed;

import java.io.UnsupportedEncodingException;

public final class StringUtil
{

    /**
     * Returns an empty string for null, empty or undecodable input, never null.
     */
    public static String decodeUtf8(byte abyte0[])
    {
        if(abyte0 == null || abyte0.length == 0)
            return "";
        try
        {
            return new String(abyte0, "UTF-8");
        }
        catch(UnsupportedEncodingException unsupportedencodingexception)
        {
            return "";
        }
    }
}
