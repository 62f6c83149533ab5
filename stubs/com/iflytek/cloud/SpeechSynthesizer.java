package com.iflytek.cloud;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

/**
 * Stand-in for the speech SDK's synthesizer: it hands the text on to Android's TextToSpeech.
 * Android's engine cannot pause, so a pause stops the text and a resume speaks it again.
 */
public class SpeechSynthesizer {
	private final TextToSpeech tts;
	private String text;
	private SynthesizerListener listener;
	private boolean speaking;

	private SpeechSynthesizer(Context context) {
		tts = new TextToSpeech(context, null);
		tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
			public void onStart(String utteranceId) {
			}

			public void onDone(String utteranceId) {
				speaking = false;
				text = null;
				listener.onCompleted(null);
			}

			public void onError(String utteranceId) {
				speaking = false;
				listener.onCompleted(new SpeechError());
			}
		});
	}

	public static SpeechSynthesizer createSynthesizer(Context context) {
		return new SpeechSynthesizer(context);
	}

	public boolean isSpeaking() {
		return speaking;
	}

	/**
	 * Always returns 0 and never calls onBufferProgress or onSpeakProgress, whereas the speech SDK
	 * returns an error code on failure and reports progress through both.
	 */
	public int startSpeaking(String text, SynthesizerListener listener) {
		this.text = text;
		this.listener = listener;
		speak();
		listener.onSpeakBegin();
		return 0;
	}

	public void stopSpeaking() {
		tts.stop();
		speaking = false;
		text = null;
	}

	public void pauseSpeaking() {
		if (speaking) {
			tts.stop();
			speaking = false;
			listener.onSpeakPaused();
		}
	}

	public void resumeSpeaking() {
		if (!speaking && text != null) {
			speak();
			listener.onSpeakResumed();
		}
	}

	private void speak() {
		speaking = true;
		tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "voice");
	}
}
