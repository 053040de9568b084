/*
 * Defines a fixed three-value Niagara enum for the address mode, with the tags terminal,
 * terminalCheckingStructure and structureAdjustingTerminal, and terminal as the default. Callers
 * use either the shared instances or the two make lookups, and both lookups resolve through the
 * range held by the terminal instance.
 */
package com.valleto.valletoScaIo;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraEnum(
  range = {
    @Range("terminal"),
    @Range("terminalCheckingStructure"),
    @Range("structureAdjustingTerminal")
  },
  defaultValue = "terminal"
)
public final class BAddressModeEnum extends BFrozenEnum {

  // The ordinals 0, 1 and 2 follow the order of the @Range tags above, so a new value needs a
  // matching tag, constant and instance.
  public static final int TERMINAL = 0;
  public static final int TERMINAL_CHECKING_STRUCTURE = 1;
  public static final int STRUCTURE_ADJUSTING_TERMINAL = 2;

  public static final BAddressModeEnum terminal = new BAddressModeEnum(TERMINAL);
  public static final BAddressModeEnum terminalCheckingStructure = new BAddressModeEnum(TERMINAL_CHECKING_STRUCTURE);
  public static final BAddressModeEnum structureAdjustingTerminal = new BAddressModeEnum(STRUCTURE_ADJUSTING_TERMINAL);

  public static BAddressModeEnum make(int ordinal)
  {
    // Any instance of a frozen enum shares the one range, so terminal serves as the entry point;
    // make(1) returns terminalCheckingStructure.
    return (BAddressModeEnum) terminal.getRange().get(ordinal, false);
  }

  public static BAddressModeEnum make(String tag)
  {
    return (BAddressModeEnum) terminal.getRange().get(tag);
  }
  
  private BAddressModeEnum(int ordinal)
  {
    super(ordinal);
  }

  public static final BAddressModeEnum DEFAULT = terminal;

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BAddressModeEnum.class);
}
