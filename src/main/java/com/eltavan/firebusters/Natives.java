/*
 * Connects the native FireBusters library and the Java side through static members. Native code
 * calls the static methods here to reach FireBusters.instance, and most of them post their work to
 * its m_Handler instead of running on the caller's thread. Java calls the native methods declared
 * at the end. Two static fields keep the exit dialog and the purchase dialog from opening more
 * than once.
 */
package com.eltavan.firebusters;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class Natives {
    public static final String TAG = Natives.class.getSimpleName();
    public static final String ApplicationLibraryName = "FireBusters";

    /**
     * Set once the exit dialog is posted; nothing in this class clears it, so later OnGameDestroy
     * calls do nothing.
     */
    static boolean m_bActivatedExitDialog = false;
    /**
     * -1 means no purchase is pending; while it holds any other index, popPurchaseDlg ignores new
     * requests.
     */
    public static int m_nCurrIAPListIdx = -1;

    private Natives(){}

    /**
     * Must run before any native method below is called, since those methods resolve against the
     * loaded library.
     */
    public static void InitializeLibrary(){

        try{
            System.loadLibrary(ApplicationLibraryName);
        }catch(Exception e){ Log.w(TAG, "Application Library Load Failed!"); }
    }

    public static void OnGameDestroy(){
        if(!m_bActivatedExitDialog){
            // The dialog is built in a runnable posted to the game's handler, not on the native
            // caller's thread.
            FireBusters.instance.m_Handler.post(new Runnable(){
                @Override
                public void run() { FireBusters.instance.PopDialogExitGame(); }
            });
            m_bActivatedExitDialog = true;
        }
    }

    public static void popPurchaseDlg(final int nIAPListIdx){
        if(Natives.m_nCurrIAPListIdx==-1){
            FireBusters.instance.purchaseCash(nIAPListIdx);
            // The index is stored after purchaseCash returns, which blocks further purchase
            // requests.
            Natives.m_nCurrIAPListIdx = nIAPListIdx;
        }
    }

    public static boolean IsLanguageSetKOR(){

        // Compares the locale's country code, not its language, so a Korean-language locale with
        // another region gives false.
        return FireBusters.instance.getResources().getConfiguration ().locale.getCountry().equals("KR");
    }

    public static void OpenURL(final String strURL){
        // Opens the URL through an ACTION_VIEW intent started from the game activity on its
        // handler thread.
        FireBusters.instance.m_Handler.post(new Runnable(){
            @Override
            public void run() {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(strURL));
                FireBusters.instance.startActivity(i);
            }
        });
    }

    public static void FlurryAgent_logEvent(final String eventId, final boolean bTimeCheck){
        // Like the other Flurry calls here, this one is posted to the handler, so events reach
        // Flurry.GetInstance() in posting order.
        FireBusters.instance.m_Handler.post(new Runnable(){
            @Override
            public void run() {
                Flurry.GetInstance().logEvent(eventId, bTimeCheck);
            }
        });
    }

    public static void FlurryAgent_logEvent(final String eventId, final String key, final String value,
                                                                                        final boolean bSend, final boolean bTimeCheck){
        FireBusters.instance.m_Handler.post(new Runnable(){
            @Override
            public void run() {
                Flurry.GetInstance().logEvent(eventId, key, value, bSend, bTimeCheck);
            }
        });
    }
    public static void FlurryAgent_endTimedEvent(final String eventId){
        FireBusters.instance.m_Handler.post(new Runnable(){
            @Override
            public void run() {
                Flurry.GetInstance().endTimedEvent(eventId);
            }
        });
    }

    /* Native methods*/
    public static native void OnGameInitialize(int nWidth, int nHeight);
    /**
     * Native entry points implemented in the loaded library; calling one before InitializeLibrary
     * has loaded it fails to link.
     */
    public static native void OnGameUpdate();
    public static native void OnGamePause();
    public static native void OnGameResume();
    public static native void OnGameBack();

    public static native void OnGameTouchEvent(int nType, int nCount, float fPosX, float fPosY);
    /**
     * Reports a purchase result and its item index back to native code.
     */
    public static native void OnIAPComplete(boolean bSuccess, int nItemIdx);
}
