// Stand-in for the Niagara framework's com.tridium.ndriver.comm.NMessage: a request or received
// message. A request is answered by a received message whose isResponse() is true and whose tag
// equals the request's tag (by default all messages share one tag). Defaults: no retry, 2500 ms.
package com.tridium.ndriver.comm;

import com.tridium.ndriver.datatypes.BAddress;

import java.io.InputStream;
import java.io.OutputStream;

public class NMessage
{
  public NMessage() {}

  public NMessage(BAddress address) { this.address = address; }

  public Object getTag() { return DEFAULT_TAG; }

  public boolean isResponse() { return false; }

  /** Checks the response to this request; throwing fails the request. */
  public int validateResponse(NMessage response) throws Exception { return 0; }

  /** Writes the message to the line. */
  public boolean toOutputStream(OutputStream out) throws Exception { return false; }

  /** Reads the message from a received frame. */
  public void fromInputStream(InputStream in) throws Exception {}

  public String toTraceString() { return getClass().getSimpleName(); }

  public int getRetryCount() { return retryCount; }
  public void setRetryCount(int n) { retryCount = n; }

  public int getResponseTimeOut() { return responseTimeOut; }
  public void setResponseTimeOut(int ms) { responseTimeOut = ms; }

  private static final String DEFAULT_TAG = "nullTag";

  private BAddress address;
  private int retryCount = 0;
  private int responseTimeOut = 2500;
}
