/*
 * Checks that Utils.versionCompare returns true when the first version is lower, comparing number
 * by number and ignoring the leading letter's case (1.10 below 2.0, 9 below 10).
 */
package com.selmerex.motion.bluetooth;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void versionCompareGoesSegmentBySegment() {
        assertTrue(Utils.versionCompare("V1.10", "v2.0"));
        assertFalse(Utils.versionCompare("V2.0", "v1.10"));
        assertTrue(Utils.versionCompare("V1.2.3.4.5.6.7.8.9", "v1.2.3.4.5.6.7.8.10"));
    }
}
