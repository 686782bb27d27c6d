/*
 * Builds spoken workout prompts in Chinese and puts them on the shared speeches deque. Progress
 * and goal-completed prompts go to the tail in arrival order. Heart-rate alarms from getRateStr go
 * to the head, so they come out before anything still waiting. The text chosen depends on the
 * user's RType setting, which is read afresh for each comparison.
 */
package com.selmerex.motion.utils;

import com.selmerex.motion.bean.User;

import java.util.concurrent.LinkedBlockingDeque;

public class SpeechUtils {
    /**
     * The deque is unbounded, so offer and offerFirst always succeed without blocking. It is
     * public and static, so every caller shares it.
     */
    public static LinkedBlockingDeque<String> speeches = new LinkedBlockingDeque<String>();

    /**
     * Queues the halfway message for RType 0 or 2, or the five-minutes-left message for RType 1.
     * The heart-rate clause appears only when heartRate is
     * positive. Any other RType queues an empty string.
     */
    public static void getGlobalStr(float heartRate, long time_gap, int calories) {
        StringBuilder stringBuilder1 = new StringBuilder();
        if (heartRate > 0) {
            if (User.getInstance().getOtherSet().getRType() == 0) {
                // heartRate is a float, so concatenation prints it with a decimal part, for
                // example 72.0.
                stringBuilder1.append("你已完成设定目标的一半,用时" + DateUtils.getGapTime(time_gap) + "当前心率" + heartRate + "次/分,继续加油吧");
            } else if (User.getInstance().getOtherSet().getRType() == 1) {
                stringBuilder1.append("距离目标还剩5分钟当前心率" + heartRate + "次/分,继续加油吧");
            } else if (User.getInstance().getOtherSet().getRType() == 2) {
                stringBuilder1.append("你已完成设定目标的一半,用时" + DateUtils.getGapTime(time_gap) + "当前心率" + heartRate + "次/分,继续加油吧");
            }

        } else {
            if (User.getInstance().getOtherSet().getRType() == 0) {
                stringBuilder1.append("你已完成设定目标的一半,用时" + DateUtils.getGapTime(time_gap) + ",继续加油吧");
            } else if (User.getInstance().getOtherSet().getRType() == 1) {
                stringBuilder1.append("距离目标还剩5分钟,继续加油吧");
            } else if (User.getInstance().getOtherSet().getRType() == 2) {
                stringBuilder1.append("你已完成设定目标的一半,用时" + DateUtils.getGapTime(time_gap) + ",继续加油吧");
            }
        }
        // offer appends to the tail, so this prompt waits behind earlier prompts and behind any
        // alarm placed at the head.
        speeches.offer(stringBuilder1.toString());
    }

    /**
     * Queues the goal-completed prompt. RType 0 or 2 adds the elapsed time formatted by
     * DateUtils.getGapTime, RType 1 leaves it out, and any other RType queues an empty string.
     */
    public static void getGlobalStr(long time_gap) {
        StringBuilder stringBuilder2 = new StringBuilder();
        if (User.getInstance().getOtherSet().getRType() == 0) {
            stringBuilder2.append("恭喜你完成目标!用时" + DateUtils.getGapTime(time_gap) + "!");
        } else if (User.getInstance().getOtherSet().getRType() == 1) {
            stringBuilder2.append("恭喜你完成目标!");
        } else if (User.getInstance().getOtherSet().getRType() == 2) {
            stringBuilder2.append("恭喜你完成目标!用时" + DateUtils.getGapTime(time_gap) + "!");
        }
        speeches.offer(stringBuilder2.toString());
    }

    public static void getRateStr(float heartRate, boolean aboveMax) {
        StringBuilder stringBuilder1 = new StringBuilder();
        // aboveMax true picks the over-upper-limit advice to slow the pace and adjust breathing.
        // False picks the under-lower-limit advice to stop and seek help, so the caller decides
        // which bound was crossed.
        if (aboveMax) {
            stringBuilder1.append("当前心率" + heartRate + "次/分，高于心率上限值，请降低配速并调节呼吸频率！");
        } else {
            stringBuilder1.append("当前心率" + heartRate + "次/分，低于心率下限值，请停止运动并就近寻求帮助！");
        }
        // offerFirst puts the alarm ahead of all queued prompts, so two alarms in a row come out
        // newest first.
        speeches.offerFirst(stringBuilder1.toString());
    }
}
