/*
 * Holds the single SoundRecorder, built when this class first loads.
 */
package com.xiaomi.miclick.util;

class SoundRecorderHolder {
    public static SoundRecorder instance = new SoundRecorder();
}
