// Stand-in for the Niagara framework's javax.baja.nre.annotations.NiagaraProperties: container of repeated NiagaraProperty.
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NiagaraProperties
{
  NiagaraProperty[] value();
}
