/*
 * Shows a network-error screen whose back icon opens MainActivity and closes this screen.
 */
package ample.kisaanhelpline.activity;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class NoInternet extends AppCompatActivity {

	Activity activity;
	AppBase appBase;

	ImageView ivBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_network_error);

		activity = this;
		initComponents();
	}



	private void initComponents()
	{

		// Kept in a field but not used again in this class.
		appBase = new AppBase(activity, null);
		ivBack = (ImageView) findViewById(R.id.iv_network_error_back);


		ivBack.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Starts a new MainActivity instead of returning to an earlier one, then finish()
				// removes this error screen from the task.
				startActivity(new Intent(NoInternet.this.activity, MainActivity.class));

				finish();
			}
		});


	}

}
