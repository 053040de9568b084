// Stand-in for com.phoenixcontact.emalyticsInterfaces.IEmalyticsDaliLine: a DALI line that another
// module can send requests through, with a receiver for its unsolicited messages.
package com.phoenixcontact.emalyticsInterfaces;

public interface IEmalyticsDaliLine
{
  String getLineName();
  boolean isUnoperational();
  byte[] sendRequest(byte[] data) throws Exception;
  IEmalyticsMsgReceiver getMsgReceiver();
  void setMsgReceiver(IEmalyticsMsgReceiver receiver);
}
