/*
 * Gson-mapped section holder whose products list is built from the nested array as ProductPojo
 * objects. getProducts returns that same list, and the list is null when the reply has no products
 * key.
 */
package ample.kisaanhelpline.tradeshop.category;

import ample.kisaanhelpline.tradeshop.product.ProductPojo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One section of get_category_with_latest_products "data": a category with its latest products.
 */
public class CategoryWiseProductPojo {
    @SerializedName("cat_id")
    private String cat_id;
    @SerializedName("category")
    private String category;
    @SerializedName("products")
    private ArrayList<ProductPojo> products;

    public String getCat_id() {
        return cat_id;
    }

    public String getCategory() {
        return category;
    }

    public ArrayList<ProductPojo> getProducts() {
        return products;
    }
}
