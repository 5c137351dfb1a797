/*
 * Defines the placeholder markers that vendor base URL templates may contain; each constant's
 * marker is its identifier wrapped in dollar signs.
 */
package com.valvolia.activities.support;

public enum EAdditionalConfigParts {
  DomainOrIP("AdditionalConfigParts"), DomainOrIPAndPort("ServerAndPort"), UserAccount(
      "UserAccount"), SystemName("SystemName");

  private final String PartIdentifier    = "$";
  private final String urlPartIdentifier;

  EAdditionalConfigParts(String urlPartIdentifier) {
    // For example, DomainOrIP becomes "$AdditionalConfigParts$".
    this.urlPartIdentifier = PartIdentifier + urlPartIdentifier + PartIdentifier;
  }

  public String getUrlPart() {
    return urlPartIdentifier;
  }

  @Override
  public String toString() {
    return getUrlPart();
  }
}
