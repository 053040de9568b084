// Stand-in for the Niagara framework's javax.baja.nre.annotations.NiagaraActions: container of repeated NiagaraAction.
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NiagaraActions
{
  NiagaraAction[] value();
}
