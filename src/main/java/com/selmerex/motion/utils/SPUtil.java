/*
 * Wraps the app's default SharedPreferences in static helpers that read and write strings,
 * numbers, booleans, Java-serialized objects and a numbered string list. init stores the
 * preferences handle and has to run before any other call, since every method except getString
 * dereferences it directly. Each write takes a fresh editor, applies one change and commits it
 * synchronously. Objects pass through Object2String and String2Object as Base64 text of their
 * serialized bytes.
 */
package com.selmerex.motion.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class SPUtil {
    private static SharedPreferences mSharedPreferences;
    /**
     * Each write method overwrites this with a new editor, so it carries no state from one call to
     * the next.
     */
    private static SharedPreferences.Editor mEditor;

    public static void init(Context context) {
        // Only the first call takes effect; later calls, even with a different Context, keep the
        // handle already stored.
        if (mSharedPreferences == null) {
            mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    /**
     * 移除某个key值已经对应的值
     */
    public static void removeKey(String key) {
        mEditor = mSharedPreferences.edit();
        mEditor.remove(key);
        // commit writes synchronously on the calling thread, and its boolean result is ignored
        // here, so a failed write goes unreported.
        mEditor.commit();
    }

    /**
     * 清除所有数据
     */
    public static void removeAll() {
        mEditor = mSharedPreferences.edit();
        // clear drops every key in the default preferences, including the search-list entries and
        // any saved objects.
        mEditor.clear();
        mEditor.commit();
    }

    //String
    public static void commitString(String key, String str) {
        mEditor = mSharedPreferences.edit();
        mEditor.putString(key, str);
        mEditor.commit();
    }

    public static String getString(String key, String defaultStr) {
        if (mSharedPreferences != null)
            return mSharedPreferences.getString(key, defaultStr);
        // Reached only before init, and it returns an empty string rather than defaultStr.
        return "";
    }

    //Int
    public static void commitInt(String key, int value) {
        mEditor = mSharedPreferences.edit();
        mEditor.putInt(key, value);
        mEditor.commit();
    }

    public static int getInt(String key, int defaultInt) {
        return mSharedPreferences.getInt(key, defaultInt);
    }

    //Long
    public static void commitLong(String key, long value) {
        mEditor = mSharedPreferences.edit();
        mEditor.putLong(key, value);
        mEditor.commit();
    }

    public static long getLong(String key, long defaultLong) {
        return mSharedPreferences.getLong(key, defaultLong);
    }

    // boolean
    public static void commitBoolean(String key, boolean value) {
        mEditor = mSharedPreferences.edit();
        mEditor.putBoolean(key, value);
        mEditor.commit();
    }

    /**
     * Returns a Boolean boxed from the primitive result, so it is never null.
     */
    public static Boolean getBoolean(String key, boolean defaultBoolean) {
        return mSharedPreferences.getBoolean(key, defaultBoolean);
    }


    /**
     * 把对象存储到SharePreferences中
     *
     * @param object 这个对象必须序列化：例如类A里面使用对象B，那么B也必须序列化
     */
    private static String Object2String(Object object) {
        ObjectOutputStream oos = null;
        String obj2String = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            // 将对象放到OutputStream中
            // 将对象转换成byte数组，并将其进行base64编码
            byte[] bytes = baos.toByteArray();
            // Base64.DEFAULT output is ASCII text with line breaks, so the platform charset gives
            // the same characters, and String2Object decodes it with the same flag.
            obj2String = new String(Base64.encode(bytes, Base64.DEFAULT));
            oos.close();
            return obj2String;
        } catch (IOException e) {
            e.printStackTrace();
            // If serialization fails, for example because a field is not serializable, the result
            // is null and saveObject passes that null to putString.
            return null;
        }
    }

    /**
     * 从SharePreferences中读取对应的值并转换为对象
     */
    private static Object String2Object(String key) {
        ByteArrayInputStream bais;
        Object object = null;
        // The argument is the Base64 text that getObject read, and decoding it reverses
        // Object2String's encoding before deserializing.
        byte[] base64 = Base64.decode(key.getBytes(), Base64.DEFAULT);
        bais = new ByteArrayInputStream(base64);
        ObjectInputStream ois;
        try {
            ois = new ObjectInputStream(bais);
            object = ois.readObject();
            ois.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    //保存对象到SharedPreferences
    public static void saveObject(String key, Object object) {
        String encoded = Object2String(object);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(key, encoded);
        editor.commit();
    }

    //获取保存的对象
    public static Object getObject(String key) {
        Object object = null;
        // A missing key gives null and skips deserialization, so the caller gets null both when
        // nothing was saved and when reading fails.
        String encoded = mSharedPreferences.getString(key, null);
        if (encoded != null) {
            object = String2Object(encoded);
        }
        return object;
    }

    /**
     * Stores a plain boolean the same way commitBoolean does, and getRingingstate reads it back.
     */
    public static void setRingingstate(String key, boolean value) {
        mEditor = mSharedPreferences.edit();
        mEditor.putBoolean(key, value);
        mEditor.commit();
    }

    public static boolean getRingingstate(String key, boolean defaultBoolean) {
        return mSharedPreferences.getBoolean(key, defaultBoolean);
    }

    public static void saveArrayList(ArrayList list, String str) {
        // Removes every element equal to str from the caller's own list. After a removal, i--
        // rechecks the same index, because later elements shift left and adjacent duplicates would
        // otherwise be skipped. Example: [a, b, a] with str a leaves [b].
        if (list.size() != 0 && list.contains(str)) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).equals(str)) {
                    list.remove(i--);
                }
            }
        }
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // searchNums bounds the read in getSearchArrayList, so item_ keys at or past the new size,
        // left from a longer earlier list, stay stored but are never read.
        editor.putInt("searchNums", list.size());
        for (int i = 0; i < list.size(); i++) {
            // Concatenating with an empty string turns each element into text, and a null element
            // becomes the string null.
            editor.putString("item_" + i, list.get(i) + "");
        }
        editor.commit();
    }

    public static ArrayList<String> getSearchArrayList() {
        ArrayList<String> arrayList = new ArrayList<>();
        int listSize = mSharedPreferences.getInt("searchNums", 0);
        for (int i = 0; i < listSize; i++) {
            // A missing item_ key adds a null entry, so the returned list always has searchNums
            // elements.
            String item = mSharedPreferences.getString("item_" + i, null);
            arrayList.add(item);
        }
        return arrayList;
    }

}
