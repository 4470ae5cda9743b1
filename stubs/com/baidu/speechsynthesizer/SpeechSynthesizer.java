// Stand-in for the offline speech SDK: no voice engine; speak() keeps the text it was given.
package com.baidu.speechsynthesizer;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SpeechSynthesizer {
    private final List<String> spoken = new ArrayList<String>();

    public static SpeechSynthesizer newInstance(int type, Context context, String holder, Object listener) {
        return new SpeechSynthesizer();
    }

    public int speak(String text) {
        spoken.add(text);
        return 0;
    }

    public int cancel() {
        spoken.clear();
        return 0;
    }

    /** What was spoken since the last cancel. */
    public List<String> getSpoken() {
        return spoken;
    }
}
