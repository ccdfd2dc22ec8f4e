package ample.kisaanhelpline.Util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import ample.kisaanhelpline.activity.NoInternet;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's one way to the backend: a form request on Volley's queue. The progress dialog, when
 * given, shows until the reply comes; the reply body goes to the listener on the UI thread, and a
 * failed request goes to OnFailure, when one is given. A request that gets no answer at all (no
 * connection, or a timeout) opens the NoInternet screen too.
 */
public class CustomHttpClient
{
	public enum Method { POST }

	/** Success callback; it is a Volley listener too, so Kotlin callers may hand Response.Listener lambdas. */
	public interface OnSuccess extends Response.Listener<String>
	{
		void onSucess(String response);

		@Override
		default void onResponse(String response)
		{
			onSucess(response);
		}
	}

	public interface ProcessListner extends OnSuccess
	{
		void onRequestProcess(String jsonResult);

		@Override
		default void onSucess(String response)
		{
			onRequestProcess(response);
		}
	}

	public interface ResponseListener extends OnSuccess
	{
		void onReceive(String response);

		@Override
		default void onSucess(String response)
		{
			onReceive(response);
		}
	}

	public interface OnReceiveListener extends OnSuccess
	{
		void onReceive(String response);

		@Override
		default void onSucess(String response)
		{
			onReceive(response);
		}
	}

	public static abstract class OnFailure
	{
		protected abstract void onFailure(String error);
	}

	private static RequestQueue requestQueue;
	private final Activity activity;

	public CustomHttpClient(Activity activity)
	{
		this.activity = activity;
	}

	public void executeHttp(String url, final Map<String, String> params, final Dialog progress,
			final Response.Listener<String> onSuccess, final OnFailure onFailure, Method method)
	{
		Context context = activity.getApplicationContext();
		if (requestQueue == null)
		{
			requestQueue = Volley.newRequestQueue(context);
		}
		final Map<String, String> form = new HashMap<>();
		if (params != null)
		{
			for (Map.Entry<String, String> entry : params.entrySet())
			{
				form.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
			}
		}
		if (progress != null && !activity.isFinishing())
		{
			progress.show();
		}
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>()
				{
					@Override
					public void onResponse(String response)
					{
						dismiss(progress);
						if (onSuccess != null)
						{
							onSuccess.onResponse(response);
						}
					}
				}, new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError error)
					{
						dismiss(progress);
						if (error.networkResponse == null)
						{
							activity.startActivity(new Intent(activity, NoInternet.class));
						}
						if (onFailure != null)
						{
							String message = error.networkResponse != null && error.networkResponse.data != null
									? new String(error.networkResponse.data, StandardCharsets.UTF_8)
									: String.valueOf(error.getMessage());
							onFailure.onFailure(message);
						}
					}
				})
		{
			@Override
			protected Map<String, String> getParams() throws AuthFailureError
			{
				return form;
			}
		};
		// A POST is not sent twice: the backend would take a repeated order, booking or post.
		request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
		requestQueue.add(request);
	}

	private void dismiss(Dialog progress)
	{
		if (progress != null && progress.isShowing() && !activity.isFinishing())
		{
			progress.dismiss();
		}
	}
}
