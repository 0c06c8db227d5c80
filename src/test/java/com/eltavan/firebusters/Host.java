package com.eltavan.firebusters;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;

import com.eltavan.libraryInterface.hdSoundPlayer;
import com.google.android.vending.licensing.LicenseCheckerCallback;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The host's part for the tests, as a device gives it: the app's data folder, free space on the data
 * partition, and what the engine stand-in received.
 */
public class Host {
    static final File FILES = new File("/data/data/com.eltavan.firebusters/files");
    static final File ENGINE_LOG = new File(System.getenv("FIREBUSTERS_ENGINE_LOG"));

    /** A device with an empty app data folder and freeMB megabytes free. */
    public static void prepareDevice(int freeMB) throws Exception {
        FILES.mkdirs();
        for (File f : FILES.listFiles())
            f.delete();
        int blocks = freeMB * (1024 * 1024 / ShadowStatFs.BLOCK_SIZE);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), blocks, blocks, blocks);
        Files.write(ENGINE_LOG.toPath(), new byte[0]);
    }

    static Intro launchIntro() {
        Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
        idle();
        return intro;
    }

    static LicenseCheckerCallback licenceCallback(Intro intro) throws Exception {
        Field f = Intro.class.getDeclaredField("mLicenseCheckerCallback");
        f.setAccessible(true);
        return (LicenseCheckerCallback) f.get(intro);
    }

    /** Intro as the licence server's allow would go on, up to the game screen it starts. */
    static Intent passLicence(Intro intro) throws Exception {
        licenceCallback(intro).allow(0);
        idleUntil(intro::isFinishing);
        return shadowOf(intro).getNextStartedActivity();
    }

    public static ActivityController<FireBusters> startGame() throws Exception {
        Intent game = passLicence(launchIntro());
        ActivityController<FireBusters> controller = Robolectric.buildActivity(FireBusters.class, game).setup();
        Files.write(ENGINE_LOG.toPath(), new byte[0]);
        return controller;
    }

    /** The music stream that the sound player reads and sets. */
    public static AudioManager musicOf(hdSoundPlayer player) throws Exception {
        Field f = hdSoundPlayer.class.getDeclaredField("m_audioManager");
        f.setAccessible(true);
        return (AudioManager) f.get(player);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.call());
    }

    static AlertDialog shownDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Presses a dialog button, as a person would, and lets the main thread run what follows. */
    public static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    static String title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage();
    }

    /** The calls the engine stand-in received since the device was prepared. */
    public static String engineLog() throws Exception {
        return new String(Files.readAllBytes(ENGINE_LOG.toPath()), StandardCharsets.UTF_8);
    }
}
