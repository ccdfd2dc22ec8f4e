package ample.kisaanhelpline.ImageLoader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads an image from a URL into an ImageView.
 */
public class ImageLoader
{
	public static void Load(Context context, String url, ImageView imageView)
	{
		Glide.with(context).load(url).into(imageView);
	}
}
