// Stand-in for the Niagara framework's javax.baja.license.LicenseManager: looks up licensed features.
// The stand-in's manager (Sys.getLicenseManager()) refuses every feature.
package javax.baja.license;

public interface LicenseManager
{
  Feature getFeature(String vendor, String feature);
}
