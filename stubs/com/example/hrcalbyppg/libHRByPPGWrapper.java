// Stand-in for the vendor's heart-rate-by-PPG algorithm (a native library upstream). It keeps the
// last 10 s of PPG samples, one sample per byte, at an ASSUMED rate of 25 samples per second, and
// derives the rate from the peaks above the window's mean. It answers 0 until it has 4 s of samples
// or while it finds fewer than two peaks.
package com.example.hrcalbyppg;

public class libHRByPPGWrapper {

    private static final int SAMPLE_RATE = 25;
    private static final int WINDOW = SAMPLE_RATE * 10;
    private static final int MIN_SAMPLES = SAMPLE_RATE * 4;
    /** Peaks closer than this are one beat (220 beats per minute at most). */
    private static final int MIN_PEAK_GAP = SAMPLE_RATE * 60 / 220;

    private static final int[] samples = new int[WINDOW];
    private static int count;
    private static int next;

    public static synchronized void startArmAlgorithm() {
        count = 0;
        next = 0;
    }

    public static String getVersion() {
        return "PPG peak-count stand-in 1.0 (assumes " + SAMPLE_RATE + " Hz)";
    }

    /** Takes len samples; only the low 8 bits of each char count (callers widen signed bytes). */
    public static synchronized void rawDataEntry(char[] data, int len, libHRByPPGDefine.RxData rxData) {
        for (int i = 0; i < len && i < data.length; i++) {
            samples[next] = data[i] & 0xFF;
            next = (next + 1) % WINDOW;
            count = Math.min(count + 1, WINDOW);
        }
    }

    /** Beats per minute over the samples held, or 0. */
    public static synchronized int getRateResult() {
        if (count < MIN_SAMPLES) {
            return 0;
        }
        int[] s = new int[count];
        long sum = 0;
        for (int i = 0; i < count; i++) {
            s[i] = samples[(next - count + i + WINDOW) % WINDOW];
            sum += s[i];
        }
        double mean = (double) sum / count;
        int peaks = 0;
        int first = -1;
        int last = -1;
        for (int i = 1; i < count - 1; i++) {
            if (s[i] > mean && s[i] >= s[i - 1] && s[i] > s[i + 1] && (last < 0 || i - last >= MIN_PEAK_GAP)) {
                peaks++;
                if (first < 0) {
                    first = i;
                }
                last = i;
            }
        }
        if (peaks < 2) {
            return 0;
        }
        return Math.round(60f * SAMPLE_RATE * (peaks - 1) / (last - first));
    }
}
