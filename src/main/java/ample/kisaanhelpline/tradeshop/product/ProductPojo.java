/*
 * Holds one product row parsed by Gson together with cart state kept on the same object. The
 * server fields are Strings bound by @SerializedName. qty, alQty, gstValue and subTotalValue have
 * no annotation, so Gson fills them only if the reply carries keys with exactly those names;
 * otherwise they stay 0 or null until a caller sets them. These cart fields are plain mutable
 * members, so code that shares one ProductPojo also shares its quantity and totals.
 */
package ample.kisaanhelpline.tradeshop.product;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One shop product (a product in one variety) of the shop's product lists and of the cart. qty,
 * alQty, gstValue and subTotalValue are kept by the cart screen.
 */
public class ProductPojo {
    @SerializedName("id")
    private String id;
    @SerializedName("product_id")
    private String productId;
    @SerializedName("variety_id")
    private String varietyId;
    @SerializedName("cat_id")
    private String catId;
    @SerializedName("product_name")
    private String productName;
    @SerializedName("product_desc")
    private String productDesc;
    @SerializedName("description")
    private String description;
    @SerializedName("feature")
    private String feature;
    @SerializedName("shipping_info")
    private String shippingInfo;
    @SerializedName("shipping_charge")
    private String shipping_charge;
    @SerializedName("gst_tax")
    private String gstTax;
    @SerializedName("price")
    private String price;
    @SerializedName("price_after_discount")
    private String priceAfterDiscount;
    @SerializedName("image")
    private String image;
    /**
     * The JSON key variety_name feeds the Java field variety. To read a different key, change the
     * annotation, not the field name.
     */
    @SerializedName("variety_name")
    private String variety;
    @SerializedName("unit")
    private String unit;
    @SerializedName("commission")
    private String commission;
    @SerializedName("min_qty")
    private String minQty;
    @SerializedName("stock_status")
    private String stockStatus;

    /**
     * qty is an int while minQty arrives as a String, so minQty must be parsed before the two are
     * compared.
     */
    private int qty;
    private List<String> alQty;
    private double gstValue;
    private double subTotalValue;

    public String getId() {
        return id;
    }

    public String getProductId() {
        return productId;
    }

    public String getVarietyId() {
        return varietyId;
    }

    public String getCatId() {
        return catId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getDescription() {
        return description;
    }

    public String getFeature() {
        return feature;
    }

    public String getShippingInfo() {
        return shippingInfo;
    }

    public String getShipping_charge() {
        return shipping_charge;
    }

    public String getGstTax() {
        return gstTax;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceAfterDiscount() {
        return priceAfterDiscount;
    }

    public String getImage() {
        return image;
    }

    public String getVariety() {
        return variety;
    }

    public String getUnit() {
        return unit;
    }

    public String getCommission() {
        return commission;
    }

    public String getMinQty() {
        return minQty;
    }

    public String getStockStatus() {
        return stockStatus;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public List<String> getAlQty() {
        return alQty;
    }

    /**
     * The setter stores the caller's list itself. Later changes the caller makes to that list show
     * through getAlQty.
     */
    public void setAlQty(ArrayList<String> alQty) {
        this.alQty = alQty;
    }

    public double getGstValue() {
        return gstValue;
    }

    public void setGstValue(double gstValue) {
        this.gstValue = gstValue;
    }

    public double getSubTotalValue() {
        return subTotalValue;
    }

    public void setSubTotalValue(double subTotalValue) {
        this.subTotalValue = subTotalValue;
    }
}
