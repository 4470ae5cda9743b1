/*
 * Speaks announcements through the application's shared speech synthesizer; speakOrder joins five
 * order parts with fixed Chinese connectors and passes the sentence to speak.
 */
package com.galdarix.rrs.driver.bean;

import android.text.TextUtils;

import com.galdarix.rrs.driver.common.MyApplication;
import com.galdarix.rrs.driver.utils.TextUtil;
import com.galdarix.rrs.driver.utils.ToastUtils;

/**
 * 语音逻辑
 *
 */

public class Speaker {

    public static void speakOrder(String description, String endTime, String from, String to, String distance) {
        speak(TextUtil.emptyIfNull(description)
                + "," + TextUtil.emptyIfNull(endTime)
                + ",从" + TextUtil.emptyIfNull(from)
                + "发货到" + TextUtil.emptyIfNull(to)
                + "全程" + TextUtil.emptyIfNull(distance) + "公里");
    }

    public static void speak(String content) {
        // Null or empty text is skipped without any call to the synthesizer.
        if (!TextUtils.isEmpty(content)) {
            try {
                // Stops any current utterance first, so the new text is not delayed behind it.
                MyApplication.getSpeechSynthesizer().cancel();
                MyApplication.getSpeechSynthesizer().speak(content);
            } catch (Exception e) {
                ToastUtils.show("语音初始化失败,请重新启动应用");
            }
        }
    }
}
