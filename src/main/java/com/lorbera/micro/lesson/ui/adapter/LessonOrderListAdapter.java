/*
 * Binds a list of detailed lesson order records into RecyclerView rows. onCreateViewHolder
 * inflates item_lesson_order, and the holder looks up its seven text views once. onBindViewHolder
 * then copies the model's price, name, student, pay type, pay time, status and order code into
 * them by position. The only conditional is the status text colour, which depends on the order
 * state.
 */
package com.lorbera.micro.lesson.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbera.framework.ui.adapter.BaseAdapter;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.model.LessonOrderModel;

/**
 * 点播课详细订单列表
 *
 */
public class LessonOrderListAdapter extends BaseAdapter<LessonOrderModel, LessonOrderListAdapter.ItemViewHolder> {

    /**
     * Kept for inflating rows and for resolving colour resources while binding.
     */
    private Context mContext;

    public LessonOrderListAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_lesson_order, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // The position indexes straight into the base adapter's list, so that list must hold an
        // entry for every position the RecyclerView asks for.
        LessonOrderModel model = getList().get(position);
        holder.tv_money.setText(model.getPrice());
        holder.tv_subject_name.setText(model.getName());
        holder.tv_student_name.setText(model.getStudentName());
        holder.tv_pay_way.setText(model.getPayType());
        holder.tv_pay_time.setText(model.getPayTime());
        holder.tv_pay_status.setText(model.getStatus());
        // Both branches set a colour because holders are reused across rows. An order state of "2"
        // gets the green colour and any other value gets the default text colour. The state must
        // be non-null, since equals is called on it.
        if (model.getOrderState().equals("2")) {
            holder.tv_pay_status.setTextColor(mContext.getResources().getColor(R.color.lesson_order_green));
        } else {
            holder.tv_pay_status.setTextColor(mContext.getResources().getColor(R.color.text_default_color));
        }
        holder.tv_order_num.setText(model.getOrderCode());

    }

    /**
     * Holds the row's text views so binding does not search the layout again each time the holder
     * is reused.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_money;
        TextView tv_subject_name;
        TextView tv_student_name;
        TextView tv_pay_way;
        TextView tv_pay_time;
        TextView tv_pay_status;
        TextView tv_order_num;

        public ItemViewHolder(View view) {
            super(view);
            tv_money = (TextView) view.findViewById(R.id.tv_money);
            tv_subject_name = (TextView) view.findViewById(R.id.tv_subject_name);
            tv_student_name = (TextView) view.findViewById(R.id.tv_student_name);
            tv_pay_way = (TextView) view.findViewById(R.id.tv_pay_way);
            tv_pay_time = (TextView) view.findViewById(R.id.tv_pay_time);
            tv_pay_status = (TextView) view.findViewById(R.id.tv_pay_status);
            tv_order_num = (TextView) view.findViewById(R.id.tv_order_num);
        }
    }
}
