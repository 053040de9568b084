// Stand-in for the Niagara framework's javax.baja.nre.annotations.AgentOn: the types a view is an agent on.
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface AgentOn
{
  String[] types();
}
