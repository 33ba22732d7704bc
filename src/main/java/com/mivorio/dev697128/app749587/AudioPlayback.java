/*
 * Holds only the State enum, and the class itself cannot be instantiated.
 */
package com.mivorio.dev697128.app749587;

public final class AudioPlayback {
  private AudioPlayback() {}

  /** The states that the audio service broadcasts. */
  public enum State { Playing, Paused, Stopped }
}
