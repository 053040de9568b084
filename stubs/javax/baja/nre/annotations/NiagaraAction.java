// Stand-in for the Niagara framework's javax.baja.nre.annotations.NiagaraAction: declares an action slot.
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Repeatable(NiagaraActions.class)
public @interface NiagaraAction
{
  String name();
  int flags() default 0;
  String defaultValue() default "";
  String parameterType() default "";
  String returnType() default "";
  Facet[] facets() default {};
  boolean override() default false;
}
