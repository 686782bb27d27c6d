// Stand-in for FastBle's BleScanRuleConfig (com.clj.fastble): which device names a scan reports,
// and how long a scan runs.
package com.clj.fastble.scan;

public class BleScanRuleConfig {

    private String[] names = new String[0];
    private boolean fuzzy;
    private long scanTimeOut = 10000;

    /** True when no names are set, or when name equals (fuzzy: contains) one of them. */
    public boolean matches(String name) {
        if (names.length == 0) {
            return true;
        }
        if (name == null) {
            return false;
        }
        for (String n : names) {
            if (fuzzy ? name.contains(n) : name.equals(n)) {
                return true;
            }
        }
        return false;
    }

    public long getScanTimeOut() {
        return scanTimeOut;
    }

    /**
     * Only name and time-out rules exist here. FastBle's Builder can also filter by service UUID
     * and MAC address and can set auto-connect.
     */
    public static class Builder {

        private final BleScanRuleConfig config = new BleScanRuleConfig();

        public Builder setDeviceName(boolean fuzzy, String... names) {
            config.fuzzy = fuzzy;
            config.names = names == null ? new String[0] : names.clone();
            return this;
        }

        public Builder setScanTimeOut(long timeOut) {
            config.scanTimeOut = timeOut;
            return this;
        }

        public BleScanRuleConfig build() {
            return config;
        }
    }
}
