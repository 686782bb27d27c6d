/*
 * Declares an empty class with no fields or methods.
 */
package com.selmerex.motion.bluetoothkct;

public class KCTMsg {
}
