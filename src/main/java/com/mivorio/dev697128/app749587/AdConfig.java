/*
 * Holds only the Placement enum, and the private constructor keeps the class from being
 * instantiated.
 */
package com.mivorio.dev697128.app749587;

public final class AdConfig {
  private AdConfig() {}

  /** Where an ad is shown. */
  public enum Placement { CONTENT }
}
