/*
 * Static helpers: one compares "v"-prefixed dotted version strings, one raises the last hex byte
 * of a MAC string by one, and one turns bytes into upper-case hex.
 */
package com.selmerex.motion.bluetoothkct;

public class Utils {

    /**
     * 两个版本号比较大小
     * @return  当v1 小于v2 的时候，返回true， 否则返回false
     */
    public static boolean versionCompare(String v1, String v2) {

        boolean result = false;

        // Null or empty input returns false instead of throwing.
        if(null == v1 || null == v2 || v1.equals("") || v2.equals("")){
            //前提是待比较的版本号都是正常的才进行比较
            return result;
        }

        // Both strings must start with V or v, in either case, or the result is false.
        if( !((v1.substring(0,1).equals("V") || v1.substring(0,1).equals("v"))
                && (v2.substring(0,1).equals("V") || v2.substring(0,1).equals("v")) )
        ){
            //前提待比较的版本号第一个字符都为字母v
            return result;
        }


        String tv1 = v1.substring(1, v1.length());
        String tv2 = v2.substring(1, v2.length());

        // The parts between the dots compare one by one as numbers, a missing part counting as 0,
        // so "V2.0" against "v1.10" compares 2 with 1.
        String[] v1Array = tv1.split("\\.");
        String[] v2Array = tv2.split("\\.");


        for(int i=0; i< Math.max(v1Array.length, v2Array.length); i++){
            // A part that is not a plain integer throws NumberFormatException.
            int p1 = i < v1Array.length ? Integer.parseInt(v1Array[i]) : 0;
            int p2 = i < v2Array.length ? Integer.parseInt(v2Array[i]) : 0;
            // Equal versions fall through with false, e.g. "V1.2" against "v1.2.0" compares 1=1,
            // 2=2, 0=0.
            if (p1 != p2){
                result= p1 < p2;
                break;
            }
        }

        return result;
    }


    public static String getNewMac(String mac){

        // Expects the last two characters to be hex digits; there is no check that they are.
        String macPrefix=mac.substring(0,mac.length()-2);
        String lastTwoDigits=mac.substring(mac.length()-2);
        lastTwoDigits=Integer.toHexString(Integer.parseInt(lastTwoDigits,16)+1).toUpperCase();

        // "FF" becomes 0x100, "100", cut to "00" with no carry into the byte before it; "09"
        // becomes "A", padded to "0A".
        if (lastTwoDigits.length()==3)
        {
            lastTwoDigits=lastTwoDigits.substring(1,3);
        }
        else if (lastTwoDigits.length()==1)
        {
            lastTwoDigits="0"+lastTwoDigits;
        }


        return macPrefix+lastTwoDigits;
    }


    private static final char[] hexArray = "0123456789ABCDEF".toCharArray();
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            // The mask stops sign extension, so byte -1 becomes 0xFF and prints "FF"; an empty
            // array gives "".
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }


}
