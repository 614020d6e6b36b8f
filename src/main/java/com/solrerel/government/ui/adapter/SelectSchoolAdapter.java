/*
 * Shows school cards with an image, name, type, quantification level and address. An empty level
 * or an empty address is replaced by placeholder text. Images load through ImageLoaderHelper, with
 * a small default school drawable as the placeholder. A tap anywhere on a card goes to the
 * listener set through setListener, as the card's layout position.
 */
package com.solrerel.government.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbera.framework.ui.adapter.BaseAdapter;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.solrerel.government.R;
import com.solrerel.government.model.SchoolInfoMoudel;

public class SelectSchoolAdapter extends BaseAdapter<SchoolInfoMoudel, SelectSchoolAdapter.SchoolHolder> {

    private final LayoutInflater inflater;
    /**
     * Stays null until setListener is called; the row click handler calls it directly.
     */
    private onItemClickListener listener = null;

    public SelectSchoolAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    public void setListener(onItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public SchoolHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_school, parent, false);
        return new SchoolHolder(view);
    }

    @Override
    public void onBindViewHolder(SchoolHolder holder, int position) {
        SchoolInfoMoudel moudel = getList().get(position);
        // Calling equals on the empty literal means a null level does not throw: null is not equal
        // to "", so it is passed to setText unchanged. Only an exact empty string shows the "not
        // yet set" text.
        holder.tv_grade.setText("".equals(moudel.getQuantificationLevel()) ? "暂未设置" : moudel.getQuantificationLevel());
        // Same rule for the address: an empty string shows "no address yet", and any other value
        // is shown as is.
        holder.tv_place.setText("".equals(moudel.getAddress()) ? "暂无地址" : moudel.getAddress());
        holder.tv_school_name.setText(moudel.getSchoolName());
        holder.tv_school_type.setText(moudel.getTypeName());
        // The drawable is shown when no school image is available to load.
        ImageLoaderHelper.displayImage(moudel.getSchoolImage(), holder.im_school, R.drawable.ic_school_default_small);
    }

    class SchoolHolder extends RecyclerView.ViewHolder {


        private final ImageView im_school;
        private final TextView tv_school_name;
        private final TextView tv_grade;
        private final TextView tv_school_type;
        private final TextView tv_place;

        public SchoolHolder(View view) {
            super(view);
            im_school = (ImageView) view.findViewById(R.id.im_school);
            tv_school_name = (TextView) view.findViewById(R.id.tv_school_name);
            tv_grade = (TextView) view.findViewById(R.id.tv_grade);
            tv_school_type = (TextView) view.findViewById(R.id.tv_school_type);
            tv_place = (TextView) view.findViewById(R.id.tv_place);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the card's current layout position to the host.
                    listener.onItem(getLayoutPosition());
                }
            });
        }
    }

    public interface onItemClickListener {
        void onItem(int position);
    }
}
