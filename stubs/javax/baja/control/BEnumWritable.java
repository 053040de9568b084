// Stand-in for the Niagara framework's javax.baja.control.BEnumWritable: a enum point whose out is the
// highest-priority non-null input in1..in16, else the fallback. A new value goes to the proxy
// extension's write.
package javax.baja.control;

import javax.baja.status.BStatusEnum;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Niagara's BEnumWritable has override and auto actions; this stub declares no actions, so
 * in1..in16 and fallback change only when set directly.
 */
public class BEnumWritable extends BEnumPoint implements BIWritablePoint
{
  /** Replaces the point's out: with every input and the fallback null, out's status is null too. */
  public static final Property out = newProperty(Flags.READONLY | Flags.SUMMARY, Writables.nul(new BStatusEnum()), null);

  public static final Property in1 = newProperty(0, Writables.nul(new BStatusEnum()), null);
  public static final Property in2 = newProperty(0, Writables.nul(new BStatusEnum()), null);
  public static final Property in3 = newProperty(0, Writables.nul(new BStatusEnum()), null);
  public static final Property in4 = newProperty(0, Writables.nul(new BStatusEnum()), null);
  public static final Property in5 = newProperty(0, Writables.nul(new BStatusEnum()), null);
  public static final Property in6 = newProperty(0, Writables.nul(new BStatusEnum()), null);
  public static final Property in7 = newProperty(0, Writables.nul(new BStatusEnum()), null);
  public static final Property in8 = newProperty(0, Writables.nul(new BStatusEnum()), null);
  public static final Property in9 = newProperty(0, Writables.nul(new BStatusEnum()), null);
  public static final Property in10 = newProperty(0, Writables.nul(new BStatusEnum()), null);
  public static final Property in11 = newProperty(0, Writables.nul(new BStatusEnum()), null);
  public static final Property in12 = newProperty(0, Writables.nul(new BStatusEnum()), null);
  public static final Property in13 = newProperty(0, Writables.nul(new BStatusEnum()), null);
  public static final Property in14 = newProperty(0, Writables.nul(new BStatusEnum()), null);
  public static final Property in15 = newProperty(0, Writables.nul(new BStatusEnum()), null);
  public static final Property in16 = newProperty(0, Writables.nul(new BStatusEnum()), null);

  public static final Property fallback = newProperty(0, Writables.nul(new BStatusEnum()), null);
  public BStatusEnum getFallback() { return (BStatusEnum)get(fallback); }
  public void setFallback(BStatusEnum v) { set(fallback, v, null); }

  public static final Type TYPE = Sys.loadType(BEnumWritable.class);
  public Type getType() { return TYPE; }

  public void changed(Property p, Context cx)
  {
    super.changed(p, cx);
    if (Writables.isInput(p)) Writables.update(this, cx);
  }
}
