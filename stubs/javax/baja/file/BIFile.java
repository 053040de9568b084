// Stand-in for the Niagara framework's javax.baja.file.BIFile: a file whose bytes can be read.
package javax.baja.file;

import java.io.IOException;

public interface BIFile
{
  byte[] read() throws IOException;
}
