/*
 * Looks up resource IDs by name at run time through Resources.getIdentifier, so the SDK's layouts,
 * strings and drawables are found in whichever package hosts them. init stores the context's
 * package name and Resources in static fields and must run before any other call, because every
 * lookup dereferences resources. Each typed getter passes a fixed type string; getString, getInt
 * and getIntArray combine a lookup with a read. HfaxActivity calls init first thing in onCreate.
 */
package com.ixremex.hfaxsdk.tools;

import android.content.Context;
import android.content.res.Resources;

public class HfaxResIDFinder {
    /**
     * Type names passed as the defType argument of getIdentifier.
     */
    public static final String layout = "layout";
    public static final String string = "string";
    public static final String array = "array";
    public static final String integerArray = "integer-array";
    public static final String drawable = "drawable";
    public static final String mipmap = "mipmap";
    public static final String color = "color";
    public static final String style = "style";
    public static final String dimen = "dimen";
    public static final String id = "id";
    public static final String attr = "attr";
    public static final String styleable = "styleable";
    public static final String integer = "integer";
    public static final String bool = "bool";
    public static final String animator = "animator";
    public static final String interpolator = "interpolator";
    public static final String menu = "menu";
    public static final String raw = "raw";
    public static final String anim = "anim";
    public static final String xml = "xml";
    public static final String stringArray = "string-array";

    /**
     * This default holds only until init replaces it with the host context's package, so lookups
     * then target the host app's resources.
     */
    public static String packageName = "com.ixremex.hfaxsdk";
    /**
     * Null until init runs; every method here except init dereferences it.
     */
    public static Resources resources;

    /**
     * Later calls overwrite both fields, so the last context given wins.
     */
    public static void init(Context mContext) {
        packageName = mContext.getPackageName();
        resources = mContext.getResources();
    }

    /**
     * Adds 0.5 before truncating, which rounds to the nearest pixel: at density 2.75, 10 dip gives
     * 27.5 + 0.5 = 28.
     */
    public static int dipToPixels(int dip) {
        float density = resources.getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    /**
     * getIdentifier returns 0 when the host has no drawable with this name.
     */
    public static int getAppIcon() {
        return getResDrawableID("hfax_icon_hfax_app");


    }

    public static String getAppName() {
        return getString("app_name");
    }

    /**
     * If the name is missing, the lookup yields 0 and getInteger then throws
     * Resources.NotFoundException.
     */
    public static int getInt(String name) {
        int id = getResIntID(name);
        return resources.getInteger(id);
    }

    public static int[] getIntArray(String name) {
        int id = getResIntArrayID(name);
        return resources.getIntArray(id);
    }

    public static int getResAnimatorID(String name) {
        return resources.getIdentifier(name, animator, packageName);
    }

    public static int getResAnimID(String name) {
        return resources.getIdentifier(name, anim, packageName);
    }

    public static int getResArrayID(String name) {
        return resources.getIdentifier(name, array, packageName);
    }

    public static int getResAttrID(String name) {
        return resources.getIdentifier(name, attr, packageName);
    }

    public static int getResBoolID(String name) {
        return resources.getIdentifier(name, bool, packageName);
    }

    public static int getResColorID(String name) {
        return resources.getIdentifier(name, color, packageName);
    }

    public static int getResDimenID(String name) {
        return resources.getIdentifier(name, dimen, packageName);
    }

    public static int getResDrawableID(String name) {
        return resources.getIdentifier(name, drawable, packageName);
    }

    /**
     * General form of the lookup; each typed getter is this call with a fixed defType.
     */
    public static int getResID(String name, String defType) {
        return resources.getIdentifier(name, defType, packageName);
    }

    public static int getResIdID(String name) {
        return resources.getIdentifier(name, id, packageName);
    }

    public static int getResIntArrayID(String name) {
        return resources.getIdentifier(name, integerArray, packageName);
    }

    public static int getResIntID(String name) {
        return resources.getIdentifier(name, integer, packageName);
    }

    public static int getResInterpolatorID(String name) {
        return resources.getIdentifier(name, interpolator, packageName);
    }

    public static int getResLayoutID(String name) {
        return resources.getIdentifier(name, layout, packageName);
    }

    public static int getResMenuID(String name) {
        return resources.getIdentifier(name, menu, packageName);
    }

    public static int getResMipmapID(String name) {
        return resources.getIdentifier(name, mipmap, packageName);
    }

    public static int getResRawID(String name) {
        return resources.getIdentifier(name, raw, packageName);
    }

    public static int getResStringArrayID(String name) {
        return resources.getIdentifier(name, stringArray, packageName);
    }

    public static int getResStringID(String name) {
        return resources.getIdentifier(name, string, packageName);
    }

    public static int getResStyleableID(String name) {
        return resources.getIdentifier(name, styleable, packageName);
    }

    public static int getResStyleID(String name) {
        return resources.getIdentifier(name, style, packageName);
    }

    public static int getResXmlID(String name) {
        return resources.getIdentifier(name, xml, packageName);
    }

    /**
     * As with getInt, a missing name gives id 0, and getString then throws
     * Resources.NotFoundException.
     */
    public static String getString(String name) {
        int id = getResStringID(name);
        return resources.getString(id);
    }
}
