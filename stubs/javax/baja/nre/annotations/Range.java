// Stand-in for the Niagara framework's javax.baja.nre.annotations.Range: one tag of a frozen enum.
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface Range
{
  String value();
}
