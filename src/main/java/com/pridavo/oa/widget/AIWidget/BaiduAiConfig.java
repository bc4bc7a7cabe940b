package com.pridavo.oa.widget.AIWidget;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * The voice of the assistant cards. Speech goes through the device's text-to-speech engine in
 * Chinese, one engine for the whole app.
 */
public class BaiduAiConfig {

    private static Synthesizer synthesizer;

    public BaiduAiConfig(Context context) {
        synchronized (BaiduAiConfig.class) {
            if (synthesizer == null) {
                synthesizer = new Synthesizer(context.getApplicationContext());
            }
        }
    }

    public Synthesizer getSynthesizer() {
        return synthesizer;
    }

    /**
     * Speaks a text, cutting off what it was saying. A text given before the engine is up is
     * spoken once it is.
     */
    public static class Synthesizer implements TextToSpeech.OnInitListener {

        private final TextToSpeech tts;

        private boolean ready;

        private String pending;

        Synthesizer(Context context) {
            tts = new TextToSpeech(context, this);
        }

        @Override
        public synchronized void onInit(int status) {
            if (status != TextToSpeech.SUCCESS) {
                return;
            }
            tts.setLanguage(Locale.CHINA);
            ready = true;
            if (pending != null) {
                speak(pending);
                pending = null;
            }
        }

        public synchronized void speak(String text) {
            if (ready) {
                tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "ai");
            } else {
                pending = text;
            }
        }
    }
}
