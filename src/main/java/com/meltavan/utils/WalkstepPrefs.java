/*
 * Reads and writes user data and settings in one private SharedPreferences file named Walkstep,
 * with one key per value. Getters return false, zero or an empty string when a key is missing, and
 * most accessors catch exceptions and fall back to that default. Writes use apply, so a new value
 * is readable at once in this process while the disk write happens in the background. Whether the
 * passed context or the application context is used, the same file is reached. clearAll wipes
 * every key, including the login flag.
 */
package com.meltavan.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class WalkstepPrefs {
    public static boolean isLoggedIn(Context context) {

        // Unlike most accessors this has no try block, so a null context throws. It defaults to
        // false when the flag was never set.
        return context.getSharedPreferences("Walkstep", Context.MODE_PRIVATE).getBoolean("islogin", false);
    }

    /**
     * Stores the flag that isLoggedIn reads. If an exception occurs, it is printed and the write
     * is skipped.
     */
    public static void setLoggedIn(Context context, boolean isLoggedin) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("Walkstep", Context.MODE_PRIVATE).edit();
            editor.putBoolean("islogin", isLoggedin);
            editor.apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stored as an int under redeemAmount, and getRedeemAmount returns 0 until this runs.
     */
    public static void setRedeemAmount(Context context, int amt) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("Walkstep", Context.MODE_PRIVATE).edit();
            editor.putInt("redeemAmount", amt);
            editor.apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static int getRedeemAmount(Context context) {
        int redeem = 0;
        try {
            // Read through the application context. If the key holds another type, getInt throws
            // ClassCastException, which is caught and gives 0.
            redeem = context.getApplicationContext().getSharedPreferences("Walkstep", Context.MODE_PRIVATE).getInt("redeemAmount", 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return redeem;
    }

    public static void setSteps(Context context, float steps) {
        // There is no try block here, so failures reach the caller. The value is stored as a float
        // under DISTANCE, the key getSteps reads.
        SharedPreferences.Editor editor = context.getSharedPreferences("Walkstep", Context.MODE_PRIVATE).edit();
        editor.putFloat("DISTANCE", steps);
        editor.apply();

    }

    public static float getSteps(Context context) {
        float steps = 0;
        try {
            // Returns 0 both when nothing was stored and when reading fails, so callers cannot
            // tell the two apart.
            steps = context.getSharedPreferences("Walkstep", Context.MODE_PRIVATE).getFloat("DISTANCE", 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return steps;
    }

    public static int getAdTimer(Context context) {
        int adtimer = 0;
        try {
            adtimer = context.getApplicationContext().getSharedPreferences("Walkstep", Context.MODE_PRIVATE).getInt("adtimer", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adtimer;
    }

    /**
     * The timer is kept as an int under adtimer, and getAdTimer gives 0 before the first write.
     */
    public static void setAdTimer(Context context, int timer) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("Walkstep", Context.MODE_PRIVATE).edit();
            editor.putInt("adtimer", timer);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setCalory(Context context, long calory) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Walkstep", Context.MODE_PRIVATE).edit();
        // There is no try block, so errors propagate to the caller. The value is stored as a long,
        // which getCalory reads with getLong.
        editor.putLong("CALORY", calory);
        editor.apply();
    }

    public static long getCalory(Context context) {
        long calory = 0;
        try {
            calory = context.getSharedPreferences("Walkstep", Context.MODE_PRIVATE).getLong("CALORY", 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return calory;
    }

    /**
     * getCaloryPref returns 0 when nothing was stored, so 0 is the unit callers see before any
     * choice is saved.
     */
    public static void setCaloryPref(Context context, int unit) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("Walkstep", Context.MODE_PRIVATE).edit();
            editor.putInt("CALORYPREF", unit);
            editor.apply();
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * As with the calorie unit, getDistancePref returns 0 until this runs.
     */
    public static void setDistancePref(Context context, int unit) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("Walkstep", Context.MODE_PRIVATE).edit();
            editor.putInt("DISTANCEPREF", unit);
            editor.apply();
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    public static int getCaloryPref(Context context) {
        int unit = 0;
        try {
            unit = context.getApplicationContext().getSharedPreferences("Walkstep", Context.MODE_PRIVATE).getInt("CALORYPREF", 0);
        } catch (Exception ex) {

            ex.printStackTrace();
        }
        return unit;
    }

    public static int getDistancePref(Context context) {
        int unit = 0;
        try {
            unit = context.getApplicationContext().getSharedPreferences("Walkstep", Context.MODE_PRIVATE).getInt("DISTANCEPREF", 0);
        } catch (Exception ex) {

            ex.printStackTrace();
        }
        return unit;
    }

    /**
     * Like setCalory, this has no try block, so errors reach the caller.
     */
    public static void setHeart(Context context, long heart) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Walkstep", Context.MODE_PRIVATE).edit();
        editor.putLong("HEART", heart);
        editor.apply();
    }

    /**
     * Read as a long from HEART, matching setHeart. Returns 0 when unset or unreadable.
     */
    public static long getHeart(Context context) {
        long heart = 0;
        try {
            heart = context.getSharedPreferences("Walkstep", Context.MODE_PRIVATE).getLong("HEART", 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return heart;
    }

    /**
     * No try block here either, so a failed write throws to the caller.
     */
    public static void setStepCoin(Context context, int stepcoin) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Walkstep", Context.MODE_PRIVATE).edit();
        editor.putInt("STEPCOIN", stepcoin);
        editor.apply();
    }

    public static int getStepCoin(Context context) {
        int stepcoin = 0;
        try {
            stepcoin = context.getSharedPreferences("Walkstep", Context.MODE_PRIVATE).getInt("STEPCOIN", 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return stepcoin;
    }

    public static void setName(Context context, String name) {
        try {
            SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("Walkstep", Context.MODE_PRIVATE).edit();
            // Passing null removes the key, after which getName returns the empty default.
            editor.putString("name", name);
            editor.apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static String getName(Context context) {
        String name = "";
        try {
            name = context.getApplicationContext().getSharedPreferences("Walkstep", Context.MODE_PRIVATE).getString("name", "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return name;
    }

    /**
     * Uses the passed context directly, but this is the same file getEmail reads through the
     * application context.
     */
    public static void setEmail(Context context, String email) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("Walkstep", Context.MODE_PRIVATE).edit();
            editor.putString("email", email);
            editor.apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Read back through getPref with the key mob, since it uses the same file and key.
     */
    public static void setMob(Context context, String mob) {
        try {
            SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("Walkstep", Context.MODE_PRIVATE).edit();
            editor.putString("mob", mob);
            editor.apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static String getEmail(Context context) {
        String email = "";
        try {
            email = context.getApplicationContext().getSharedPreferences("Walkstep", Context.MODE_PRIVATE).getString("email", "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return email;
    }

    /**
     * Returns an empty string when setAddress never ran or the stored value is not a string.
     */
    public static String getAddress(Context context) {
        String address = "";
        try {
            address = context.getApplicationContext().getSharedPreferences("Walkstep", Context.MODE_PRIVATE).getString("address", "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return address;
    }

    public static void setAddress(Context context, String address) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("Walkstep", Context.MODE_PRIVATE).edit();
            editor.putString("address", address);
            editor.apply();
            ;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Read back through getPref with the key gender.
     */
    public static void setGender(Context context, String gender) {
        try {
            SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("Walkstep", Context.MODE_PRIVATE).edit();
            editor.putString("gender", gender);
            editor.apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Read back through getPref with the key URL; keys are case-sensitive.
     */
    public static void setUrl(Context context, String url) {
        try {
            SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("Walkstep", Context.MODE_PRIVATE).edit();
            editor.putString("URL", url);
            editor.apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public static void setFileImg(Context context, String fileimg) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("Walkstep", Context.MODE_PRIVATE).edit();
            editor.putString("FILEIMG", fileimg);
            editor.apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static String getFileImg(Context context) {
        // Starts as null, so null comes back only when reading throws. A missing key gives the
        // empty string.
        String fileimg = null;
        try {
            fileimg = context.getApplicationContext().getSharedPreferences("Walkstep", Context.MODE_PRIVATE).getString("FILEIMG", "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return fileimg;
    }

    /**
     * Stored under TOKEN, which getToken reads and clearAll removes.
     */
    public static void setToken(Context context, String token) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("Walkstep", Context.MODE_PRIVATE).edit();
            editor.putString("TOKEN", token);
            editor.apply();
            ;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static String getToken(Context context) {
        String token = "";
        try {
            // Returns an empty string when no token was saved or after clearAll ran.
            token = context.getSharedPreferences("Walkstep", Context.MODE_PRIVATE).getString("TOKEN", "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return token;
    }
    public static String getPref(Context context,String key) {
        String str = "";
        try {
            // Generic string read on the same file, so it can reach keys the typed accessors use.
            // A key holding a non-string value, such as islogin, throws ClassCastException here,
            // which is caught and yields the empty string.
            str = context.getApplicationContext().getSharedPreferences("Walkstep", Context.MODE_PRIVATE).getString(key, "");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return str;
    }

    public static void setPref(Context context, String key, String value) {
        try {
            SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("Walkstep", Context.MODE_PRIVATE).edit();
            // Writes any string key in the shared file, so a key such as name or TOKEN overwrites
            // what the typed setters stored.
            editor.putString(key,value);
            editor.apply();;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    public static void clearAll(Context context) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("Walkstep", Context.MODE_PRIVATE).edit();
            // Removes every stored value, including login state, token and counters, so later
            // getters return their defaults.
            editor.clear();
            editor.apply();;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
