/*
 * A static key-value store that keeps any Serializable object in SharedPreferences. setObject
 * Java-serializes the object, Base64-encodes the bytes and saves the result as a string. getObject
 * reverses this: it decodes the Base64 and reads the bytes with ObjectInputStream.
 * setApplicationContext must be called first; until then every method returns false or null. A
 * null or blank file name falls back to "global_share". Caught errors are printed and reported as
 * null or false.
 */
package com.mimedor.xxzx.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.mimedor.xxzx.common.util.Base64Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

//通用的数据访问
public class ShareDataHelper {

    /**
     * One static context is shared by every call; it is set only by setApplicationContext.
     */
    private static Context context;
    public static void setApplicationContext(Context con) {
        context = con;
    }
    private ShareDataHelper() {}
    private static Context getContext() {
        if (context == null) {
            // Only logs an error; each caller checks for null itself and returns false or null.
            Log.e(ShareDataHelper.class.getName(), "should call setApplicationContext first");
        }
        return context;
    }
//查看某个对象
    public static boolean contains(String key) {
        return contains(null, key);
    }
//查看某个对象 不为空
    public static boolean contains(String sharedPrefrencesName, String key) {
        if (key == null || getContext() == null) {
            return false;
        }

        // A blank name such as "   " trims to length 0, so it also maps to the default file.
        if (sharedPrefrencesName == null || sharedPrefrencesName.trim().length() == 0) {
            sharedPrefrencesName = getDefaultName();
        }
        boolean valueContain = false;
        try {
            valueContain = getContext().getSharedPreferences(sharedPrefrencesName, Context.MODE_PRIVATE).contains(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return valueContain;
    }

    public static Object getObject(String key) {
        return getObject(null, key);
    }
//得到某个对象
    public static Object getObject(String sharedPrefrencesName, String key) {
        if (getContext() == null) {
            return null;
        }
        if (sharedPrefrencesName == null || sharedPrefrencesName.trim().length() == 0) {
            sharedPrefrencesName = getDefaultName();
        }
        Object object = null;
        try {
            // A missing key yields null, so nothing is decoded and the method returns null.
            String retStr = getContext().getSharedPreferences(sharedPrefrencesName, Context.MODE_PRIVATE).getString(key, null);
            if (retStr != null) {
                byte[] base64Bytes = Base64Utils.decode(retStr);
                ByteArrayInputStream biStream = new ByteArrayInputStream(base64Bytes);
                ObjectInputStream oiStream = new ObjectInputStream(biStream);
                // Reading needs the stored object's class to be loadable; otherwise the
                // ClassNotFoundException is caught and null is returned.
                object = oiStream.readObject();
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return object;
    }
    //    设置某个对象
    public static boolean setObject(String key, Object object) {
        return setObject(null, key, object);
    }
//设置某个对象
    public static boolean setObject(String sharedPrefrencesName, String key,
                                    Object object) {
        boolean retFlag = false;
        try {
            // A null object returns false and does not clear an existing entry; use remove for
            // that.
            if (getContext() == null || key == null || object == null) {
                return false;
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream os = new ObjectOutputStream(bos);
            // An object that is not Serializable throws NotSerializableException, an IOException,
            // which is caught so the method returns false.
            os.writeObject(object);
            String retStrValue = new String(Base64Utils.encode(bos.toByteArray()));
            if (sharedPrefrencesName == null || sharedPrefrencesName.trim().length() == 0) {
                sharedPrefrencesName = getDefaultName();
            }
            SharedPreferences sp = getContext().getSharedPreferences(
                    sharedPrefrencesName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, retStrValue);
            // The result is commit's success flag, so true means the value reached disk.
            retFlag = editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return retFlag;
    }
//得到系统默认名字
    public static String getDefaultName() {
        return "global_share";
    }
//    去除某个
    public static boolean remove(String key) {
        return remove(null, key);
    }
//去除某个
    public static boolean remove(String sharedPrefrencesName, String key) {
        boolean retFlag = false;
        try {
            if (getContext() == null || key == null) {
                return false;
            }
            if (sharedPrefrencesName == null || sharedPrefrencesName.trim().length() == 0) {
                sharedPrefrencesName = getDefaultName();
            }
            SharedPreferences sp = getContext().getSharedPreferences(sharedPrefrencesName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(key);
            retFlag = editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retFlag;
    }

    public static <T> T getObject(String key, Class<T> object) {
        return getObject(null, key, object);
    }
//    参数类型不对 强制转换
    @SuppressWarnings("unchecked")
    public static <T> T getObject(String sharedPrefrencesName, String key,
                                  Class<T> object) {
        Object resultObject = null;
        try {
            resultObject = getObject(sharedPrefrencesName, key);
            if (resultObject != null && resultObject instanceof Object) {
                // The cast is unchecked because of erasure; if the stored object is not a T, the
                // ClassCastException appears at the caller's assignment, not here.
                return (T) resultObject;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
