/*
 * Binds a list of test course models into rows of item_mv_home_test and fills in only the title;
 * the image, grade, subject and price views are looked up but not set. A tap on a row reads the
 * model at the row's current layout position from getList() and shows a short toast with that
 * position and the model's name.
 */
package com.lorbera.micro.video.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbera.framework.ui.adapter.BaseAdapter;
import com.lorbera.micro.video.R;
import com.lorbera.micro.video.model.MvHomeModelTest;

public class MvHomeAdapterTest extends BaseAdapter<MvHomeModelTest, MvHomeAdapterTest.MyViewHolder>{

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private boolean isMyVideo = false;

    public MvHomeAdapterTest(Context context) {
        super(context);
        mLayoutInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_mv_home_test, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return  viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MvHomeModelTest mvHomeModel = getList().get(position);
        holder.tv_title.setText(mvHomeModel.getName() == null ? "":mvHomeModel.getName());
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Initializers run after super(itemView), so itemView is available for these lookups.
         */
        ImageView imageview = (ImageView) itemView.findViewById(R.id.imageview);
        TextView tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        TextView tv_lable_grade = (TextView) itemView.findViewById(R.id.tv_lable_grade);
        TextView tv_lable_subject = (TextView) itemView.findViewById(R.id.tv_lable_subject);
        TextView tv_price = (TextView) itemView.findViewById(R.id.tv_price);

        public MyViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time so the toast matches what the row shows now; for example,
                    // the third row gives "position: 2,name: " followed by its name.
                    int position = getLayoutPosition();
                    MvHomeModelTest mvHomeModel =  getList().get(position);
                    Toast.makeText(mContext,"position: "+position+",name: "+mvHomeModel.getName(),Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
