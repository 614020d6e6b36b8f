/*
 * Shows a list of exercise choice beans, each as a type label and content text, with the type area
 * styled by the bean's isTrue state. The list arrives later through setList, which also redraws
 * all rows; before that the adapter reports no items. Taps on a row's type area go to the
 * onExercisesClick callback as layout positions.
 */
package com.lorbera.micro.lesson.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.model.ExercisesModel;

import java.util.List;

public class ExercisesAdapter extends RecyclerView.Adapter {
    private onExercisesClick onExercisesClick;

    public void setOnExercisesClick(ExercisesAdapter.onExercisesClick onExercisesClick) {
        this.onExercisesClick = onExercisesClick;
    }

    private Context mContext;
    /**
     * Held by reference from setList and read on every bind; null until setList is first called.
     */
    private List<ExercisesModel.AiExercisesChoiceVOListBean> list;

    public ExercisesAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setList(List<ExercisesModel.AiExercisesChoiceVOListBean> list) {
        this.list = list;
        // notifyDataSetChanged makes the RecyclerView rebind every row against the new list.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_exercises_list, parent, false);
        return new ExercisesHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates an ExercisesHolder.
        ExercisesHolder exercisesHolder = (ExercisesHolder) holder;

        ExercisesModel.AiExercisesChoiceVOListBean bean = list.get(position);

        exercisesHolder.tv_type.setText(bean.getType());
        exercisesHolder.tv_content.setText(bean.getContent());
        // isTrue selects one of four looks. 0 shows the type text on bg_default; 1 swaps the text
        // for the ic_sure icon on bg_sure; 2 swaps it for ic_fault on bg_error; 3 shows the type
        // text on bg_more. Any other value changes nothing, so the row keeps whatever look its
        // recycled holder last had.
        if (bean.getIsTrue() == 0) {
            exercisesHolder.im_is_true.setVisibility(View.INVISIBLE);
            exercisesHolder.tv_type.setVisibility(View.VISIBLE);
            exercisesHolder.rl_type.setBackgroundResource(R.drawable.bg_default);
        } else if (bean.getIsTrue() == 1) {
            exercisesHolder.im_is_true.setVisibility(View.VISIBLE);
            exercisesHolder.tv_type.setVisibility(View.INVISIBLE);
            exercisesHolder.im_is_true.setImageResource(R.drawable.ic_sure);
            exercisesHolder.rl_type.setBackgroundResource(R.drawable.bg_sure);
        } else if (bean.getIsTrue() == 2) {
            exercisesHolder.im_is_true.setVisibility(View.VISIBLE);
            exercisesHolder.tv_type.setVisibility(View.INVISIBLE);
            exercisesHolder.im_is_true.setImageResource(R.drawable.ic_fault);
            exercisesHolder.rl_type.setBackgroundResource(R.drawable.bg_error);
        } else if (bean.getIsTrue() == 3) {
            exercisesHolder.im_is_true.setVisibility(View.INVISIBLE);
            exercisesHolder.tv_type.setVisibility(View.VISIBLE);
            exercisesHolder.rl_type.setBackgroundResource(R.drawable.bg_more);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public interface onExercisesClick {
        void onItemClickListener(int position);
    }

    class ExercisesHolder extends RecyclerView.ViewHolder {
        private ImageView im_is_true;
        private TextView tv_type;
        private TextView tv_content;
        private RelativeLayout rl_type;


        public ExercisesHolder(View itemView) {
            super(itemView);
            im_is_true = (ImageView) itemView.findViewById(R.id.im_is_true);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            rl_type = (RelativeLayout) itemView.findViewById(R.id.rl_type);
            // Only rl_type takes taps, not the whole row, and the callback receives the row's
            // layout position.
            rl_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onExercisesClick.onItemClickListener(getLayoutPosition());
                }
            });

        }
    }
}
