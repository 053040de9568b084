// Stand-in for com.phoenixcontact.emalyticsInterfaces.IEmalyticsMsgReceiver: takes the unsolicited
// messages of a DALI line.
package com.phoenixcontact.emalyticsInterfaces;

public interface IEmalyticsMsgReceiver
{
  void onMessage(byte[] data);
}
