// Stand-in for the Niagara framework's javax.baja.sys.Context: the call context passed through set/invoke (callers pass null).
package javax.baja.sys;

/**
 * Empty here, while Niagara's Context also carries facets, a user and a language.
 */
public interface Context
{
}
