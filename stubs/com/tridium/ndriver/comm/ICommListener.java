// Stand-in for the Niagara framework's com.tridium.ndriver.comm.ICommListener: receives the frames that answer no request.
package com.tridium.ndriver.comm;

public interface ICommListener
{
  void receiveMessage(NMessage msg);
}
