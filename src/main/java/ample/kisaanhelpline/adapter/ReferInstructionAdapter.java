/*
 * Shows referral instructions as rows of text with an image. The caller supplies the base path,
 * and each row's image address is that path joined with the item's image name. The list is held by
 * reference, so the row count and contents follow the caller's list. The view holder is static and
 * looks up its text and image views once, when the row is inflated.
 */
package ample.kisaanhelpline.adapter;

import ample.kisaanhelpline.ImageLoader.ImageLoader;
import ample.kisaanhelpline.R;
import ample.kisaanhelpline.pojo.ReferInstructionPojo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ReferInstructionAdapter extends RecyclerView.Adapter<ReferInstructionAdapter.MyViewHolder> {

    private List<ReferInstructionPojo> referInstructionList;
    private Activity activity;
    /**
     * Joined directly to each image name with nothing in between, so it must carry its own
     * trailing separator.
     */
    private String path;

    public interface BtnClickListener {
        void onBtnClick(int position);
    }

    /**
     * Static, so it keeps no reference to the adapter or activity; it only caches the two views of
     * its row.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private View view;
        private TextView tvInstruction;
        private ImageView ivInstruction;

        public MyViewHolder(View view) {
            super(view);
            this.view = view;
            tvInstruction = (TextView) view.findViewById(R.id.tvRowReferInstruction);
            ivInstruction = (ImageView) view.findViewById(R.id.ivRowReferInstruction);
        }
    }


    public ReferInstructionAdapter(Activity activity, List<ReferInstructionPojo> referInstructionList, String path) {
        this.referInstructionList = referInstructionList;
        this.activity = activity;
        this.path = path;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_refer_points, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ReferInstructionPojo referInstructionPojo = referInstructionList.get(position);
        holder.tvInstruction.setText(referInstructionPojo.getInstruction());

        // For example, a path ending in "/" plus image "a.png" requests that path followed by
        // "a.png". An empty image name requests the bare path.
        ImageLoader.Load(activity,path +referInstructionPojo.getImage(),holder.ivInstruction);
    }

    @Override
    public int getItemCount() {
        return referInstructionList.size();
    }
}
