/*
 * Checks that Utils.versionCompare is true for a lower first version and false for a higher one,
 * so 1.10 ranks below 2.0.
 */
package com.selmerex.motion.bluetoothkct;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void versionCompareGoesPartByPart() {
        assertTrue(Utils.versionCompare("V1.10", "v2.0"));
        assertFalse(Utils.versionCompare("V2.0", "v1.10"));
    }
}
