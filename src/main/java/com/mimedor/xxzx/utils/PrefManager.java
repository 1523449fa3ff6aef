/*
 * Stores app state flags in one private preferences file, and JSON-encoded objects in a second
 * file named "bean". Each instance opens the flag file once and keeps one Editor, which every
 * boolean setter reuses and commits at once. The static object helpers instead open "bean" on
 * every call. They key each entry by a class name or by the text of a Type. The Gson readers
 * return null when the key is missing or empty, or when parsing fails.
 */
package com.mimedor.xxzx.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class PrefManager {
    // Shared Preferences
    SharedPreferences pref;

    Editor editor;

    Context _context;

    // shared pref mode
    int PRIVATE_MODE = 0;

    // Shared preferences file name
    private static final String PREF_NAME = "intro_slider";

    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    private static final String IS_FIRST_WELCOME = "IsFirstWelcome";
    private static final String IS_LOGIN = "IsLogin";
    private static final String CHECK_LOGIN = "CheckLogin";
    private static final String IS_NEW = "isNew";
    public PrefManager(Context context) {
        this._context = context;
        // Mode 0 is the value of Context.MODE_PRIVATE, so the file is private to this app.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // This one Editor is shared by all the setters below; each setter commits straight away,
        // so puts never wait unsaved across calls.
        editor = pref.edit();
    }

    public void setFirstWelcome(boolean isFirstTime){
        editor.putBoolean(IS_FIRST_WELCOME, isFirstTime);
        editor.commit();
    }
    public boolean isFirstWelcome() {
        // Defaults to true, so an install that never wrote this flag counts as a first welcome
        // until the flag is set to false.
        return pref.getBoolean(IS_FIRST_WELCOME, true);
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        editor.commit();
    }

    public boolean isFirstTimeLaunch() {
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }
//    登录状态
    public void setLoginStatus(boolean status) {
        editor.putBoolean(IS_LOGIN, status);
        editor.commit();
    }

    public boolean isLogin() {
        // Defaults to false: the user counts as logged out until setLoginStatus(true) is
        // committed.
        return pref.getBoolean(IS_LOGIN, false);
    }
    public void setCheckLogin(boolean status) {
        editor.putBoolean(CHECK_LOGIN, status);
        editor.commit();
    }

    public boolean isCheckLogin() {
        return pref.getBoolean(CHECK_LOGIN, false);
    }
    public void setNew(boolean status) {
        editor.putBoolean(IS_NEW, status);
        editor.commit();
    }

    public boolean isNew() {
        return pref.getBoolean(IS_NEW, true);
    }
    private static final String BEAN = "bean";

//    存取到本地
    public static <T> T getObject(Context context, Class<T> beanClass) {
        // The key is the class's full name, e.g. "com.x.User", so this finds what
        // putObject(context, value) stored only when the value's runtime class is exactly
        // beanClass.
        String json = getString(context, getKey(beanClass), null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            T type = new Gson().fromJson(json, beanClass);
            return type;
        } catch (Exception e) {
            return null;
        }
    }
    //考虑用Type封装对象，
// 简单的来说就是Class 对象就是说你知道你要反射出来的类型，和class绑定；
// 而Type是java中所有类型的父接口
    public static <T> T getObject(Context context, Type type) {
        // A Type key comes from toString(); for a plain class that is "class com.x.User", not
        // "com.x.User", so entries written through the Class overloads and the Type overloads
        // never see each other.
        String json = getString(context, getKey(type), null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            T type2 = new Gson().fromJson(json, type);
            return type2;
        } catch (Exception e) {
            return null;
        }
    }
//存储到本地 用key-value的形式进行存储了
    public static void putObject(Context context, Object value) {
        // The value must not be null, because its runtime class supplies the key.
        putString(context, getKey(value.getClass()), new Gson().toJson(value));
    }
    public static void putObject(Context context, Object value, Type type) {
        putString(context, getKey(type), new Gson().toJson(value));
    }

    public static void removeObject(Context context, Class<?> beanClass) {
        remove(context, getKey(beanClass));
    }

    public static void removeObject(Context context, Type type) {
        remove(context, getKey(type));
    }

    public static String getKey(Type type) {
        return type.toString();
    }

    public static String getKey(Class<?> beanClass) {
        return beanClass.getName();
    }
    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(BEAN, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.remove(key);
        // commit() writes to disk synchronously before returning.
        editor.commit();
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(BEAN, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getString(Context context, String key, String defValue) {
        SharedPreferences sp = context.getSharedPreferences(BEAN, Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

}
