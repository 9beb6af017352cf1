/*
 * Wraps one Android TextToSpeech engine behind the provider's init, say and shutdown calls. init
 * must run first, because the other two use the engine it creates.
 */
package com.bralavio.textreader.Factory;

import android.content.Context;
import android.speech.tts.TextToSpeech;

/**
 * The provider that TtsProviderFactory.getInstance() loads by name.
 */
public class TtsProviderImpl extends TtsProviderFactory {
    private TextToSpeech mTts;

    @Override
    public void init(Context context) {
        mTts = new TextToSpeech(context, null);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void say(String text) {
        // QUEUE_FLUSH drops any utterance still playing, so each say replaces the one before.
        mTts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void shutdown() {
        mTts.shutdown();
    }
}
