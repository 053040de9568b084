// Stand-in for the Niagara framework's com.tridium.ndriver.util.SfUtil: slot facets that tell the
// managers where a property shows ("ed" edit, "ro" read-only, "un" unseen).
package com.tridium.ndriver.util;

import javax.baja.sys.BFacets;

public final class SfUtil
{
  private SfUtil() {}

  public static BFacets incl(String s) { return BFacets.make("mgrIncl", s); }
}
