// Stand-in for the Niagara framework's javax.baja.nre.annotations.NiagaraType: marks a Niagara type (slot code generation input; kept at run time).
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NiagaraType
{
  AgentOn agent() default @AgentOn(types = {});
}
