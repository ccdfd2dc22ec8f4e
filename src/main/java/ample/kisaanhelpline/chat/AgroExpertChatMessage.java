/*
 * Builds one chat row view from a message's fields. It picks the outgoing or incoming layout by
 * comparing the sender id with the stored user id, then fills either a text bubble or a remote
 * image, plus the time. Outgoing rows also get a read tick, and incoming rows hide the sender
 * name. Tapping the image opens PinchActivity with the same full URL that was loaded into the
 * thumbnail.
 */
package ample.kisaanhelpline.chat;

import ample.kisaanhelpline.ImageLoader.ImageLoader;
import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.activity.PinchActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class AgroExpertChatMessage {
    /**
     * Reassigned on every show call, so an instance only ever refers to the views of the last row
     * it built.
     */
    private View view;
    private TextView tvMessage,tvUserName,tvTime;
    private ImageView ivImage,ivTick;
    public View show(final Activity activity, String userID, String userName, String msgType, final String message, final String fromImage
            , String Time, String is_read) {
        LayoutInflater inflater = (LayoutInflater)activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Case-insensitive match on the sender; the empty-string prefix turns a null stored id
        // into the text "null" rather than throwing.
        if(userID.equalsIgnoreCase(""+ SPUser.getString(activity,"user_id"))){
            view = inflater.inflate(R.layout.row_outgoing, null);
            tvMessage = (TextView) view.findViewById(R.id.tv_outgoing_message_message);
            tvTime=(TextView)view.findViewById(R.id.tv_outgoing_message_time);
            ivImage = (ImageView)view.findViewById(R.id.iv_outgoing_message_image);
            ivTick = (ImageView)view.findViewById(R.id.iv_outgoing_message_delivery);
            // Only the exact string "1" counts as read; "0", "" or any other value gets the black
            // tick.
            if(is_read.equals("1")) {
                ivTick.setImageResource(R.mipmap.double_tick_green);
            }
            else{
                ivTick.setImageResource(R.mipmap.double_tick_black);
            }
            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.startActivity(new Intent(activity,PinchActivity.class).putExtra("url","https://www.agrodesk.example/"+fromImage));
                }
            });
        } else {
            view = inflater.inflate(R.layout.row_incomming, null);
            tvMessage = (TextView) view.findViewById(R.id.tv_incomming_message_message);
            tvTime=(TextView)view.findViewById(R.id.tv_incomming_message_time);
            tvUserName=(TextView)view.findViewById(R.id.tv_incomming_message_user_name);
            ivImage = (ImageView) view.findViewById(R.id.iv_incomming_message_image);
            tvUserName.setVisibility(View.GONE);
            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.startActivity(new Intent(activity,PinchActivity.class).putExtra("url","https://www.agrodesk.example/"+fromImage));
                }
            });
        }
        // An empty fromImage means a text message. Any other value is a path appended to the site
        // root, so "chat/a.jpg" loads from that host under /chat/a.jpg, and the text view is
        // hidden.
        if (fromImage.equals("")){

            tvMessage.setText(message);
            tvTime.setText(Time);
        }else{
            tvMessage.setVisibility(View.GONE);
            ivImage.setVisibility(View.VISIBLE);
            ImageLoader.Load(activity,"https://www.agrodesk.example/"+fromImage,ivImage);
            tvTime.setText(Time);
        }
        return view;
    }
}
