// Stand-in for the Niagara framework's com.tridium.ndriver.comm.NLinkMessageFactory: makes the link messages a comm receives frames into.
package com.tridium.ndriver.comm;

public abstract class NLinkMessageFactory
{
  public NLinkMessageFactory(int linkMaxLength) { this.linkMaxLength = linkMaxLength; }

  protected abstract LinkMessage createLinkMessage();

  protected final int linkMaxLength;
}
