/*
 * Holds one weather reading, parsed by Gson from the keys named in each @SerializedName and kept
 * Serializable for passing as one object.
 */
package ample.kisaanhelpline.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class WeatherData : Serializable{

    @SerializedName("date")
    @Expose
    var date: String = ""

    @SerializedName("sunrise")
    @Expose
    var sunrise: String = ""

    @SerializedName("sunset")
    @Expose
    var sunset: String = ""

    /**
     * Measurements such as temp, pressure and humidity arrive and stay as text, so any arithmetic
     * needs a conversion, which fails on the empty-string default.
     */
    @SerializedName("temp")
    @Expose
    var temp: String = ""

    @SerializedName("pressure")
    @Expose
    var pressure: String = ""

    @SerializedName("humidity")
    @Expose
    var humidity: String = ""

    @SerializedName("wind_speed")
    @Expose
    var wind_speed: String = ""

    @SerializedName("clouds")
    @Expose
    var clouds: String = ""

    @SerializedName("rain")
    @Expose
    var rain: String = ""

    @SerializedName("icon")
    @Expose
    var icon: String = ""

    @SerializedName("description")
    @Expose
    var description: String = ""
}
