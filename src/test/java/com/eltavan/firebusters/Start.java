package com.eltavan.firebusters;

import android.app.AlertDialog;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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

        Intro intro = Host.launchIntro();

        System.out.println("Intro shows layout intro" + (intro.isFinishing() ? " and is finishing" : ""));
        AlertDialog dialog = Host.shownDialog();
        if (dialog != null)
            System.out.println("Dialog: " + Host.title(dialog));
    }
}
