package com.eltavan.firebusters;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The start (the README's start command): launches Intro under Robolectric, the host, and prints
 * what the screen shows. It does the host's part only: the app's data folder that a device has, and
 * the free space of the data partition, read from this machine's disk.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void launch() {
        File appData = new File("/data/data/com.eltavan.firebusters");
        appData.mkdirs();
        int freeBlocks = (int) Math.min(Integer.MAX_VALUE, appData.getUsableSpace() / ShadowStatFs.BLOCK_SIZE);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), freeBlocks, freeBlocks, freeBlocks);

        Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Intro shows layout intro" + (intro.isFinishing() ? " and is finishing" : ""));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing())
            System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " - " + shadowOf(dialog).getMessage());
    }
}
