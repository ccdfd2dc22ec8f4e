/*
 * Feeds a list widget with rows that mix two kinds of entries in one list: extension experts,
 * recognised by a non-empty name, and KVK centers, which have an empty name. getView picks the
 * fields for each kind and falls back to a bundled user picture when the entry has no image.
 * Remote pictures are loaded from a different folder for each kind. A tap opens the expert details
 * or the KVK details fragment in MainActivity, keyed by user id or center id.
 */
package ample.kisaanhelpline.adapter;

import ample.kisaanhelpline.ImageLoader.ImageLoader;
import ample.kisaanhelpline.R;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.fragment.OTTFragment;
import ample.kisaanhelpline.pojo.KVKWithExtensionPojo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class KVKWithExtensionAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    /**
     * Used only to obtain the inflater service; the activity field is used for image loading and
     * navigation.
     */
    private Context context;
    private Activity activity;
    private ArrayList<KVKWithExtensionPojo> agroExpertList;

    public KVKWithExtensionAdapter(Context context, Activity activity, ArrayList<KVKWithExtensionPojo> agroExpertList) {
        this.context = context;
        this.activity = activity;
        this.agroExpertList = agroExpertList;
    }

    @Override
    public int getCount() {
        return agroExpertList.size();
    }

    @Override
    public KVKWithExtensionPojo getItem(int position) {
        return agroExpertList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids do not distinguish rows.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Any exception while building the row is printed and swallowed; the method then returns
        // whatever view holds at that point, which is still the incoming view if inflation itself
        // failed.
        try {
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call, replacing the incoming view.
            view = layoutInflater.inflate(R.layout.row_agro_expert, null);
            ViewHolder holder = new ViewHolder();
            holder.name = (TextView) view.findViewById(R.id.tv_row_agro_expert_name);
            holder.mob = (TextView) view.findViewById(R.id.tv_row_agro_expert_mob);
            holder.image = (CircleImageView) view.findViewById(R.id.iv_row_agro_expert);
            holder.city = view.findViewById(R.id.tv_row_agro_expert_city);
            view.setTag(holder);

            // Entries with a name are extension experts; the others are KVK centers
            if(!agroExpertList.get(position).getName().equals("")){
                holder.name.setText(agroExpertList.get(position).getName());
                // Contact and city are parsed as HTML, so any markup they contain is rendered
                // rather than shown as literal text.
                holder.mob.setText(Html.fromHtml(agroExpertList.get(position).getContact()));
                holder.city.setText(Html.fromHtml(agroExpertList.get(position).getCity()));
                // An empty image name means no picture, so the bundled user icon is shown and no
                // network request is made.
                if(agroExpertList.get(position).getImage().isEmpty()){
                    holder.image.setImageResource(R.mipmap.user);
                }else{
                    ImageLoader.Load(activity,"https://www.agroportal.example/kisaanpicture/"+agroExpertList.get(position).getImage(), holder.image);
                }
            }else{
                // KVK centers fill the same three text views from title, mobile number and
                // district name, and their picture comes from s_image1.
                holder.name.setText(agroExpertList.get(position).getTitle());
                holder.mob.setText(Html.fromHtml(agroExpertList.get(position).getMobile_no()));
                holder.city.setText(Html.fromHtml(agroExpertList.get(position).getDist_name()));
                if(agroExpertList.get(position).getS_image1().isEmpty()){
                    holder.image.setImageResource(R.mipmap.user);
                }else{
                    ImageLoader.Load(activity,"https://www.agroportal.example/spots_image/"+agroExpertList.get(position).getS_image1(), holder.image);
                }
            }

            // The listener reads the list at click time using the captured position, so the kind
            // check is repeated here rather than carried over from binding.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!agroExpertList.get(position).getName().equals("")){
                        if (activity instanceof MainActivity) {
                            Bundle bundle = new Bundle();
                            // Concatenating with an empty string turns the user id into text, e.g.
                            // 42 becomes "42".
                            bundle.putString("userId",""+agroExpertList.get(position).getUser_id());
                            ((MainActivity)activity).changeFragment(OTTFragment.EXTENSION_DETAILS, bundle);
                        }
                    }else{
                        // The center branch passes the center id as text under "centerID" to open
                        // the KVK details fragment.
                        Bundle bundle = new Bundle();
                        bundle.putString("centerID",""+agroExpertList.get(position).getId());
                        ((MainActivity)activity).changeFragment(OTTFragment.KVK_DETAILS, bundle);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;

    }

    /**
     * Holds the row's views; an instance is attached to each row as its tag.
     */
    private static class ViewHolder {
        private TextView name, mob, city;
        private CircleImageView image;
    }

}
