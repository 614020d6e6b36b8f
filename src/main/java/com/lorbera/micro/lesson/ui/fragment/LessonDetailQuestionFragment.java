package com.lorbera.micro.lesson.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * 课程详情的问答页（part 2 的工作，这里只是能编译的外壳）
 */
public class LessonDetailQuestionFragment extends Fragment {
}
