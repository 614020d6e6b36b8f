/*
 * Distinct integer event codes, each a multiple of 100 from 200 to 900, kept as compile-time
 * constants so that the code sending a lesson event and the code receiving it can match on the
 * same number.
 */
package com.lorbera.micro.lesson.event;

/**
 * 微课常量类
 */
public class MicorLessonEventConstants {

    /**
     * Values must stay unique, because a receiver comparing codes cannot tell two equal constants
     * apart.
     */
    public static final int EVENTCODE_MICRO_LESSON_FINISH = 200;
    public static final int EVENTCODE_MICRO_LESSON_TERM = 300;
    public static final int EVENTCODE_MICRO_LESSON_SUBJECT = 400;
    public static final int EVENTCODE_MICRO_LESSON_SUBJECT_TASK = 500;
    public static final int EVENTCODE_MICRO_LESSON_ISHISTORY = 600;
    public static final int EVENTCODE_MICRO_LESSON_TASK = 700;
    public static final int EVENTCODE_MICRO_LESSON_UPTASK = 800;
    public static final int EVENTCODE_MICRO_LESSON_SUBJECT_MINE = 900;
}
