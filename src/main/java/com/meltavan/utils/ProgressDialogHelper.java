/*
 * Shows and hides a single app-wide progress dialog held in a static field, and checks network
 * connectivity, with a toast when there is none. showProgress dismisses any earlier dialog before
 * creating a new one, so dismissProgress acts on the latest.
 */
package com.meltavan.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.Window;

import com.meltavan.R;

public class ProgressDialogHelper {
    public static Dialog progressDialog;
    public static void dismissProgress() {
        try {
            // Does nothing when no dialog was made or it is already closed. Dismissal errors are
            // printed, not thrown.
            if (progressDialog!=null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public static boolean   checkInternet(Context context){
        if (isNetworkAvailable(context)){
            return true;
        }else {
            ToastUtils.showToast(context,"No Internet Connection");
            return false;
        }

    }
    /**
     * Returns false for a null context, when there is no active network, or when the network is
     * neither connected nor connecting. It returns true only when the active network is connected
     * or connecting.
     */
    private static boolean isNetworkAvailable(Context context) {
        boolean isAvailable=false;
        if(context!=null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if(connectivityManager.getActiveNetworkInfo()!=null) {
                if (connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting()) {
                    isAvailable=true;
                }else isAvailable=false;
            }
        }
        return isAvailable;
    }

    public static void showProgress(Context context) {
        try {
            // A dialog still showing from an earlier call is closed first, so none is left behind.
            dismissProgress();
            progressDialog = new Dialog(context);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.progressbar_dialog_custom);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Neither Back nor an outside tap closes it, so it stays up until dismissed through
            // code.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            progressDialog.show();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
