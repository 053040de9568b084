// Stand-in for the Niagara framework's javax.baja.control.BIWritablePoint: marks points with priority inputs and a fallback.
package javax.baja.control;

public interface BIWritablePoint
{
}
