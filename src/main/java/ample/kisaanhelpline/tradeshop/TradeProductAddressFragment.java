/*
 * Collects a shipping address for a trade-shop order, checks that the pincode can be delivered to,
 * places the order and then offers payment choices. On view creation the state list is fetched,
 * the form is filled from saved user preferences, and the state and district fields become
 * pick-lists. Picking a state fetches its districts into the district list. Continue runs a chain:
 * local validation, then the pincode check, then the order request, whose returned order id and
 * price feed the payment dialog; each step starts only from the previous step's success callback.
 */
package ample.kisaanhelpline.tradeshop;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.adapter.DistrinctAdapter;
import ample.kisaanhelpline.adapter.StateAdapter;
import ample.kisaanhelpline.fragment.OTTFragment;
import ample.kisaanhelpline.pojo.DistrictPojo;
import ample.kisaanhelpline.pojo.StatePojo;
import ample.kisaanhelpline.tradeshop.payment.BankInfoFragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeProductAddressFragment extends Fragment {
	private Activity activity;
	private AppBase base;
	private MyCustomProgressDialog progress;
	private TextInputLayout tilName,tilMobile,tilAddress,tilPincode,tilCity,tilState,tilDistrict,tilCountry,tilEmail;

	private EditText etName,etAddress,etMobile,etCity,etState,etDistrict,etCountry,etEmail,etPincode;
    /**
     * The state and district chosen in the pick dialogs; loadDistrict reads the state as its
     * query, while the order request sends the field text instead.
     */
    private StatePojo state;
    private DistrictPojo district;

    /**
     * Start empty and are replaced whole when their server responses arrive, so a pick dialog
     * opened before then lists nothing.
     */
    private ArrayList<StatePojo> alState = new ArrayList<>();
    private ArrayList<DistrictPojo> alDistrict = new ArrayList<>();

	/**
	 * productInfo and totalPrice come from the fragment arguments; order_id and price are filled
	 * only by the make_order response and are read later by the payment dialog.
	 */
	private String productInfo,order_id,price,totalPrice;

	private Button btnContinue;
	private RadioButton rbTez,rbPhonepe,rbOnline,rbManual;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Without this flag the fragment's menu callbacks below are not called.
		setHasOptionsMenu(true);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_trade_product_address,
				container, false);
		// The activity is stored before loadState because the HTTP client is built from it; the
		// progress dialog is not created yet at this point.
		activity = getActivity();
		loadState();
		initComponents(v);
		initListener();
		return v;
	}

	private void initListener() {
		btnContinue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The network chain starts only when every required field passes, so no request is
				// sent for a form that shows errors.
				if(isValid()){
					checkPincode();
				}
			}
		});
	}

	private void initComponents(View v) {
		// Missing arguments leave productInfo and totalPrice null; both are later placed in the
		// order request unchanged.
		Bundle b = getArguments();
		if(b!=null){
			productInfo = b.getString("jsonObject");
			totalPrice = b.getString("totalPrice");
		}
		if(activity instanceof MainActivity){
			((MainActivity)activity).setHeader("Shipping Address");
		}
		base = new AppBase(activity, v);
		progress = new MyCustomProgressDialog(activity);
		progress.setCancelable(false);

		etName = base.getEditText(R.id.et_trade_cart_name);
		etMobile = base.getEditText(R.id.et_trade_cart_mobile);
		etPincode = base.getEditText(R.id.et_trade_cart_pincode);
		etAddress = base.getEditText(R.id.et_trade_cart_address);
		etCity = base.getEditText(R.id.et_trade_cart_city);
		etState = base.getEditText(R.id.et_trade_cart_state);
		etDistrict = base.getEditText(R.id.et_trade_cart_district);
		etCountry = base.getEditText(R.id.et_trade_cart_country);
		etEmail = base.getEditText(R.id.et_trade_cart_email);

		btnContinue = base.getButton(R.id.btn_trade_cart_continue);

		tilName = base.getTextInputView(R.id.til_trade_cart_name);
		tilMobile = base.getTextInputView(R.id.til_trade_cart_mobile);
		tilAddress = base.getTextInputView(R.id.til_trade_cart_address);
		tilPincode = base.getTextInputView(R.id.til_trade_cart_pincode);
		tilCity = base.getTextInputView(R.id.til_trade_cart_city);
		tilState = base.getTextInputView(R.id.til_trade_cart_state);
		tilDistrict = base.getTextInputView(R.id.til_trade_cart_district);
		tilCountry = base.getTextInputView(R.id.til_trade_cart_country);
		tilEmail = base.getTextInputView(R.id.til_trade_cart_email);

		// Each field is pre-filled from the values stored for the logged-in user, so a returning
		// buyer can usually just continue.
		etName.setText(SPUser.getString(activity,"user_name"));
		etMobile.setText(SPUser.getString(activity,"mobile_no"));
        etEmail.setText(SPUser.getString(activity,"email"));
        etPincode.setText(SPUser.getString(activity,"zip_code"));
        etAddress.setText(SPUser.getString(activity,"local_address"));
        etCity.setText(SPUser.getString(activity,"city"));
        etState.setText(SPUser.getString(activity, ""));

        etState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext(),R.style.AlertDialogStyle);
                builder.setTitle("Select State");
                // The adapter is built at click time from the current alState, so it shows
                // whatever the last state response held; -1 means no item starts checked.
                builder.setSingleChoiceItems(new StateAdapter(activity,activity,alState),-1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        etState.setText(alState.get(which).getState_name());
                        // The picked pojo is kept both as the field's tag and in the state field,
                        // and choosing a state immediately requests that state's districts.
                        etState.setTag(alState.get(which));
                        state = alState.get(which);
                        loadDistrict();
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });

        etDistrict.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext(),R.style.AlertDialogStyle);
                builder.setTitle("Select District");
                // Like the state picker, this lists whatever alDistrict holds when tapped, which
                // is empty until a state has been picked and its districts have loaded.
                builder.setSingleChoiceItems(new DistrinctAdapter(activity,activity,alDistrict),-1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        etDistrict.setText(alDistrict.get(which).getDist_name());
                        etDistrict.setTag(alDistrict.get(which));
                        district = alDistrict.get(which);
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
    }

	/**
	 * Shows the payment choice dialog after an order exists; every branch depends on order_id and
	 * price having been set by getInfo.
	 */
	private void payment() {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.subscription_payment_dialog);
		final TextView dialogBtnSubmit = (TextView) dialog.findViewById(R.id.tv_subscription_payment_dialog_continue);
		RadioGroup rg = dialog.findViewById(R.id.rg_payment_option);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int i) {
				// The continue text gets a click handler only once an option is checked, and each
				// new check replaces the earlier handler, so the last choice decides where
				// continue goes.
				switch (i) {
					case R.id.rb_subscription_online:
						dialogBtnSubmit.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Online payment opens the in-app payment screen, passing the
								// order id as type_id and the type "Order".
								Bundle bundle = new Bundle();
								bundle.putString("type_id",order_id);
								bundle.putString("type","Order");
								bundle.putString("price",price);
								((MainActivity)activity).changeFragment(OTTFragment.ONLINE_PAYMENT_TRADE,bundle);
								dialog.dismiss();
							}
						});
						break;
					case R.id.rb_subscription_manual:
						dialogBtnSubmit.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Manual, Tez and PhonePe all show the same bank-details dialog
								// with the order id and price; only the online choice differs.
								BankInfoFragment bankInfoFragment = new BankInfoFragment();
								Bundle bundle = new Bundle();
								bundle.putString("order_id", order_id);
								bundle.putString("price", price);
								bankInfoFragment.setArguments(bundle);
								bankInfoFragment.show(getActivity().getFragmentManager(), "");
								dialog.dismiss();
							}
						});
						break;
					case R.id.rb_subscription_tez:
						dialogBtnSubmit.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								BankInfoFragment bankInfoFragment = new BankInfoFragment();
								Bundle bundle = new Bundle();
								bundle.putString("order_id", order_id);
								bundle.putString("price", price);
								bankInfoFragment.setArguments(bundle);
								bankInfoFragment.show(getActivity().getFragmentManager(), "");
								dialog.dismiss();
							}
						});
						break;
					case R.id.rb_subscription_phone_pe:
						dialogBtnSubmit.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								BankInfoFragment bankInfoFragment = new BankInfoFragment();
								Bundle bundle = new Bundle();
								bundle.putString("order_id", order_id);
								bundle.putString("price", price);
								bankInfoFragment.setArguments(bundle);
								bankInfoFragment.show(getActivity().getFragmentManager(), "");
								dialog.dismiss();
							}
						});
					break;
				}
			}
		});
		dialog.show();
	}

	/**
	 * Sends the typed pincode to the delivery check; the progress dialog is passed so it shows
	 * while the request runs.
	 */
	private void checkPincode(){
        HashMap<String,String> map = new HashMap<>();
        map.put("zipcode",etPincode.getText().toString());
        CustomHttpClient client = new CustomHttpClient(activity);
        String url = "https://farmshop.example/shopapp/check_delivery_zipcode";
		client.executeHttp(url, map, progress, new CustomHttpClient.OnSuccess() {
			@Override
			public void onSucess(String result) {
				try{
					// The order goes ahead only where the server delivers to the pincode
					JSONObject jsonObject = new JSONObject(result);
					// For example, a response with status true goes on to place the order, while
					// status false shows the server's message and leaves the form as it was.
					if (jsonObject.optBoolean("status")) {
						getInfo();
					} else {
						Toast.makeText(activity, jsonObject.optString("message"), Toast.LENGTH_LONG).show();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		},null, CustomHttpClient.Method.POST);
    }

	/**
	 * Builds the order from the current field text plus the saved user id; country is always sent
	 * as India whatever the country field holds.
	 */
	private void getInfo(){
        HashMap<String,String> map = new HashMap<>();
        map.put("user_id", SPUser.getString(activity,"user_id"));
        map.put("name",etName.getText().toString());
        map.put("email",etEmail.getText().toString());
        map.put("mobile_no",etMobile.getText().toString());
        map.put("address",etAddress.getText().toString());
        map.put("country","India");
        map.put("state",etState.getText().toString());
        map.put("district",etDistrict.getText().toString());
        map.put("city",etCity.getText().toString());
        map.put("postal_code",etPincode.getText().toString());
        // The total price and product info are the strings received in the fragment arguments,
        // passed through unchanged.
        map.put("order_price",totalPrice);
        map.put("product_info",productInfo.toString());
        CustomHttpClient client = new CustomHttpClient(activity);
        String url = "https://www.farmshop.example/shopapp/make_order";
		client.executeHttp(url, map, null, new CustomHttpClient.OnSuccess() {
			@Override
			public void onSucess(String result) {
				try{
					JSONObject jsonObject = new JSONObject(result);
					// optString yields an empty string when a key is missing, so payment() can
					// still open with an empty order id or price.
					order_id = jsonObject.optString("order_id");
					price = jsonObject.optString("price");
					payment();

				}catch(Exception e){
					e.printStackTrace();
				}
			}
		},null, CustomHttpClient.Method.POST);
    }
	
	/**
	 * Every check runs, with no early return, so all failing fields show their errors at once; the
	 * district, country and email fields are not checked.
	 */
	protected boolean isValid() {
		boolean status = true;
		if (etName.getText().toString().trim()
				.equals("")) {
			base.setError(tilName, getString(R.string.name_require));
			status = false;
		} 
		if (etMobile.getText().toString().trim()
				.equals("")) {
			base.setError(tilMobile, getString(R.string.mobile_require));
			status = false;
		} else if(etMobile.getText().toString().trim().length()!=10){
			base.setError(tilMobile, getString(R.string.mobile_invalid));
			status = false;
		}
        if (etPincode.getText().toString().trim()
                .equals("")) {
            base.setError(tilPincode, getString(R.string.pincode_required));
            status = false;
        }
        if (etAddress.getText().toString().trim().equals("")) {
            base.setError(tilAddress, getString(R.string.address_required));
            status = false;
        }
        if (etCity.getText().toString().trim()
                .equals("")) {
            base.setError(tilCity, getString(R.string.city_required));
            status = false;
        }
        if (etState.getText().toString().trim()
                .equals("")) {
            base.setError(tilState, getString(R.string.enter_state));
            status = false;
        }
		return status;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Inflates the cart menu, keeps the cart action visible and hides the action_rd item for
		// this screen.
		inflater.inflate(R.menu.cart, menu);

		MenuItem item_cart = menu.findItem(R.id.action_cart);
		item_cart.setVisible(true);

		if (menu != null) {
			menu.findItem(R.id.action_rd).setVisible(false);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemID = item.getItemId();
		// The cart action opens the trade cart screen only when hosted by MainActivity; the call
		// always returns the superclass result.
		if (itemID == R.id.action_cart) {
			if(activity instanceof MainActivity){
				((MainActivity)activity).changeFragment(OTTFragment.TRADE_CART_PRODUCT, null);
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Runs from onCreateView, before initComponents has created the progress dialog, and fills
	 * alState from the state_data array of the response.
	 */
	void loadState() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("countryid", "1");

		CustomHttpClient client = new CustomHttpClient(activity);
		String url = "https://www.farmshop.example/app_controller/get_statebycountryid";
		client.executeHttp(url, map, progress,
				new CustomHttpClient.OnSuccess() {
					@Override
					public void onSucess(String result) {
						try {
							final JSONObject jsonObject = new JSONObject(result);
							alState = new Gson().fromJson(jsonObject.getJSONArray("state_data").toString(),
									new TypeToken<List<StatePojo>>(){}.getType());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, null, CustomHttpClient.Method.POST);
	}

	void loadDistrict() {
		HashMap<String, String> map = new HashMap<String, String>();
		// Uses the picked state's id, or a fixed id when no state has been picked yet.
		if(state!=null)
			map.put("stateid", state.getId() + "");
		else
			map.put("stateid", 1 + "");
		CustomHttpClient client = new CustomHttpClient(activity);
		String url = "https://www.farmshop.example/app_controller/get_distictbystateid";
		client.executeHttp(url, map, progress,
				new CustomHttpClient.OnSuccess() {
					@Override
					public void onSucess(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							// The response key is read as spelled here; if it is missing, the JSON
							// exception is logged and the previous district list remains.
							alDistrict = new Gson().fromJson(jsonObject.getJSONArray("distict_data").toString(),
									new TypeToken<List<DistrictPojo>>(){}.getType());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, null, CustomHttpClient.Method.POST);
	}
}
