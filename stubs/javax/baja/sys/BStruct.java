// Stand-in for the Niagara framework's javax.baja.sys.BStruct: a complex of properties only.
package javax.baja.sys;

public abstract class BStruct extends BComplex
{
}
