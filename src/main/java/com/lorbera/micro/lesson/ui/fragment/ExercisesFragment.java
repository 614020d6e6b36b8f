/*
 * Shows one exercise question from the "exercises" argument as a list of choices, marks the user's
 * picks as right or wrong, and reports progress back to the hosting VideoDetailActivity. Each
 * choice carries an isTrue flag: 0 means untouched, 1 right, 2 wrong, and 3 picked but not yet
 * graded. Type 1 questions are graded on the first tap. Other types toggle picks until sureAnswer
 * grades them. initViewsAndEvents must bind the views before onFirstUserVisible fills them, and
 * the count field blocks further taps once a question has been answered.
 */
package com.lorbera.micro.lesson.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbera.framework.ui.BaseLazyFragment;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.model.ExercisesModel;
import com.lorbera.micro.lesson.model.SpacesItemDecoration;
import com.lorbera.micro.lesson.ui.VideoDetailActivity;
import com.lorbera.micro.lesson.ui.adapter.ExercisesAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 练习题
 */

public class ExercisesFragment extends BaseLazyFragment {
    /**
     * 问题名称
     */
    private TextView tv_title;
    private RecyclerView ry_exercises;
    private ExercisesAdapter exercisesAdapter;
    private LinearLayout ll_exercises_answer;
    private TextView tv_answer;
    private TextView tv_current;
    private TextView tv_sum;
    /**
     * Position of this question, shown as the current number and passed back to the activity; it
     * defaults to 0.
     */
    private int order;
    /**
     * Total number of questions, shown after a slash; it defaults to 5 when the argument is
     * absent.
     */
    private int sum;
    private ExercisesModel exercises;
    private VideoDetailActivity activity;
    /**
     * Counts answered attempts. Any value above 0 makes taps do nothing, and only
     * onFirstUserVisible resets it.
     */
    private int count = 0;
    /**
     * Set to 2 once a multi-choice answer has been graded; this class never reads it.
     */
    public int isVisiableSure;//是否显示确定按钮

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_exercises;
    }

    @Override
    protected void onFirstUserVisible() {
        Bundle arguments = getArguments();
        exercises = arguments.getParcelable("exercises");
        sum = arguments.getInt("sum", 5);
        order = arguments.getInt("order", 0);
        activity = (VideoDetailActivity) getActivity();
        // Clears every choice flag to 0 so the question always starts ungraded, even if the parcel
        // carried earlier marks.
        for (int i = 0; i < exercises.getAiExercisesChoiceVOList().size(); i++) {
            exercises.getAiExercisesChoiceVOList().get(i).setIsTrue(0);
        }
        count = 0;
        initData();
    }

    @Override
    protected void onUserVisible() {


    }

    @Override
    protected void onUserInvisible() {

    }


    @Override
    protected void initViewsAndEvents() {
        tv_title = $(R.id.tv_title);
        ry_exercises = $(R.id.ry_exercises);
        ll_exercises_answer = $(R.id.ll_exercises_answer);
        tv_answer = $(R.id.tv_answer);
        tv_current = $(R.id.tv_currents);
        tv_sum = $(R.id.tv_sum);
        ry_exercises.setLayoutManager(new LinearLayoutManager(mContext));
    }

    /**
     * 初始化数据
     */
    private void initData() {
        tv_sum.setText("/" + sum);
        tv_current.setText(order + "");
        tv_title.setText(exercises.getContent());
        // The answer and its analysis share one text view, which stays hidden until showAnswer
        // reveals it.
        tv_answer.setText(exercises.getAnswer() + " " + exercises.getAnalysis());
        // Questions that are not single-choice need a confirm step, so the activity is told to
        // show its button with mode 0 right away.
        if (exercises.getType() == 2) {
            activity.showNextButton(order, 0);
        }
        exercisesAdapter = new ExercisesAdapter(mContext);
        exercisesAdapter.setList(exercises.getAiExercisesChoiceVOList());
        ry_exercises.setAdapter(exercisesAdapter);
        ry_exercises.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(mContext, 16)));
        exercisesAdapter.setOnExercisesClick(new ExercisesAdapter.onExercisesClick() {
            @Override
            public void onItemClickListener(int position) {
                if (exercises.getType() == 1) {
                    // Counts choices already marked. A single-choice question that has been graded
                    // therefore ignores later taps.
                    for (int i = 0; i < exercises.getAiExercisesChoiceVOList().size(); i++) {
                        if (exercises.getAiExercisesChoiceVOList().get(i).getIsTrue() != 0) {
                            count += 1;
                        }
                    }
                    if (count > 0) {

                    } else {
                        // The tapped choice's type is compared with the whole answer string. A
                        // right pick advances to the next question; a wrong pick is marked 2,
                        // reveals the answer, and offers a next button unless this is the last
                        // question.
                        if (exercises.getAiExercisesChoiceVOList().get(position).getType().equals(exercises.getAnswer())) {
                            //正确
                            exercises.getAiExercisesChoiceVOList().get(position).setIsTrue(1);
                            exercisesAdapter.notifyDataSetChanged();
                            activity.onNextFragment(order);
                        } else {
                            //错误
                            exercises.getAiExercisesChoiceVOList().get(position).setIsTrue(2);
                            exercisesAdapter.notifyDataSetChanged();
                            showAnswer();
                            if (order != sum) {
                                activity.showNextButton(order, 1);
                            }

                        }
                        // Either way the question is flagged as done, and the activity is asked to
                        // check whether all questions are finished.
                        exercises.setState(1);
                        activity.isFinish();
                    }

                } else {
                    if (count > 0) {

                    } else {
                        // Before grading, a tap toggles the pick between 3 and 0.
                        if (exercises.getAiExercisesChoiceVOList().get(position).getIsTrue() == 3) {
                            exercises.getAiExercisesChoiceVOList().get(position).setIsTrue(0);
                        } else {
                            exercises.getAiExercisesChoiceVOList().get(position).setIsTrue(3);
                        }
                        exercisesAdapter.notifyDataSetChanged();
                    }

                }
            }
        });
    }

    /**
     * Scrolls the choice list back to its first item.
     */
    public void toTop() {
        ((LinearLayoutManager) ry_exercises.getLayoutManager()).scrollToPositionWithOffset(0, 0);
    }

    /**
     * 展示答案
     */
    private void showAnswer() {
        ll_exercises_answer.setVisibility(View.VISIBLE);
    }

    /**
     * 提交答案
     */
    public void sureAnswer() {
        showResult();
    }

    /**
     * 多选结果展示
     */
    private void showResult() {
        // The answer holds comma-separated choice types, e.g. "A,C".
        String[] arr = exercises.getAnswer().split(",");
        for (int i = 0; i < exercises.getAiExercisesChoiceVOList().size(); i++) {
            if (exercises.getAiExercisesChoiceVOList().get(i).getIsTrue() == 3) {
                // Each picked choice is checked against every answer entry and ends as 1 if any
                // entry matches, otherwise 2. For example, with answer "A,C" and picks A and B, A
                // becomes 1 and B becomes 2.
                for (int j = 0; j < arr.length; j++) {
                    if (exercises.getAiExercisesChoiceVOList().get(i).getType().equals(arr[j].toString())) {
                        //正确
                        exercises.getAiExercisesChoiceVOList().get(i).setIsTrue(1);
                        break;
                    } else {
                        //错误
                        exercises.getAiExercisesChoiceVOList().get(i).setIsTrue(2);
                    }

                }
            }
        }
        // Raising count locks the choices against further taps after grading.
        count += 1;
        exercisesAdapter.notifyDataSetChanged();
        isVisiableSure = 2;
        exercises.setState(1);
        // show answer
        List<String> answerList = new ArrayList<>();
        // Collects the types of all marked choices in list order.
        for (int i = 0; i < exercises.getAiExercisesChoiceVOList().size(); i++) {
            if (exercises.getAiExercisesChoiceVOList().get(i).getIsTrue() != 0) {
                answerList.add(exercises.getAiExercisesChoiceVOList().get(i).getType());
            }
        }
        // The comparison is element by element and order-sensitive. Picks [A,B] against answer
        // [A,C] differ, so the answer panel is shown; an exact match keeps it hidden.
        if (!Arrays.equals(arr, answerList.toArray())) {
            showAnswer();
        }
        activity.isFinish();
    }


}
