/*
 * Describes one preset server or service vendor through a base URL template, and while it is being
 * built it scans the template for the markers defined in EAdditionalConfigParts, keeping a
 * labelled KnownUrlType for each marker found. Subclasses supply the Android context for the label
 * and hint strings, and build the matching query-details object. The placeholder list decides
 * whether the user must be asked for more input.
 */
package com.valvolia.activities.support;

import android.content.Context;

import com.listutils.ListHelper;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.listview.KnownVendorDisplayEntity;
import com.stringutils.StringUtilsNew;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class AKnownServerOrServiceVendor<T extends Enum<T>, K extends IKnownProvider<T>> implements Serializable {
  private static final long         serialVersionUID = -2061313100509432467L;
  /**
   * Called from the constructor chain before subclass field initializers and constructor bodies
   * run, so an implementation must not depend on subclass instance state.
   */
  protected abstract Context getApplicationContext();
  private K                 ServerType;
  private String            VendorName;
  private String            BaseUrl;
  /**
   * Initialized inline so the list exists before the constructor body calls ExtractKnownUrlTypes.
   */
  private List<KnownUrlType> knownTypes = new ArrayList<KnownUrlType>();
  private String            hintText         = "";

  public AKnownServerOrServiceVendor(K serverType, String vendorName,
      String baseUrl) {
    setServerType(serverType);
    setVendorName(vendorName);
    setBaseUrl(baseUrl);
    // Must follow setBaseUrl because extraction reads the stored URL; a null baseUrl makes the
    // contains checks throw.
    ExtractKnownUrlTypes();
  }

  public AKnownServerOrServiceVendor(K serverType, String vendorName,
      String baseUrl, int hintText) {
    this(serverType, vendorName, baseUrl);
    // The int is a string resource id, resolved to text once through the subclass context.
    this.hintText = getApplicationContext().getString(hintText);
  }

  private void ExtractKnownUrlTypes() {
    if (getBaseUrl().contains(EAdditionalConfigParts.DomainOrIPAndPort.getUrlPart()))
      getKnownTypes().add(
          new KnownUrlType(
              EAdditionalConfigParts.DomainOrIPAndPort, getApplicationContext().getString(R.string.CalDAVGuidedConfigKnownVendorServerPort)));
    if (getBaseUrl().contains(EAdditionalConfigParts.DomainOrIP.getUrlPart()))
      getKnownTypes().add(
          new KnownUrlType(EAdditionalConfigParts.DomainOrIP,
              getApplicationContext()
                  .getString(R.string.CalDAVGuidedConfigKnownVendorServer)));
    if (getBaseUrl().contains(EAdditionalConfigParts.UserAccount.getUrlPart()))
      getKnownTypes().add(
          new KnownUrlType(
              EAdditionalConfigParts.UserAccount,
              getApplicationContext().getString(
                  R.string.CalDAVGuidedConfigKnownVendorUsername)));
    if (getBaseUrl().contains(EAdditionalConfigParts.SystemName.getUrlPart()))
      getKnownTypes().add(
          new KnownUrlType(
              EAdditionalConfigParts.SystemName,
              getApplicationContext().getString(
                  R.string.CalDAVGuidedConfigKnownVendorSystemName)));
  }

  /**
   * @return the baseUrl
   */
  public String getBaseUrl() {
    return BaseUrl;
  }

  /**
   * @return the hintText
   */
  public String getHintText() {
    return hintText;
  }

  /**
   * @return the knownTypes
   */
  public List<KnownUrlType> getKnownTypes() {
    return knownTypes;
  }

  /**
   * @return the serverType
   */
  public K getServerType() {
    return ServerType;
  }

  /**
   * @return the vendorName
   */
  public String getVendorName() {
    return VendorName;
  }

  public boolean hasSomethingToQuery() {
    return ListHelper.HasValues(getKnownTypes());
  }

  public boolean isHttpsServer() {
    return StringUtilsNew.StartWithIgnoreCase(BaseUrl, "https");
  }

  /**
   * @param baseUrl
   *          the baseUrl to set
   */
  private void setBaseUrl(String baseUrl) {
    BaseUrl = baseUrl;
  }

  /**
   * @param serverType
   *          the serverType to set
   */
  private void setServerType(K serverType) {
    ServerType = serverType;
  }

  /**
   * @param vendorName
   *          the vendorName to set
   */
  private void setVendorName(String vendorName) {
    VendorName = vendorName;
  }

  /**
   * The vendor is set as the tag so holders of the display entity can reach this object.
   */
  public KnownVendorDisplayEntity to() {
    KnownVendorDisplayEntity result = new KnownVendorDisplayEntity(VendorName);
    result.setTag(this);
    return result;
  }

  /**
   * The method type parameter R shadows the imported resource class R inside this declaration.
   */
  public abstract <R extends AUserQueriedDetails<T, K>> R toQueryDetails();
}
