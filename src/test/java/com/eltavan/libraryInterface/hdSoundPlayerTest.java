/*
 * Exercises hdSoundPlayer against Robolectric's media shadows, with files in a temporary folder
 * set as the resource path. Each media player that is created is recorded so tests can read its
 * state and volume. The music stream starts at 6 of 15, with BGM scaled by 0.5 and effects by 1.0.
 */
package com.eltavan.libraryInterface;

import static com.eltavan.firebusters.Host.*;
import static org.junit.Assert.*;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Looper;

import com.eltavan.firebusters.Natives;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class hdSoundPlayerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
    private hdSoundPlayer sound;

    @Before
    public void setUp() throws Exception {
        prepareDevice(500);
        Natives.InitializeLibrary();
        // Sound names are joined straight to this path, so it must end with a separator.
        hdNativeInterface.m_resourcePath = folder.getRoot().getPath() + File.separator;
        // The files exist as .hgg while the tests ask for .ogg names, so a play that succeeds
        // shows the player looked up the .hgg file.
        for (String name : new String[] {"bgm.hgg", "effect.hgg", "loop.hgg"})
            folder.newFile(name);
        try (RandomAccessFile big = new RandomAccessFile(folder.newFile("big.hgg"), "rw")) {
            // This is a size exactly at the limit, which the pool must refuse.
            big.setLength(hdSoundPlayer.SoundPool_LimitLoadSize);
        }
        // The host's part: the media files' length, and the music stream at 6 of 15.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        sound = hdSoundPlayer.CreateInstance(RuntimeEnvironment.getApplication());
        // Starts each test with no sound playing.
        sound.StopAllSound();
        musicOf(sound).setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
        sound.SetBGMVolume(0.5f);
        sound.SetEFMVolume(1.0f);
    }

    private static Field field(Class<?> owner, String name) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private ShadowMediaPlayer last() {
        return players.get(players.size() - 1);
    }

    @Test
    public void bgmPlaysOnceAtItsVolumeAndReportsItsEnd() throws Exception {
        int id = sound.PlaySoundFromFilePath(0, "bgm.ogg", false, true, true);
        assertTrue(id > 0);
        ShadowMediaPlayer bgm = last();
        idle();
        // Volume is the stream level times the BGM scale: 6/15 × 0.5 = 0.2.
        assertEquals(0.2f, bgm.getLeftVolume(), 0.001f);
        assertEquals(State.STARTED, bgm.getState());
        // A second request for the same BGM while it plays is refused with 0.
        assertEquals(0, sound.PlaySoundFromFilePath(0, "bgm.ogg", false, true, true));

        // Once time passes the 100 ms length, completion reaches the engine with the id that play
        // returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("OnPlaySoundComplete(" + id + ")\n", engineLog());
    }

    @Test
    public void oneShotsTakeTheFourChannels() {
        assertEquals(0, sound.PlaySoundFromFilePath(0, "missing.ogg", false, false, false));
        for (int i = 0; i < hdSoundPlayer.MediaPlayer_ChannelCount; i++)
            assertTrue(sound.PlaySoundFromFilePath(0, "effect.ogg", false, false, false) > 0);
        // With every channel taken and no time passed, the next one-shot gets 0.
        assertEquals(0, sound.PlaySoundFromFilePath(0, "effect.ogg", false, false, false));
    }

    @Test
    public void loopingEffectsGoToThePoolUnderTheSizeCapUntilStopAll() throws Exception {
        Object owner = field(hdSoundPlayer.class, "m_hdSoundPool").get(sound);
        Field poolField = field(hdSoundPool.class, "m_soundPool");
        // The pool is swapped for a Mockito spy so its stop calls can be verified.
        SoundPool pool = spy((SoundPool) poolField.get(owner));
        poolField.set(owner, pool);

        int id = sound.PlaySoundFromFilePath(0, "loop.ogg", true, false, false);
        // Pool ids come back offset by 65536: an id of 65537 means pool stream 1, which is the
        // value stop receives.
        assertTrue(id > 65536);
        // big.hgg, at the size limit, is refused with 0.
        assertEquals(0, sound.PlaySoundFromFilePath(0, "big.ogg", true, false, false));
        sound.StopAllSound();
        verify(pool).stop(id - 65536);
    }

    @Test
    public void playIdStopsPausesAndResumes() {
        int id = sound.PlaySoundFromFilePath(0, "bgm.ogg", true, false, true);
        ShadowMediaPlayer bgm = last();
        idle();
        sound.PauseSound(id);
        assertEquals(State.PAUSED, bgm.getState());
        sound.ResumeSound(id);
        assertEquals(State.STARTED, bgm.getState());
        sound.StopSound(id);
        // Stop releases the player and leaves it in END.
        assertEquals(State.END, bgm.getState());
    }

    @Test
    public void enableSettersSilenceTheirCategory() {
        sound.PlaySoundFromFilePath(0, "bgm.ogg", true, false, true);
        ShadowMediaPlayer bgm = last();
        sound.PlaySoundFromFilePath(0, "effect.ogg", false, false, false);
        ShadowMediaPlayer effect = last();
        sound.SetBGMEnable(true);
        sound.SetEFMEnable(true);
        assertEquals(0.2f, bgm.getLeftVolume(), 0.001f);
        // Effects use the full scale: 6/15 × 1.0 = 0.4.
        assertEquals(0.4f, effect.getLeftVolume(), 0.001f);

        sound.SetBGMEnable(false);
        assertEquals(0f, bgm.getLeftVolume(), 0f);
        assertEquals(0.4f, effect.getLeftVolume(), 0.001f);
        // AdjustSoundVolume(true) also reports 0 while BGM is disabled, and enabling BGM again
        // restores 0.2.
        assertEquals(0f, sound.AdjustSoundVolume(true), 0f);
        sound.SetBGMEnable(true);
        assertEquals(0.2f, bgm.getLeftVolume(), 0.001f);

        sound.SetEFMEnable(false);
        assertEquals(0f, effect.getLeftVolume(), 0f);
        sound.SetEFMEnable(true);
    }
}
