/*
 * Holds app-wide mutable state in static fields: preference key names, currentKm starting at 0.0
 * against milestoneKm 1.0, and status flags.
 */
package com.meltavan.utils;

public class AppState {
    public static String paymentDateKey = "payment_date";
    public static String lastKmDateKey = "last_km_date";
    public static String lastApiCallKmKey = "last_api_call_km";
    public static Double milestoneKm= 1.0,currentKm=0.0;
    public static boolean redeemNoticeShown=false,isWalking =false,milestoneReached =false;
    public static String loginSource;
}
