// Stand-in for the Niagara framework's javax.baja.sys.SlotCursor: iterates over a complex's slots.
package javax.baja.sys;

/**
 * Niagara's cursor also has next and slot for stepping over every slot; this stub declares only
 * these two.
 */
public interface SlotCursor<T extends Slot>
{
  boolean nextComponent();
  BValue get();
}
