package com.selmerex.motion.keeplive;

/** Declared by RunActivity (screen keep-alive); nothing uses it yet. */
public class ScreenManager {
}
