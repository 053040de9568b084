// Stand-in for the Niagara framework's javax.baja.license.Feature: a licensed feature (never granted here).
package javax.baja.license;

public interface Feature
{
}
