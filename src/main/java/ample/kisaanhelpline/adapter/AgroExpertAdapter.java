/*
 * A list adapter for agro experts, where each row shows profession, working area, years of
 * experience and a profile picture. Each row also has a chat link, a follow button and, unless the
 * list has its own item listener, a row tap that opens the expert's details. Chat access goes
 * through the Subsciption check and falls back to the subscription screen. The activity passed in
 * must be a MainActivity, since both the fallback and the details tap cast it.
 */
package ample.kisaanhelpline.adapter;

import ample.kisaanhelpline.ImageLoader.ImageLoader;
import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.Subsciption;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.chat.AgroExpertChatActivity;
import ample.kisaanhelpline.fragment.OTTFragment;
import ample.kisaanhelpline.pojo.AgroExpertPojo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AgroExpertAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Context context;
    private Activity activity;
    private ArrayList<AgroExpertPojo> agroExpertList;
    /**
     * Built once in the constructor and consulted on each chat tap, so the allow check reflects
     * the state at the moment of the tap.
     */
    private Subsciption subsciption;

    private static class ViewHolder {
        private TextView name, mob, city, chatNow;
        private CircleImageView image;
        private LinearLayout llLike;
        private Button btnFollow;
    }

    /**
     * context supplies the inflater service, and activity is used for image loading, navigation
     * and resources; the list is kept by reference, so the caller's changes show on the next
     * redraw.
     */
    public AgroExpertAdapter(Context context, Activity activity, ArrayList<AgroExpertPojo> agroExpertList) {
        this.context = context;
        this.activity = activity;
        this.agroExpertList = agroExpertList;
        subsciption = new Subsciption(activity);
    }

    @Override
    public int getCount() {
        return agroExpertList.size();
    }

    @Override
    public AgroExpertPojo getItem(int position) {
        return agroExpertList.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A fresh row and holder are built on every call, so the incoming convertView is never
            // reused and the tag set below is not read back.
            convertView = layoutInflater.inflate(R.layout.row_agro_expert, null);

            final ViewHolder holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.tv_row_agro_expert_name);
            holder.mob = convertView.findViewById(R.id.tv_row_agro_expert_mob);
            holder.image = convertView.findViewById(R.id.iv_row_agro_expert);
            holder.city = convertView.findViewById(R.id.tv_row_agro_expert_city);
            holder.chatNow = convertView.findViewById(R.id.tv_row_agro_expert_chat_now);
            holder.llLike = convertView.findViewById(R.id.llAgroExpertLike);
            holder.btnFollow = convertView.findViewById(R.id.btn_row_agro_expert_like);

            convertView.setTag(holder);


            // The name line shows the profession. Working area and experience are set only when
            // non-null, e.g. experience "5" shows as "Field Exp : 5 Year". Both pass through
            // Html.fromHtml, so markup in the values is rendered.
            holder.name.setText(agroExpertList.get(position).getProfession());
            if (agroExpertList.get(position).getWorking_area() != null) {
                holder.mob.setText(Html.fromHtml("Field : " + agroExpertList.get(position).getWorking_area()));
            }
            if (agroExpertList.get(position).getExperience() != null) {
                holder.city.setText(Html.fromHtml("Field Exp : " + agroExpertList.get(position).getExperience() + " Year"));
            }

            holder.chatNow.setVisibility(View.VISIBLE);

            // An empty image name shows the bundled user icon; otherwise the file name is appended
            // to the portal's picture folder and handed to ImageLoader.
            if (agroExpertList.get(position).getImage().isEmpty()) {
                holder.image.setImageResource(R.mipmap.user);
            } else {
                ImageLoader.Load(activity, "https://www.farmportal.example/kisaanpicture/" + agroExpertList.get(position).getImage(), holder.image);
            }
            holder.chatNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The chat screen gets userId as a string, userName set to the profession, and
                    // userImage as the raw image file name.
                    if (subsciption.isAllow(Subsciption.CHAT_DETAIL)) {
                        activity.startActivity(new Intent(activity, AgroExpertChatActivity.class)
                                .putExtra("userId", "" + agroExpertList.get(position).getUser_id())
                                .putExtra("userName", agroExpertList.get(position).getProfession())
                                .putExtra("userImage", agroExpertList.get(position).getImage()));
                    } else {
                        ((MainActivity) activity).changeFragment(OTTFragment.SUBSCRIPTION, null);
                    }
                }
            });

            holder.btnFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Following only changes this row's look and nothing is stored, so the next
                    // getView for the position draws the button in its default state.
                    holder.btnFollow.setBackgroundResource(R.drawable.border_rounded_green);
                    holder.btnFollow.setTextColor(activity.getResources().getColor(R.color.white));
                    holder.btnFollow.setText("Following");
                }
            });

            // Tapping anywhere else on the row opens the expert details, with the user id passed
            // as a string, unless the list has its own item click listener (the extension list).
            if (((AdapterView<?>) parent).getOnItemClickListener() == null)
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", "" + agroExpertList.get(position).getUser_id());
                    ((MainActivity) activity).changeFragment(OTTFragment.EXPERT_DETAILS, bundle);
                }
            });
        } catch (Exception e) {
            // Any exception while building the row is printed, and whatever convertView holds at
            // that point is returned, possibly only partly filled.
            e.printStackTrace();
        }
        return convertView;
    }
}
