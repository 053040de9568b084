// Stand-in for the Niagara framework's javax.baja.nre.annotations.NiagaraSlots: groups slot declarations.
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NiagaraSlots
{
  NiagaraProperty[] properties() default {};
}
