// Stand-in for the Niagara framework's javax.baja.nre.annotations.NiagaraEnum: declares the tags of a frozen enum.
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NiagaraEnum
{
  Range[] range();
  String defaultValue() default "";
}
