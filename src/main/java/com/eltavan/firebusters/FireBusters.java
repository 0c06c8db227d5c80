package com.eltavan.firebusters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.android.vending.billing.BillingService;
import com.eltavan.libraryInterface.hdNativeInterface;
import com.eltavan.libraryInterface.hdSoundPlayer;
import com.eltavan.libraryInterface.hdUtil;
import com.flurry.android.FlurryAgent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game's activity. Intro starts it once the resources are extracted. The engine draws into its
 * GLSurfaceView, and this activity is that view's renderer.
 */
public class FireBusters extends Activity implements GLSurfaceView.Renderer {
    public static final String TAG = FireBusters.class.getSimpleName();

    private final static String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";

    /**
     * The running game, through which Natives reaches the activity.
     */
    public static FireBusters instance = null;

    /**
     * Runnables posted here run on the activity's main thread.
     */
    public final Handler m_Handler = new Handler();

    private GLSurfaceView m_GLView;
    private final BillingService m_Billing = new BillingService();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        instance = this;

        hdUtil.SetDefaultScreenMode(this);
        new FlurryAgent.Builder().build(this, FLURRY_API_KEY);

        Natives.InitializeLibrary();
        hdNativeInterface.m_resourcePath = Intro.mResourcePath;
        hdSoundPlayer.CreateInstance(this);

        m_GLView = new GLSurfaceView(this);
        m_GLView.setRenderer(this);
        setContentView(m_GLView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        m_GLView.onPause();
        Natives.OnGamePause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        m_GLView.onResume();
        Natives.OnGameResume();
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Natives.OnGameInitialize(width, height);
    }

    public void onDrawFrame(GL10 gl) {
        Natives.OnGameUpdate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Natives.OnGameTouchEvent(event.getActionMasked(), event.getPointerCount(), event.getX(), event.getY());
        return true;
    }

    /**
     * Back goes to the engine, which asks for the exit dialog when it wants to quit. The volume keys
     * change the music stream that the game's sounds play on.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:
                Natives.OnGameBack();
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                hdSoundPlayer.GetInstance().SetMediaVolumeUp();
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                hdSoundPlayer.GetInstance().SetMediaVolumeDown();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks whether to quit. Yes destroys the application, no only closes the dialog.
     */
    public void PopDialogExitGame(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setMessage("Quit the game?");
        builder.setCancelable(false);

        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                hdUtil.DestroyApplication(FireBusters.this);
            }
        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Asks the store to buy item nIAPListIdx. The answer goes to the engine, and the next purchase
     * may start.
     */
    public void purchaseCash(int nIAPListIdx){
        m_Billing.purchase(nIAPListIdx, new BillingService.OnPurchaseFinishedListener() {
            public void onPurchaseFinished(boolean bPaid, int nItemIdx) {
                Natives.OnIAPComplete(bPaid, nItemIdx);
                Natives.m_nCurrIAPListIdx = -1;
            }
        });
    }
}
