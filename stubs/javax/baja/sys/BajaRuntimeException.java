// Stand-in for the Niagara framework's javax.baja.sys.BajaRuntimeException: the framework's unchecked exception.
package javax.baja.sys;

public class BajaRuntimeException extends RuntimeException
{
  public BajaRuntimeException(String msg) { super(msg); }
  public BajaRuntimeException(String msg, Throwable cause) { super(msg, cause); }
}
