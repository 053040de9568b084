// Stand-in for the Niagara framework's licence refusal: thrown by LicenseManager.getFeature for an unlicensed feature.
package javax.baja.license;

public class FeatureNotLicensedException extends RuntimeException
{
  public FeatureNotLicensedException(String vendor, String feature)
  {
    super("Feature " + vendor + ":" + feature + " is not licensed");
  }
}
