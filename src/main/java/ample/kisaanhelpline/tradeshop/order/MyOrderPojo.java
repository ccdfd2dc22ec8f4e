/*
 * Read-only order holder filled by Gson. Each field is tied to its JSON key by @SerializedName, so
 * the Java names can differ from the server's. It travels as a Serializable argument, so its
 * fields must stay serializable. All of them are Strings, the price included, and callers parse it
 * when they need a number.
 */
package ample.kisaanhelpline.tradeshop.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One shop order from my_order "order_list". Serializable: the order detail screen gets it under
 * the argument "item".
 */
public class MyOrderPojo implements Serializable {
    @SerializedName("order_id")
    private String orderId;
    @SerializedName("date")
    private String date;
    @SerializedName("status")
    private String status;
    @SerializedName("order_price")
    private String orderPrice;
    @SerializedName("payment_status")
    private String paymentStatus;
    @SerializedName("name")
    private String name;
    @SerializedName("city")
    private String city;
    @SerializedName("address")
    private String address;
    @SerializedName("district")
    private String district;
    @SerializedName("state")
    private String state;
    /**
     * Both tracking fields stay null when the reply omits their keys, so callers should check them
     * before building a link or showing an id.
     */
    @SerializedName("shipping_track_url")
    private String shippingTrackUrl;
    @SerializedName("shipping_track_id")
    private String shippingTrackId;

    public String getOrderId() {
        return orderId;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public String getName() {
        return name;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public String getDistrict() {
        return district;
    }

    public String getState() {
        return state;
    }

    public String getShippingTrackUrl() {
        return shippingTrackUrl;
    }

    public String getShippingTrackId() {
        return shippingTrackId;
    }
}
