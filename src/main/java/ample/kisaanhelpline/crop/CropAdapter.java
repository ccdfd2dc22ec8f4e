/*
 * Feeds an ExpandableListView with crop sub-categories as groups and their products as children,
 * reading both straight from the list passed in. Each group row shows a name, a round image loaded
 * from the category image path and a Know More button that opens SimpleWebView on that group's
 * detail page. Child rows only show a name. Rows of both kinds alternate light grey and white
 * backgrounds.
 */
package ample.kisaanhelpline.crop;

import ample.kisaanhelpline.ImageLoader.ImageLoader;
import ample.kisaanhelpline.R;
import ample.kisaanhelpline.activity.SimpleWebView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class CropAdapter extends BaseExpandableListAdapter {
    private Activity activity;
    /**
     * Held by reference, so counts and rows always reflect whatever this list contains at the
     * moment the view asks for them.
     */
    private ArrayList<ParentCropPojo> items;
    /**
     * Overwritten by each getGroupView call; the click listener does not read these fields and
     * captures groupPosition instead.
     */
    private Button btnKnowMore;
    private CircleImageView civCrop;

    public CropAdapter(Activity activity, ArrayList<ParentCropPojo> student) {
        this.activity = activity;
        this.items = student;
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildrenCount(int i) {
        return items.get(i).getChildCrop().size();
    }

    @Override
    public ParentCropPojo getGroup(int i) {
        return items.get(i);
    }

    @Override
    public ChildCropPojo getChild(int grpPos, int cldPos) {
        return items.get(grpPos).getChildCrop().get(cldPos);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        // Only the child position is returned, so ids repeat across groups; hasStableIds returns
        // false.
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean b, View cnvtView, ViewGroup viewGroup) {
        String headerTitle = getGroup(groupPosition).getName();
        View view;
        LayoutInflater infalInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and the recycled cnvtView is not used, so every
        // group row gets fresh views and listeners.
        view = infalInflater.inflate(R.layout.list_group, null);
        btnKnowMore = (Button) view.findViewById(R.id.btn_crop_detail);
        civCrop = (CircleImageView) view.findViewById(R.id.civRowCrop);
        btnKnowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The group name travels under the "date" extra and the group id is appended to
                // the detail path, so id 12 ends the URL with /kharifweb/12.
                Intent intent = new Intent(activity, SimpleWebView.class)
                        .putExtra("date",getGroup(groupPosition).getName())
                        .putExtra("url",
                                ("https://www.agrodesk.example/crops/kharifweb/"+getGroup(groupPosition).getId()));
                activity.startActivity(intent);
            }
        });
        TextView lblListHeader = (TextView) view.findViewById(R.id.lblListHeader);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);
        ImageLoader.Load(activity,"https://www.agrodesk.example/cat_subcat_image/"+getGroup(groupPosition).getImage(),civCrop);
        // Stripes by group position: groups 0 and 2 get rgb(240,240,240), and groups 1 and 3 get
        // white.
        if (groupPosition % 2 == 0) {
            view.setBackgroundColor(Color.rgb(240, 240, 240));
        } else {
            view.setBackgroundColor(Color.WHITE);
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View cnvtView, ViewGroup viewGroup) {
        String childText = getChild(groupPosition, childPosition).getName();
        View view;
        LayoutInflater infalInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = infalInflater.inflate(R.layout.list_item, null);
        TextView txtListChild = (TextView) view.findViewById(R.id.lblListItem);
        txtListChild.setText(childText);
        // Child stripes restart in each group because they key on childPosition, so the first
        // product of every group is grey.
        if (childPosition % 2 == 0) {
            view.setBackgroundColor(Color.rgb(240, 240, 240));
        } else {
            view.setBackgroundColor(Color.WHITE);
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }
}
