/*
 * Gson fills this read-only holder from one order line. Price, subtotal and GST stay as the
 * server's strings, and nothing here computes totals.
 */
package ample.kisaanhelpline.tradeshop.order;

import com.google.gson.annotations.SerializedName;

/**
 * One line of an order, from get_order_items "order_items_list".
 */
public class OrderItemPojo {
    @SerializedName("product_name")
    private String productName;
    @SerializedName("quantity")
    private String quantity;
    @SerializedName("price")
    private String price;
    @SerializedName("subtotal")
    private String subtotal;
    @SerializedName("gst_amount")
    private String gstAmount;
    /**
     * The JSON key is "package", a reserved word in Java. The field is therefore named packaging
     * and read through getPackage.
     */
    @SerializedName("package")
    private String packaging;
    @SerializedName("image")
    private String image;

    public String getProductName() {
        return productName;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getPrice() {
        return price;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public String getGstAmount() {
        return gstAmount;
    }

    public String getPackage() {
        return packaging;
    }

    public String getImage() {
        return image;
    }
}
