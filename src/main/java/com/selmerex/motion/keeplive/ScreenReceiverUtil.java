package com.selmerex.motion.keeplive;

/** Declared by RunActivity (screen on/off receiver); nothing uses it yet. */
public class ScreenReceiverUtil {
}
