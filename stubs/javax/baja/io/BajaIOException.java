// Stand-in for the Niagara framework's javax.baja.io.BajaIOException: the framework's I/O exception.
package javax.baja.io;

import java.io.IOException;

public class BajaIOException extends IOException
{
  public BajaIOException(String msg) { super(msg); }
  public BajaIOException(String msg, Throwable cause) { super(msg, cause); }
}
