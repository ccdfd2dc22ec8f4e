/*
 * Lists FPO members in a RecyclerView with name, address and mobile number. Tapping a row passes
 * the member object to the supplied click listener. Tapping the edit icon sends id, name, contact
 * and address in a bundle to MainActivity to open the edit-member fragment. Each holder is marked
 * non-recyclable after binding, so it stays tied to the member it was bound to.
 */
package ample.kisaanhelpline.adapter;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.OTTItemClickListener;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.fragment.OTTFragment;
import ample.kisaanhelpline.pojo.FPOMemberPojo;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class FPOMemberAdapter extends RecyclerView.Adapter<FPOMemberAdapter.CustomViewHolder> {

    private ArrayList<FPOMemberPojo> itemList;
    private Activity activity;
    /**
     * Receives the whole member on row taps; it must be non-null, since onClick calls it without a
     * check.
     */
    private OTTItemClickListener listener;

    public FPOMemberAdapter(Activity activity, ArrayList<FPOMemberPojo> itemList,
                          OTTItemClickListener listener) {
        this.itemList = itemList;
        this.activity = activity;
        this.listener = listener;
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        protected View view;

        protected TextView tvName;
        protected TextView tvAddress;
        protected TextView tvMobile;
        protected ImageView ivEdit;

        public CustomViewHolder(View view) {
            super(view);
            this.view = view;

            // The text views are looked up through AppBase, while the edit icon uses a direct
            // findViewById.
            AppBase base = new AppBase(activity, view);

            tvName = base.getTextView(R.id.tvRowFPOMemberName);
            tvAddress = base.getTextView(R.id.tvRowFPOMemberAddress);
            tvMobile = base.getTextView(R.id.tvRowFPOMemberMobile);

            ivEdit = (ImageView) view.findViewById(R.id.ivRowFPOMemberEdit);
        }
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_fpo_members, null
        );
        CustomViewHolder viewHolder = new CustomViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {

        final FPOMemberPojo item = itemList.get(position);

        holder.tvName.setText(item.getName());
        holder.tvMobile.setText(item.getContact_no());
        holder.tvAddress.setText(item.getAddress());

        // Whole-row taps go to the listener; the edit icon has its own click listener, so taps on
        // it take the edit path instead.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item);
            }
        });

        holder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The edit screen receives the member's fields as strings under fixed keys; the
                // receiving fragment must read the same keys.
                if(activity instanceof MainActivity) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id",item.getId());
                    bundle.putString("name",item.getName());
                    bundle.putString("contact",item.getContact_no());
                    bundle.putString("address",item.getAddress());
                    ((MainActivity)activity).changeFragment(OTTFragment.EDIT_FPO_MEMBER, bundle);
                }
            }
        });

        // A non-recyclable holder is not returned to RecyclerView's pool for another position, so
        // rows scrolled back into view get freshly created holders.
        holder.setIsRecyclable(false);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }
}
