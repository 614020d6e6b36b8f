/*
 * Binds a caller-supplied list of test course models into rows of item_mv_home_test and sets only
 * the title text. The list is held by reference and read directly for each position and for the
 * size, so changes the caller makes to it appear once the adapter is notified. Each holder looks
 * up image, grade, subject and price views that binding leaves unfilled.
 */
package com.lorbera.micro.video.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbera.micro.video.R;
import com.lorbera.micro.video.model.MvHomeModelTest;

import java.util.List;

public class MvHomeRecommendedAdapter  extends RecyclerView.Adapter<MvHomeRecommendedAdapter.MyViewHolder>{

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<MvHomeModelTest> listHomeModel;

    public MvHomeRecommendedAdapter(Context context, List<MvHomeModelTest> listHomeModel) {
        this.mContext = context;
        // The same list object is stored, not a copy.
        this.listHomeModel = listHomeModel;
        mLayoutInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_mv_home_test, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MvHomeModelTest mvHomeModel = listHomeModel.get(position);
        holder.tv_title.setText(mvHomeModel.getName()==null?"":mvHomeModel.getName());
    }


    @Override
    public int getItemCount() {
        // The list given to the constructor must be non-null, since its size is read here without
        // a check.
        return this.listHomeModel.size();
    }

     class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once when the holder is created, so binding only sets text on the stored
         * references.
         */
        ImageView imageview = (ImageView) itemView.findViewById(R.id.imageview);
        TextView tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        TextView tv_lable_grade = (TextView) itemView.findViewById(R.id.tv_lable_grade);
        TextView tv_lable_subject = (TextView) itemView.findViewById(R.id.tv_lable_subject);
        TextView tv_price = (TextView) itemView.findViewById(R.id.tv_price);
        public MyViewHolder(final View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getLayoutPosition();
                }
            });
        }
    }
}
