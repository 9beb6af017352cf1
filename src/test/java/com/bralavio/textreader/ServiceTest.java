/*
 * Robolectric tests of TTSService: a start with the expected action runs in the foreground and
 * speaks each new clip, Paper settings and Common.STOP_SERVICE steer speaking and stopping, boot
 * starts it only through the registration and trial gate, and TtsProviderFactory yields a working
 * provider. setUp resets the static running flag and STOP_SERVICE, because a static value left by
 * one test would change the next one. Spoken text is read from the shadow of the last TextToSpeech
 * created.
 */
package com.bralavio.textreader;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import com.bralavio.textreader.Common.Common;
import com.bralavio.textreader.Factory.TtsProviderFactory;
import com.bralavio.textreader.Factory.TtsProviderImpl;
import com.bralavio.textreader.Service.TTSService;

import io.paperdb.Paper;

import java.time.Duration;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
    private static final String START = "com.google.android.gms.signin.service.START";

    private final Application app = RuntimeEnvironment.getApplication();
    private ClipboardManager clipboard;

    @Before
    public void setUp() {
        TTSService.isServiceRunning = false;
        Common.STOP_SERVICE = false;
        Paper.init(app);
        clipboard = app.getSystemService(ClipboardManager.class);
    }

    /**
     * Creates the service, then delivers one start request with flags 0 and start id 1.
     */
    private TTSService start(String action) {
        Intent intent = new Intent(app, TTSService.class).setAction(action);
        return Robolectric.buildService(TTSService.class, intent).create().startCommand(0, 1).get();
    }

    private static ShadowTextToSpeech tts() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    private Intent boot() {
        // Idling delivers the broadcast to the app's receivers; the result is null when the gate
        // refused to start the service.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void readsEachNewClipAloudInTheForeground() {
        TTSService service = start(START);

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(app.getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.my_string), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // The assertion follows at once, so the clip listener speaks without any idling.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "Hello reader"));
        assertEquals("Hello reader", tts().getLastSpokenText());
    }

    @Test
    public void speaksTheCurrentClipOnceTheEngineIsReady() {
        // Registers Locale.US as available in the shadow engine before onInit runs.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "Copied before"));
        TTSService service = start(START);

        // A successful init is what makes the service speak the clip copied before it started.
        service.onInit(TextToSpeech.SUCCESS);
        assertEquals("Copied before", tts().getLastSpokenText());
    }

    @Test
    public void autoPlayOffSpeaksNothing() {
        // With AUTO_PLAY false, clip changes are ignored; the engine has spoken nothing, so the
        // last text is null.
        Paper.book().write(Common.AUTO_PLAY, false);
        start(START);

        clipboard.setPrimaryClip(ClipData.newPlainText("", "Hello reader"));
        assertNull(tts().getLastSpokenText());
    }

    @Test
    public void restartsSpeakOnceAndDestroyEndsListeningAndPolling() {
        Intent intent = new Intent(app, TTSService.class).setAction(START);
        ServiceController<TTSService> controller =
                Robolectric.buildService(TTSService.class, intent).create().startCommand(0, 1).startCommand(0, 2);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "Hello reader"));
        assertEquals(1, tts().getSpokenTextList().size());

        controller.destroy();
        clipboard.setPrimaryClip(ClipData.newPlainText("", "After destroy"));
        Paper.book().write(Common.STOP_CONTROLLER, true);
        // Advances 100 ms of looper time, enough for the stop polling to run if it were still
        // scheduled.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, tts().getSpokenTextList().size());
        // The flag is still true, so nothing consumed it after destroy.
        assertTrue(Paper.book().read(Common.STOP_CONTROLLER));
    }

    @Test
    public void anotherActionStopsTheService() {
        assertTrue(shadowOf(start("other")).isStoppedBySelf());
    }

    @Test
    public void stopRequests() {
        TTSService service = start(START);

        // On polling STOP_CONTROLLER as true, the service speaks "TTS not speaking" and clears the
        // flag, and keeps running while STOP_SERVICE is false.
        Paper.book().write(Common.STOP_CONTROLLER, true);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("TTS not speaking", tts().getLastSpokenText());
        assertFalse(Paper.book().read(Common.STOP_CONTROLLER));
        assertFalse(shadowOf(service).isStoppedBySelf());

        // With STOP_SERVICE set, the same request stops the service instead.
        Common.STOP_SERVICE = true;
        Paper.book().write(Common.STOP_CONTROLLER, true);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void bootStartsTheServiceOnlyThroughTheGate() {
        // FIRST_TIME was never written, so boot starts nothing.
        assertNull(boot());

        Paper.book().write(Common.FIRST_TIME, false);
        Paper.book().write(Common.REGISTER_APPS, true);
        Intent started = boot();
        assertEquals(TTSService.class.getName(), started.getComponent().getClassName());
        assertEquals(START, started.getAction());

        // Unregistered with no stored final date: starts this once, then the trial is over.
        Paper.book().write(Common.REGISTER_APPS, false);
        // That boot also writes TRAIL_PREYED as false, so the next one is refused.
        assertEquals(START, boot().getAction());
        assertFalse(Paper.book().read(Common.TRAIL_PREYED));
        assertNull(boot());
    }

    @Test
    public void providerSpeaks() {
        TtsProviderFactory provider = TtsProviderFactory.getInstance();
        assertTrue(provider instanceof TtsProviderImpl);

        provider.init(app);
        provider.say("Hello reader");
        assertEquals("Hello reader", tts().getLastSpokenText());
        provider.shutdown();
        assertTrue(tts().isShutdown());
    }
}
