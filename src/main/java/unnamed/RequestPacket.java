package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

//request packet: url, method, body and the properties (if available)
//are written as UTF-8 text lines into the content
public final class RequestPacket extends Packet {
  
  public RequestPacket(String url, String method, String body, Hashtable properties) {
    super();
    this.type = 1;
    try {
      StringBuffer sb = new StringBuffer();
      sb.append("url:").append(url).append("\n");
      sb.append("method:").append(method).append("\n");
      sb.append("req:").append(body).append("\n");
      
      // Properties are appended after "par:" one key per line, in hashtable order. A null table
      // throws and leaves data unset, because the exception is swallowed.
      if (properties.size() > 0) {
        StringBuffer oss = new StringBuffer();

        Enumeration en = properties.keys();
        while(en.hasMoreElements()) {
          String key = (String)en.nextElement();
          oss.append(key).append(':').append(properties.get(key)).append('\n');
        }

        sb.append("par:").append(oss.toString());
      }
      this.body = sb.toString().getBytes("UTF-8");
    } catch (Exception e) {
    }
  }
}
