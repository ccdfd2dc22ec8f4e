package ample.kisaanhelpline.Util;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Finds the views of a screen: inside the given root view, or in the activity's window when the
 * root is null. setError shows a field's error on its TextInputLayout.
 */
public class AppBase
{
	private final Activity activity;
	private final View view;

	public AppBase(Activity activity, View view)
	{
		this.activity = activity;
		this.view = view;
	}

	private <T extends View> T find(int id)
	{
		return view != null ? view.<T>findViewById(id) : activity.<T>findViewById(id);
	}

	public TextView getTextView(int id)
	{
		return find(id);
	}

	public TextView getBoldTextView(int id)
	{
		return find(id);
	}

	public EditText getEditText(int id)
	{
		return find(id);
	}

	public TextInputLayout getTextInputView(int id)
	{
		return find(id);
	}

	public Button getButton(int id)
	{
		return find(id);
	}

	public CheckBox getCheckBox(int id)
	{
		return find(id);
	}

	public RadioButton getRadioButton(int id)
	{
		return find(id);
	}

	public void setError(TextInputLayout layout, String error)
	{
		layout.setError(error);
	}
}
