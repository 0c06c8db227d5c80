/*
 * Runs Intro under Robolectric and checks its licence, storage and extraction paths by the dialogs
 * it shows and the activity it starts. LicenseChecker refuses every check once launchIntro idles,
 * so the other answers are driven by calling the checker's callback directly.
 */
package com.eltavan.firebusters;

import static com.eltavan.firebusters.Host.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.WindowManager;

import com.google.android.vending.licensing.Policy;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {
    @Before
    public void setUp() throws Exception {
        prepareDevice(500);
    }

    @Test
    public void refusedLicenceShowsNotLicensedAndOkClosesIntro() {
        Intro intro = launchIntro();
        // Launching creates the data folder and makes the window fullscreen before any licence
        // answer arrives.
        assertTrue(new File(Intro.mFilePath).isDirectory());
        assertTrue((intro.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        AlertDialog dialog = shownDialog();
        assertEquals("WARNING: NOT LICENSED", title(dialog));

        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(intro.isFinishing());
    }

    @Test
    public void retryChecksAgainAndApplicationErrorCloses() throws Exception {
        Intro intro = launchIntro();
        // RETRY asks to try again. Yes checks again, and the refusal that follows leaves Intro
        // open on the not-licensed dialog.
        licenceCallback(intro).dontAllow(Policy.RETRY);
        AlertDialog retry = shownDialog();
        assertEquals("NETWORK ERROR: RETRY?", title(retry));
        press(retry, DialogInterface.BUTTON_POSITIVE);
        assertEquals("WARNING: NOT LICENSED", title(shownDialog()));
        assertFalse(intro.isFinishing());

        // Error code 3 gives the package-not-recognized message, and OK closes Intro.
        licenceCallback(intro).applicationError(3);
        AlertDialog error = shownDialog();
        assertEquals("Server error: " + " The application (package name) was not recognized by Google Play", title(error));
        press(error, DialogInterface.BUTTON_POSITIVE);
        assertTrue(intro.isFinishing());
    }

    @Test
    public void shortStorageStopsOnlyTheFirstRun() throws Exception {
        // This is one MB under RequiredStorageSize. The dialog has no title, so title() begins
        // with the colon. A second launch on the same device skips this dialog and reaches the
        // licence check.
        prepareDevice(Intro.RequiredStorageSize - 1);
        Intro intro = launchIntro();
        AlertDialog dialog = shownDialog();
        assertEquals(": 게임 설치 용량이 부족 합니다. 게임을 종료 합니다.", title(dialog));
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(intro.isFinishing());

        launchIntro();
        assertEquals("WARNING: NOT LICENSED", title(shownDialog()));
    }

    @Test
    public void allowExtractsOnceThenStartsTheGame() throws Exception {
        Intent game = passLicence(launchIntro());
        assertEquals(FireBusters.class.getName(), game.getComponent().getClassName());
        File bgm = new File(Intro.mResourcePath, "bgm.hgg");
        assertTrue(bgm.isFile());
        assertTrue(new File(Intro.mResourcePath, "effect.hgg").isFile());
        // finish.txt holds one byte, which is Intro's version code.
        assertArrayEquals(new byte[] {Intro.m_nVersionCode}, Files.readAllBytes(new File(Intro.mFilePath, "finish.txt").toPath()));

        // Once finish.txt is written, a later run extracts nothing, so the deleted file stays
        // missing.
        bgm.delete();
        game = passLicence(launchIntro());
        assertEquals(FireBusters.class.getName(), game.getComponent().getClassName());
        assertFalse(bgm.exists());
    }
}
