package com.iflytek.cloud;

/** Stand-in for the speech SDK's error: the synthesis failed. */
public class SpeechError extends Exception {
}
