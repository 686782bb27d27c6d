/*
 * Static helpers with no shared state: versionCompare reports whether one V-prefixed dotted
 * version is lower than another, getNewMac adds one to the last hex byte of a MAC string, and
 * bytesToHex writes each byte as two uppercase hex digits.
 */
package com.selmerex.motion.bluetooth;

/**
 * 用于各种方法的工具类
 */

public class Utils {

    /**
     * 版本比较
     * @param version1
     * @param version2
     * @return  true代表   version1小于version2
     */
    public static boolean versionCompare(String version1,String version2){
        boolean isVersionLess = false;
        if (version1==null||version2==null){
            return false;
        }
        if (version1.equals("")||version2.equals("")){
            return false;
        }
        // Both versions must begin with V or v; null, empty or unprefixed input gives false, the
        // same answer as not less.
        if (!((version1.substring(0, 1).equals("V")||version1.substring(0, 1).equals("v"))&&(version2.substring(0, 1).equals("V")||version2.substring(0, 1).equals("v")))){
            return false;
        }
        String new_version1 = version1.substring(1,version1.length());
        String new_version2 = version2.substring(1,version2.length());
        String[] v1 = new_version1.split("\\.");
        String[] v2 = new_version2.split("\\.");
        // Segments compare one by one as numbers, a missing one counting as 0, so "V1.10" is
        // less than "v2.0" and "V1.2" equals "v1.2.0".
        for (int i = 0;i<Math.max(v1.length,v2.length);i++){
            // Throws NumberFormatException if a segment is not numeric.
            int s1 = i<v1.length ? Integer.parseInt(v1[i]) : 0;
            int s2 = i<v2.length ? Integer.parseInt(v2[i]) : 0;
            if (s1!=s2){
                // The first differing segment decides; if every segment matches, the result stays
                // false.
                isVersionLess = s1<s2;
                break;
            }
        }
        return isVersionLess;
    }

    /**
     * 计算新的MAC地址
     * @param mac
     * @return
     */
    public static String getNewMac(String mac){
        // Only the last two characters change, and they must be hex digits or parseInt throws.
        String macPrefix = mac.substring(0,mac.length()-2);
        String lastTwoDigits = mac.substring(mac.length()-2);
        int i = Integer.parseInt(lastTwoDigits,16);
        i++;
        lastTwoDigits= Integer.toHexString(i).toUpperCase();
        // Adding one to FF gives 100, cut to 00, so the byte wraps without carrying: a MAC ending
        // EE:FF becomes EE:00, while 0A plus one gives B, padded to 0B.
        if(lastTwoDigits.length() ==3){
            lastTwoDigits=lastTwoDigits.substring(1,3);
        }else if(lastTwoDigits.length()==1){
            lastTwoDigits="0"+lastTwoDigits;
        }
        return  macPrefix+lastTwoDigits;
    }


    private static final char[] hexArray = "0123456789ABCDEF".toCharArray();
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            // Masking turns a negative byte such as -1 into 255, giving FF instead of a negative
            // array index.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }
}
