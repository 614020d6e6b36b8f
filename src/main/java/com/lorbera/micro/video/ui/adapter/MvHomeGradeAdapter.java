/*
 * Shows named options as radio buttons in a list where at most one is checked and the checked one
 * can also be cleared. The checked state lives in each BaseDataModel, not in the views: a click
 * changes the models, then notifyDataSetChanged rebinds every row so the buttons mirror them. The
 * list passed in is kept by reference, so the caller sees the new checked flags and learns the
 * clicked position through the optional listener.
 */
package com.lorbera.micro.video.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.lorbera.framework.model.BaseDataModel;
import com.lorbera.micro.video.R;

import java.util.List;

public class MvHomeGradeAdapter extends RecyclerView.Adapter<MvHomeGradeAdapter.MyViewHolder> {

    private LayoutInflater mLayoutInflater;
    private List<BaseDataModel> listData;
    private Context mContext;
    /**
     * May stay null; each click checks for it before calling.
     */
    private OnItemClickListener mOnItemClickListener = null;
    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public MvHomeGradeAdapter(Context context, List<BaseDataModel> classList) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(this.mContext);
        this.listData = classList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_mv_grade, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        BaseDataModel baseDataModel = listData.get(position);
        String name = baseDataModel.getName()==null?"":baseDataModel.getName();
        holder.rb_item_grade.setText(name);
        // Binding always resets the checked state from the model, so a recycled button never shows
        // a stale check.
        holder.rb_item_grade.setChecked(baseDataModel.isChecked());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return listData == null ? 0 : listData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        RadioButton rb_item_grade;

        public MyViewHolder(View itemView) {
            super(itemView);
            rb_item_grade = (RadioButton) itemView.findViewById(R.id.rb_item_grade);
            rb_item_grade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getLayoutPosition();
                    BaseDataModel baseDataModel = listData.get(position);

                    // Clicking the already checked item unchecks it and leaves nothing selected.
                    // The listener is still called with the same position, so it has to read
                    // isChecked to tell a select from a deselect.
                    if (baseDataModel.isChecked()){
                        baseDataModel.setChecked(false);
                        notifyDataSetChanged();
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(position);
                        }
                        return;
                    }

                    // Otherwise only the clicked index ends up checked. With B checked, clicking C
                    // sets B false and C true, and clicking C again then clears all.
                    for(int i =0;i<listData.size();i++){
                        BaseDataModel baseDataModel2 = listData.get(i);
                        if (i==position){
                            baseDataModel2.setChecked(true);
                        }else {
                            baseDataModel2.setChecked(false);
                        }
                    }
                    notifyDataSetChanged();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    /**
     * Receives the clicked position after the models have been updated and the list refreshed.
     */
    public interface OnItemClickListener {
        public void onItemClick(int position);
    }
}
