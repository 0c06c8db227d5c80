/*
 * Drives the game activity and checks, as text in the engine log, what reaches the engine.
 * startGame passes Intro's licence check, builds FireBusters from the intent Intro starts and
 * empties the log, so the log holds only what each test causes. Work posted to the main looper
 * runs only when idle() is called.
 */
package com.eltavan.firebusters;

import static com.eltavan.firebusters.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.android.vending.billing.BillingService;
import com.eltavan.libraryInterface.hdSoundPlayer;

import com.flurry.android.FlurryAgent;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class FireBustersTest {
    private ActivityController<FireBusters> controller;
    private FireBusters game;

    @Before
    public void setUp() throws Exception {
        prepareDevice(500);
        controller = startGame();
        game = controller.get();
    }

    private void key(int keyCode) {
        // A full press, down then up, then idle, so that anything the key posts (such as the exit
        // dialog) has run before the test looks.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle();
    }

    @Test
    public void rendererDrivesTheEngine() throws Exception {
        GLSurfaceView view = (GLSurfaceView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        // The renderer is a private field of GLSurfaceView, so reflection reads it; onCreate set
        // it to the activity itself.
        Field rendererField = GLSurfaceView.class.getDeclaredField("mRenderer");
        rendererField.setAccessible(true);
        GLSurfaceView.Renderer renderer = (GLSurfaceView.Renderer) rendererField.get(view);
        // FireBusters ignores the GL objects, so null works here; the view's laid-out size goes to
        // OnGameInitialize before the first OnGameUpdate.
        renderer.onSurfaceChanged(null, view.getWidth(), view.getHeight());
        renderer.onDrawFrame(null);
        assertTrue(view.getWidth() > 0);
        assertEquals("OnGameInitialize(" + view.getWidth() + ", " + view.getHeight() + ")\nOnGameUpdate()\n", engineLog());
    }

    @Test
    public void touchPauseAndResumeReachTheEngine() throws Exception {
        // ACTION_DOWN at (12, 34) is logged as masked action 0, one pointer, then the coordinates;
        // the pause and resume calls must follow in that order.
        game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 12f, 34f, 0));
        controller.pause();
        controller.resume();
        assertEquals("OnGameTouchEvent(0, 1, 12, 34)\nOnGamePause()\nOnGameResume()\n", engineLog());
    }

    @Test
    public void backAsksOnceToQuitAndYesExits() throws Exception {
        key(KeyEvent.KEYCODE_BACK);
        AlertDialog dialog = shownDialog();
        assertNotNull(dialog);
        // No only dismisses the dialog, so the game keeps running.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(game.isFinishing());

        key(KeyEvent.KEYCODE_BACK);
        // The second back still reaches the engine, but no dialog shows this time.
        assertNull(shownDialog());
        assertEquals("OnGameBack()\nOnGameBack()\n", engineLog());

        // The kept dialog is shown again so that yes can be tested, and yes finishes the activity.
        dialog.show();
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
    }

    @Test
    public void volumeKeysChangeTheMusicStream() throws Exception {
        AudioManager audio = musicOf(hdSoundPlayer.GetInstance());
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
        key(KeyEvent.KEYCODE_VOLUME_UP);
        // Each key moves the music stream one step: from 6 up to 7, then down twice to 5.
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void openUrlStartsAView() {
        Natives.OpenURL("http://www.eltavan.com/");
        // Idle runs the posted request, which must start an ACTION_VIEW intent that carries the
        // address as its data.
        idle();
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.eltavan.com/", view.getDataString());
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void onlyAKoreanCountryIsKOR() {
        assertTrue(Natives.IsLanguageSetKOR());
        RuntimeEnvironment.setQualifiers("ko-rUS");
        // Korean language with US as the country answers false.
        assertFalse(Natives.IsLanguageSetKOR());
    }

    @Test
    public void purchaseIsAnsweredUnpaidAndOneAtATime() throws Exception {
        Natives.popPurchaseDlg(2);
        // Index 2 is still pending, so this request is dropped. Idle then delivers the single
        // unpaid answer, and the listener resets the index to -1.
        Natives.popPurchaseDlg(3);
        assertEquals(2, Natives.m_nCurrIAPListIdx);
        idle();
        assertEquals("OnIAPComplete(false, 2)\n", engineLog());
        assertEquals(-1, Natives.m_nCurrIAPListIdx);
    }

    @Test
    public void paidPurchaseReachesTheEngine() throws Exception {
        Field paid = BillingService.class.getDeclaredField("m_bPaid");
        paid.setAccessible(true);
        // BillingService answers with its static m_bPaid; finally restores false for the tests
        // that follow.
        paid.set(null, true);
        try {
            Natives.popPurchaseDlg(1);
            idle();
            assertEquals("OnIAPComplete(true, 1)\n", engineLog());
        } finally {
            paid.set(null, false);
        }
    }

    @Test
    public void analyticsReachFlurryAgent() throws Exception {
        // The static mock covers FlurryAgent only inside this block. Natives posts the calls to
        // the game's handler on the main thread, so idle must run before verifying.
        try (MockedStatic<FlurryAgent> agent = Mockito.mockStatic(FlurryAgent.class)) {
            Natives.FlurryAgent_logEvent("start", false);
            Natives.FlurryAgent_logEvent("stage", "k1", "v1", false, true);
            // The first stage call only gathers k1. This one adds k2 and sends, so a single
            // logEvent carries both, and verifyNoMoreInteractions shows that nothing was sent
            // early.
            Natives.FlurryAgent_logEvent("stage", "k2", "v2", true, true);
            Natives.FlurryAgent_endTimedEvent("stage");
            idle();
            Map<String, String> params = new HashMap<String, String>();
            params.put("k1", "v1");
            params.put("k2", "v2");
            agent.verify(() -> FlurryAgent.logEvent("start", false));
            agent.verify(() -> FlurryAgent.logEvent("stage", params, true));
            agent.verify(() -> FlurryAgent.endTimedEvent("stage"));
            agent.verifyNoMoreInteractions();
        }
    }
}
