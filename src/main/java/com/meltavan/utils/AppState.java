package com.meltavan.utils;

public class AppState {
    public static String paymentDateKey = "payment_date";
    public static String lastKmDateKey = "last_km_date";
    public static String lastApiCallKmKey = "last_api_call_km";
    public static Double defaultRate= 1.0,initialBalance=0.0;
    public static boolean isRegistered=false,isPaid =false,isDebug =false;
    public static String lastUpdateSource;
}
