// Stand-in for the Niagara framework's javax.baja.nre.annotations.NiagaraTopic: declares a topic slot.
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NiagaraTopic
{
  String name();
  int flags() default 0;
  String eventType() default "";
  boolean override() default false;
}
