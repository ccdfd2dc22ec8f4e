/*
 * A list adapter for chat contacts, where each row shows the contact's name and profile picture.
 * Tapping a row opens the chat with that contact when the subscription allows chat; otherwise it
 * switches MainActivity to the subscription screen. The activity passed in must therefore be a
 * MainActivity.
 */
package ample.kisaanhelpline.adapter;

import ample.kisaanhelpline.ImageLoader.ImageLoader;
import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.Subsciption;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.chat.AgroExpertChatActivity;
import ample.kisaanhelpline.fragment.OTTFragment;
import ample.kisaanhelpline.pojo.ChatListPojo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ChatListAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Context context;
    private Activity activity;
    private ArrayList<ChatListPojo> chatList;
    /**
     * Built once in the constructor and consulted on every row tap, so the allow check uses the
     * state at the time of the tap.
     */
    private Subsciption subsciption;

    private static class ViewHolder {
        private TextView name;
        private CircleImageView image;
    }

    public ChatListAdapter(Context context, Activity activity, ArrayList<ChatListPojo> chatList) {
        this.context = context;
        this.activity = activity;
        this.chatList = chatList;
        subsciption = new Subsciption(activity);
    }

    @Override
    public int getCount() {
        return chatList.size();
    }

    @Override
    public ChatListPojo getItem(int position) {
        return chatList.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell contacts apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row and holder are built on every call, so the incoming convertView is never
            // reused and the tag is not read back.
            convertView = layoutInflater.inflate(R.layout.row_chat_list, null);

            final ViewHolder holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tvRowChatListName);
            holder.image = (CircleImageView) convertView.findViewById(R.id.ivRowChatList);

            convertView.setTag(holder);


            holder.name.setText(chatList.get(position).getChat_user_name());

            // An empty profile name shows the bundled user icon; otherwise the name is appended to
            // the portal's picture folder and handed to ImageLoader.
            if (chatList.get(position).getChat_user_profile().isEmpty()) {
                holder.image.setImageResource(R.mipmap.user);
            } else {
                ImageLoader.Load(activity, "https://www.farmportal.example/kisaanpicture/" + chatList.get(position).getChat_user_profile(), holder.image);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (subsciption.isAllow(Subsciption.CHAT_DETAIL)) {
                        // The same extra keys as in AgroExpertAdapter are used, with the contact
                        // id as a string, the contact's name and the raw profile file name, so the
                        // chat screen opens the same way from both lists.
                        activity.startActivity(new Intent(activity, AgroExpertChatActivity.class)
                                .putExtra("userId", "" + chatList.get(position).getChat_user_id())
                                .putExtra("userName", chatList.get(position).getChat_user_name())
                                .putExtra("userImage", chatList.get(position).getChat_user_profile()));
                    } else {
                        ((MainActivity) activity).changeFragment(OTTFragment.SUBSCRIPTION, null);
                    }
                }
            });
        } catch (Exception e) {
            // Any exception is printed, and whatever convertView holds at that point is returned,
            // possibly only partly filled.
            e.printStackTrace();
        }
        return convertView;
    }
}
