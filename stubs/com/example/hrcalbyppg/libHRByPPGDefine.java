// Stand-in for the vendor's heart-rate-by-PPG library definitions (a native library upstream).
package com.example.hrcalbyppg;

public class libHRByPPGDefine {

    /** Per-call output of rawDataEntry; the stand-in reports nothing through it. */
    public static class RxData {
    }
}
