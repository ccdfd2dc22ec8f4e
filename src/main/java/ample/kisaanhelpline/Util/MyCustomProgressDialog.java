package ample.kisaanhelpline.Util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's "please wait" dialog, shown while a request runs.
 */
public class MyCustomProgressDialog extends ProgressDialog
{
	public MyCustomProgressDialog(Context context)
	{
		super(context);
	}
}
