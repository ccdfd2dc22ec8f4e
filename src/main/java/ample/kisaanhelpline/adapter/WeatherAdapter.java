/*
 * Binds each WeatherData entry into a layout_weather_item row through BaseQuickAdapter, which
 * calls convert once per item with a reused helper.
 */
package ample.kisaanhelpline.adapter;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.pojo.WeatherData;

import android.text.Html;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WeatherAdapter extends BaseQuickAdapter<WeatherData, BaseViewHolder> {

	public WeatherAdapter(List<WeatherData> data) {
		super(R.layout.layout_weather_item, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, WeatherData item) {
		// The temperature is parsed as HTML; the other values get fixed Hindi labels for wind
		// speed, humidity, sunrise and sunset.
		helper.setText(R.id.tvTempMax, Html.fromHtml(item.getTemp()))
				.setText(R.id.tvWind, "हवा की गति " + item.getWind_speed())
				.setText(R.id.tvDescription, item.getDescription())
				.setText(R.id.tvHumidity, "नमी " + item.getHumidity())
				.setText(R.id.tvDate, item.getDate())
				.setText(R.id.tvSunrise, "सूर्योदय " + item.getSunrise())
				.setText(R.id.tvSunset, "सूर्यास्त " + item.getSunset());

		ImageView img = helper.getView(R.id.imgIcon);
		// Glide loads the icon value exactly as given, using the adapter's inherited mContext.
		Glide.with(mContext).load(item.getIcon()).into(img);
	}
}
