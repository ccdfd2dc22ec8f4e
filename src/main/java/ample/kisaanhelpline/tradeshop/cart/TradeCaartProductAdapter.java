/*
 * Shows a trade cart as a RecyclerView list whose final position is a totals footer and whose
 * earlier positions are product rows. Binding a product row computes its price with GST, its line
 * subtotal and its GST amount, then stores the last two back on the ProductPojo. The footer
 * binding sums whatever values the rows last stored, together with each product's shipping charge,
 * so the footer's figures depend on the rows having been bound first. Removing a row deletes the
 * product through CartOperation and asks the activity to refresh. Picking a quantity recalculates
 * that row and calls notifyDataSetChanged so the footer is rebound with the new sums.
 */
package ample.kisaanhelpline.tradeshop.cart;

import ample.kisaanhelpline.ImageLoader.ImageLoader;
import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.OTTItemClickListener;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.database.CartOperation;
import ample.kisaanhelpline.tradeshop.product.ProductPojo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.Arrays;

public class TradeCaartProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Filled with "1" to "30" from strList in the constructor; onBindViewHolder builds its own
     * local quantity list and does not read this one.
     */
    private ArrayList<String> list = new ArrayList<>();
    /**
     * Static, so it is shared by every instance; each footer bind overwrites it with the grand
     * total truncated to whole rupees.
     */
    static int totalPrice;

    private ArrayList<ProductPojo> itemList;
    /**
     * Static so that the static holder classes can hand it to AppBase; each new adapter replaces
     * the value left by the previous one.
     */
    private static MainActivity activity;
    private final OTTItemClickListener listener;
    private final TradeCartProductFragment fragment;
    /**
     * Only shown in the footer as a deduction line; the total computed there does not subtract it.
     */
    private double walletAmount;
    private final AQuery aq;
    private final QuaantityChange change;
    private String[] strList = {
            "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20",
            "21", "22", "23", "24", "25", "26", "27", "28", "29", "30"};

    public TradeCaartProductAdapter(MainActivity activity, OTTItemClickListener listener, TradeCartProductFragment fragment, ArrayList<ProductPojo> itemList,
                                    QuaantityChange change, double walletAmount) {

        this.itemList = itemList;
        TradeCaartProductAdapter.activity = activity;
        this.fragment = fragment;
        this.listener = listener;
        this.walletAmount = walletAmount;
        this.aq = new AQuery(activity);
        this.change = change;
        list.addAll(Arrays.asList(strList));
    }

    private final int VIEW_ITEM = 0, VIEW_FOOTER = 1;

    @Override
    public int getItemViewType(int position) {
        if (isPositionItem(position)) {
            return VIEW_ITEM;
        } else {
            return VIEW_FOOTER;
        }
    }

    private boolean isPositionItem(int position) {
        // The last adapter position, getItemCount() - 1, is the footer, and every other position
        // is a product row.
        return position != getItemCount() - 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        View view;
        if (viewType == VIEW_ITEM) {

            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_trade_cart_product, viewGroup, false);

            return new ItemViewHolder(view);
        } else if (viewType == VIEW_FOOTER) {

            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_total, viewGroup, false);

            return new FooterViewHolder(view);
        }
        // Reached only for a view type other than the two that getItemViewType returns.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // Read for every position, the footer included, so itemList must also hold an entry at the
        // footer's index.
        final ProductPojo item = itemList.get(position);

        if (holder instanceof ItemViewHolder) {

            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.title.setText(item.getProductName());

            if (item.getShipping_charge().equals("0")) {
                itemViewHolder.shippingCharge.setText("Free Shipping");
            } else {
                itemViewHolder.shippingCharge.setText("₹" + item.getShipping_charge());

            }

            // A quantity of 0 means none has been chosen yet, so it starts at the minimum
            // quantity, or at 1 when no minimum is given.
            if (item.getQty() == 0)
                item.setQty(item.getMinQty().isEmpty() ? 1 : Integer.parseInt(item.getMinQty()));

            itemViewHolder.quantity.setText(item.getQty() + "");
            ArrayList<String> list = new ArrayList<>();

            // The choices run from the minimum quantity up to 30. A minimum of "5" gives the 26
            // entries "5" to "30", and a minimum above 30 leaves the list empty.
            if (!item.getMinQty().isEmpty()) {
                int p = Integer.parseInt(item.getMinQty());
                for (int i = p; i <= 30; i++) {
                    list.add(String.valueOf(i));
                }
                item.setAlQty(list);
            } else {
                for (int i = 1; i <= 30; i++) {
                    list.add(String.valueOf(i));
                }
                item.setAlQty(list);
            }

            double gstTax = Double.parseDouble(item.getGstTax());

            double pricePrice;

            double actualPrice;

            if (!item.getPrice().isEmpty()) {
                actualPrice = Double.parseDouble(item.getPrice());
            } else {
                actualPrice = 0;

            }

            // The list price with GST added. A price of 100 at 18% GST is shown as ₹118.0.
            pricePrice = actualPrice + ((gstTax * actualPrice) / 100);
            itemViewHolder.price.setText("₹" + pricePrice);
            // A product without a discounted price is sold at its list price.
            double afterDis1 = item.getPriceAfterDiscount() != null ? Double.parseDouble(item.getPriceAfterDiscount()) : actualPrice;
            // GST is charged on the discounted price. A discounted price of 80 at 18% gives 14.4,
            // so the offer price shown is ₹94.4.
            double gstVal = ((afterDis1 * gstTax) / 100);

            double afterDis = afterDis1 + gstVal;

            if (item.getGstTax().equals("0")) {
                itemViewHolder.gstPercent.setText("GST ");
            } else {
                itemViewHolder.gstPercent.setText("GST : " + (item.getGstTax()) + "%");
            }

            // The list price is struck through only when a discounted price exists, leaving the
            // offer price as the one that applies.
            if (item.getPriceAfterDiscount() != null) {
                itemViewHolder.price.setPaintFlags(itemViewHolder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                itemViewHolder.offerPrice.setText("₹" + afterDis);
            }
            if (item.getStockStatus().equals("1")) {
                itemViewHolder.status.setText("In Stock");
            }
            ImageLoader.Load(activity, ("https://business.agri-shop.example/" + item.getImage()), itemViewHolder.img);
            // Handling all click events
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });


            // The line subtotal uses the discounted price times the quantity and excludes GST. At
            // 80 × 3 this is 240, with 18% GST of 43.2 on top.
            double afterD1 = item.getPriceAfterDiscount() != null ? Double.parseDouble(item.getPriceAfterDiscount()) : actualPrice;
            double gstTax1 = Double.parseDouble(item.getGstTax());
            double price = afterD1 * item.getQty();

            double gstVal1 = ((price * gstTax1) / 100);

            if (gstVal1 == 0) {
                itemViewHolder.gstToatal.setText("No GST");
            } else {
                itemViewHolder.gstToatal.setText("₹" + gstVal1);
            }
            itemViewHolder.totalPrice.setText("₹" + price);
            // The footer reads these stored values instead of recomputing them, so they have to be
            // set on every bind.
            item.setGstValue(gstVal1);
            item.setSubTotalValue(price);
            itemViewHolder.remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The handler uses the position captured when this row was bound.
                    CartOperation operation = new CartOperation(activity);
                    operation.delete(item.getProductId());
                    itemList.remove(position);

                    // When a single entry remains, it is the one backing the footer position, so
                    // it is dropped as well and the fragment is told the cart has no records.
                    if (itemList.size() == 1) {
                        itemList.remove(0);
                        fragment.noRecord();
                    }
                    // The list is refreshed through the activity; the adapter is not notified
                    // here.
                    activity.onRefresh();
                }
            });
            itemViewHolder.quantity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder builderSingle = new AlertDialog.Builder(activity);
                    // The choices are the quantity list stored on the item during binding,
                    // starting at the item's minimum quantity.
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(activity, R.layout.spinnertext, item.getAlQty());

                    builderSingle.setSingleChoiceItems(arrayAdapter, -1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            itemViewHolder.quantity.setText(item.getAlQty().get(which));
                            itemViewHolder.quantity.setError(null);
                            // The new quantity is stored before the totals below are computed, so
                            // they use it.
                            itemList.get(position).setQty(Integer.parseInt(item.getAlQty().get(which)));
                            dialog.dismiss();
                            itemViewHolder.quantity.setTag(item.getAlQty().get(which));

                            double afterD1 = item.getPriceAfterDiscount() != null ? Double.parseDouble(item.getPriceAfterDiscount()) : actualPrice;

                            double price1 = afterD1 * item.getQty();

                            itemViewHolder.totalPrice.setText("₹" + price1);

                            double gstTax1 = Double.parseDouble(item.getGstTax());

                            double gstVal1 = ((price1 * gstTax1) / 100);
                            itemViewHolder.gstToatal.setText("₹" + gstVal1);

                            item.setGstValue(gstVal1);
                            item.setSubTotalValue(price1);

                            // Rebinds every row so the footer sums the updated subtotal and GST
                            // values.
                            notifyDataSetChanged();

                        }
                    });
                    builderSingle.show();

                }
            });

        } else {

            FooterViewHolder holder1 = (FooterViewHolder) holder;


            // With an empty list, the owner is told through QuaantityChange to refresh the cart.
            if (itemList.size() == 0) {
                change.refreshCart();
            }
            double subTotal = 0;
            double gstAmount = 0;
            double totalValue = 0;
            double shippingCharge = 0;

            for (ProductPojo tradeCartPojo : itemList) {


                subTotal += tradeCartPojo.getSubTotalValue();
                gstAmount += tradeCartPojo.getGstValue();

                if (tradeCartPojo.getShipping_charge() != null && (!tradeCartPojo.getShipping_charge().isEmpty())) {
                    shippingCharge += Double.parseDouble(tradeCartPojo.getShipping_charge());
                }
                // Rebuilt on each pass, so once the loop ends it holds the full sum. A subtotal of
                // 200, GST of 36.6 and shipping of 50 give 286.6.
                totalValue = gstAmount + subTotal + shippingCharge;
            }

            // The int cast truncates rather than rounds, so 286.6 is shown as ₹286.
            holder1.subTotal.setText("₹" + (int) subTotal);
            if (gstAmount == 0) {
                holder1.gstTotal.setText("No GST");
            } else {
                holder1.gstTotal.setText("₹" + (int) gstAmount);

            }

            holder1.total.setText("₹" + (int) totalValue);

            holder1.walletUses.setText("- ₹" + (int) walletAmount);
            if (shippingCharge == 0) {
                holder1.shippingCharge.setText("Free Shipping");
            } else {
                holder1.shippingCharge.setText("₹" + (int) shippingCharge);
            }

            // The same truncated total, published through the static field.
            totalPrice = (int) totalValue;
        }

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        protected View view;
        protected TextView subTotal, gstTotal, total, shippingCharge, walletUsesTitle, walletUses;
        protected LinearLayout totalItem;


        public FooterViewHolder(View view) {
            super(view);
            this.view = view;
            // Relies on the static activity field having been set by the adapter's constructor.
            AppBase base = new AppBase(activity, view);
            subTotal = base.getTextView(R.id.tv_row_total_sub_total);
            gstTotal = base.getTextView(R.id.tv_row_total_sub_gst);
            total = base.getTextView(R.id.tv_row_total_total);
            shippingCharge = base.getTextView(R.id.tv_row_total_shipping_charge);

            walletUsesTitle = base.getTextView(R.id.tv_row_wallet);
            walletUses = base.getTextView(R.id.tv_row_wallet_charge);

            totalItem = (LinearLayout) view.findViewById(R.id.ll_row_total_item);

        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        protected TextView time;
        protected View view;
        protected TextView title, price, offerPrice;
        protected ImageView img;
        public TextView quantity, remove;
        protected TextView status;
        protected TextView totalPrice, gstPercent, gstToatal, shippingCharge;

        public ItemViewHolder(View view) {
            super(view);
            this.view = view;
            AppBase base = new AppBase(activity, view);
            this.title = base.getBoldTextView(R.id.tv_row_trade_cart_product_title);
            this.price = base.getTextView(R.id.tv_row_trade_cart_product_price);
            this.offerPrice = base.getBoldTextView(R.id.tv_row_trade_cart_product_offer_price);
            this.img = (ImageView) view.findViewById(R.id.iv_row_trade_cart_product_image);
            this.quantity = base.getTextView(R.id.tv_row_trade_cart_product_quantity);
            this.remove = base.getTextView(R.id.tv_row_trade_cart_product_remove);
            this.status = base.getTextView(R.id.tv_row_trade_cart_product_status);
            this.totalPrice = base.getTextView(R.id.tv_row_trade_cart_product_price_toatal);
            this.gstPercent = base.getTextView(R.id.tv_row_trade_cart_product_gst);
            this.gstToatal = base.getTextView(R.id.tv_row_trade_cart_product_gst_total);

            shippingCharge = base.getTextView(R.id.tv_row_trade_cart_product_shipping_charge);


        }
    }

    /**
     * Callback used by the footer to ask the owner to reload the cart when no entries are left.
     */
    public interface QuaantityChange {
        void refreshCart();
    }
}
