/*
 * Runs a registration form page that collects name, sex, city, a plate number and a vehicle type,
 * keeping each value in a SharedPreferences file named after the user's phone number. initViews
 * opens that file and focuses the name field, initData fills the form back from it, and the
 * listeners write sex and vehicle type straight into it as they are picked. The two-character
 * plate prefix comes from a popup grid of province and letter, the vehicle type from a list popup
 * that opens a second body-style popup for positions 2 and 3, and the city from CityListActivity
 * through onActivityResult. The next button checks both the fields and the stored keys before
 * saving the rest and starting RegisterThirdActivity.
 */
package com.galdarix.rrs.driver.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.utils.AppPrefs;
import com.galdarix.rrs.driver.utils.TextUtil;
import com.galdarix.rrs.driver.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterSecondActivity extends BaseActivity {

	private Button nextButton;
	private RadioGroup sexGroup;
	private RadioButton maleRadio;
	private RadioButton femaleRadio;
	private EditText nameEdit;

	TextView addressText;
	private LinearLayout arrowLayout;
	LinearLayout detailLayout;
	private EditText numberEdit;
	private LinearLayout typeLayout;
	TextView typeText;
	private LinearLayout provinceLayout;
	// registration data of the current user, stored under the phone number
	SharedPreferences prefs;
	/**
	 * Long names of the four vehicle types. A row's position here sets carsTypeId to position + 1
	 * and decides whether a body-style popup follows.
	 */
	String[] carTypes = { "小面包车(面包车)", "中面包车(全顺,依维柯,金杯车等)",
			"小型货车(2.8-3.5米货车)", "中型货车(3.6-4.2米货车)" };

	/**
	 * Short labels shown in typeText. They are indexed in step with carTypes, so both arrays must
	 * keep the same order and length.
	 */
	String[] carTypeShorts = { "小面包车", "中面包车", "小型货车 ", "中型货车 " };

	private String sex;
	private String carsNumber;
	/**
	 * Left grid of the prefix popup. The chosen entry is joined with a cityLetters entry to make
	 * the text of addressText.
	 */
	final String[] provinces = { "京", "津", "冀", "晋", "蒙", "辽", "吉", "黑",
			"沪", "苏", "浙", "皖", "闽", "赣", "鲁", "豫", "鄂", "湘", "粤", "桂", "琼",
			"渝", "川", "贵", "云", "藏", "陕", "甘", "青", "宁", "新", "台", "港", "澳" };
	final String[] cityLetters = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z" };
	SimpleAdapter provinceAdapter;
	SimpleAdapter cityAdapter;
	/**
	 * Trimmed plate text, refreshed on every edit, which the watcher uses to rebuild the field and
	 * place the cursor.
	 */
	private String numberText = "";

	PopupWindow provincePopup = null;
	PopupWindow typePopup = null;
	private ViewGroup provinceView = null;
	private ViewGroup typeView = null;
	private GridView provinceGrid = null;
	private GridView cityGrid = null;
	/**
	 * Index picked in each grid of the prefix popup, or -1 while nothing is picked. The prefix is
	 * only composed once both are at least 0.
	 */
	int selectedProvince = -1;
	int selectedCity = -1;
	private TextView cityText;

	@Override
	public final int getLayoutId() {
		return R.layout.activity_register_second;
	}

	@Override
	public final String getTitleText() {
		return getString(R.string.title_register_second);
	}

	@Override
	public final void initViews() {
		nameEdit = (EditText) findViewById(R.id.et_name);
		sexGroup = (RadioGroup) findViewById(R.id.rg_sex);
		maleRadio = (RadioButton) findViewById(R.id.rb_gentleman);
		addressText = (TextView) findViewById(R.id.txt_car_address);
		arrowLayout = (LinearLayout) findViewById(R.id.img_car_arrow);
		numberEdit = (EditText) findViewById(R.id.et_car_number);
		typeLayout = (LinearLayout) findViewById(R.id.rl_select_type);
		typeText = (TextView) findViewById(R.id.txt_car_type);
		nextButton = (Button) findViewById(R.id.btn_next);
		femaleRadio = (RadioButton) findViewById(R.id.rb_lady);
		cityText = (TextView) findViewById(R.id.tv_regist_sec_city);

		// Every read and write on this page goes to a preferences file named by the stored phone
		// number. An empty number still opens a file, under the name "".
		String phoneNum = AppPrefs.getInstance().getString("userTel", "");
		prefs = this.getApplicationContext().getSharedPreferences(phoneNum,
				Activity.MODE_PRIVATE);

		nameEdit.setFocusable(true);
		nameEdit.setFocusableInTouchMode(true);
		nameEdit.requestFocus();
		// The keyboard is requested at once and then again 500 ms later from the Timer's
		// background thread, so a second request is made after the layout has had time to settle.
		InputMethodManager imm = (InputMethodManager) nameEdit.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(nameEdit, 0);
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) nameEdit
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(nameEdit, 0);
			}
		}, 500);
	}

	@Override
	public final void initListener() {
		typeLayout.setOnClickListener(this);
		arrowLayout.setOnClickListener(this);
		// Sex is saved the moment a radio button is picked, as "1" for male and "0" for female,
		// the same codes initData reads back.
		sexGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_gentleman:
					maleRadio.requestFocus();
					prefs.edit().putString("userSex", "1").commit();
					break;
				case R.id.rb_lady:
					femaleRadio.requestFocus();
					prefs.edit().putString("userSex", "0").commit();
					break;
				default:
					break;
				}
			}
		});
		numberEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// upper-case the lower-case letter just typed
				numberText = numberEdit.getText().toString().trim();
				// Only the last character is converted, because each keystroke calls this method.
				// The setText call fires the watcher again, but the new last character is already
				// upper case, so the second call changes nothing. For example, "B12a" becomes
				// "B12A", and the nested call sees 'A' (65), which is outside 97–122, and stops.
				if (!numberText.isEmpty()) {
					if (numberText.length() > 1) {
						if (s.charAt(s.length() - 1) >= 97
								&& s.charAt(s.length() - 1) <= 122) {
							String newString = "" + s.charAt(s.length() - 1);
							String up = newString.toUpperCase();
							String showString = numberText.substring(0,
									numberText.length() - 1);
							numberEdit.setText(showString.concat(up));
						}

					} else {
						if (s.charAt(0) >= 97 && s.charAt(0) <= 122) {
							String newString = "" + s.charAt(0);
							String up = newString.toUpperCase();
							numberEdit.setText(up);
						}
					}
					// setText puts the cursor back at the start, so it is moved to the end of the
					// trimmed text.
					numberEdit.setSelection(numberText.length());
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	@Override
	public final void initData() {

		nameEdit.setText(prefs.getString("userName", ""));
		nameEdit.setSelection(nameEdit.length());
		// The stored plate is the prefix and the number joined together, as the next button writes
		// it. The first two characters go back to addressText, so "鲁B12345" splits into "鲁B" and
		// "12345". With nothing stored, the prefix defaults to "鲁B".
		carsNumber = prefs.getString("carsNumber", "");
		if (carsNumber.isEmpty()) {
			addressText.setText("鲁B");
			numberEdit.setText("");
		} else {
			addressText.setText(carsNumber.substring(0, 2));
			numberEdit.setText(carsNumber.substring(2));
		}
		typeText.setText(prefs.getString("carsTypeShort", "选择车辆"));
		// If userSex is neither "1" nor "0", both radio buttons keep their state from the layout.
		if ("1".equals(prefs.getString("userSex", ""))) {
			maleRadio.setChecked(true);
			femaleRadio.setChecked(false);
		} else if ("0".equals(prefs.getString("userSex", ""))) {
			femaleRadio.setChecked(true);
			maleRadio.setChecked(false);
		}

	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v, int requestCode) {
		View view = this.getWindow().peekDecorView();
		// peekDecorView can return null before the window is set up. The popup cases only hide the
		// keyboard when a view exists.
		switch (v.getId()) {
		case R.id.btn_next:
			String userName = nameEdit.getText().toString().trim();
			String addressValue = addressText.getText().toString().trim();
			String carNumberText = numberEdit.getText().toString()
					.trim();
			// The checks run in order and stop at the first failure, showing a toast and leaving
			// the switch. cityCode and carsType come from preferences, not from widgets, because
			// only onActivityResult and the type popups write them.
			if (TextUtils.isEmpty(userName)) {
				ToastUtils.show(this, "名字不能为空！", R.drawable.failure_icon);
				break;
			}
			if(TextUtils.isEmpty(prefs.getString("cityCode", ""))){
				ToastUtils.show(this,"未选择所属城市！",R.drawable.failure_icon);
				break;
			}
			if (TextUtils.isEmpty(carNumberText)) {
				ToastUtils.show(this, "车牌号不能空！", R.drawable.failure_icon);
				break;
			} else if (carNumberText.length() < 5) {
				ToastUtils.show(this, "车牌号格式不正确！", R.drawable.failure_icon);
				break;
			}
			if(TextUtils.isEmpty(prefs.getString("carsType", ""))){
				ToastUtils.show(this, "车辆类型不能空！", R.drawable.failure_icon);
				break;
			}
			prefs.edit().putString("userName", userName).commit();
			prefs.edit().putString("carsNumber", addressValue + carNumberText)
					.commit();
			// If neither button is checked, sex keeps whatever value the field already holds,
			// which starts as null.
			if (maleRadio.isChecked()) {
				sex = "1";
			}
			if (femaleRadio.isChecked()) {
				sex = "0";
			}
			prefs.edit().putString("userSex", sex).commit();
			startActivity(new Intent(getApplicationContext(),
					RegisterThirdActivity.class));

			break;
		case R.id.tv_regist_sec_city:
			Bundle bundle = new Bundle();
			Intent intent = new Intent();
			intent.putExtras(bundle);
			intent.setClass(this, CityListActivity.class);
			// Request code 101 is the one onActivityResult matches to read cityCode and cityName.
			startActivityForResult(intent, 101);
			overridePendingTransition(R.anim.in_from_right_transaction,
					R.anim.out_from_left_transcation);
			break;
		case R.id.img_car_arrow:
			if (view != null) {
				InputMethodManager inputManager = (InputMethodManager) this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Adapters, views and listeners are rebuilt on every open, so highlight state never
			// carries over from a previous popup; the picks start again too.
			selectedProvince = -1;
			// Both adapters are rebuilt from fresh maps, so every cell starts with the rect_round
			// image.
			selectedCity = -1;
			provinceAdapter = buildAdapter(provinces);
			cityAdapter = buildAdapter(cityLetters);
			provinceView = (ViewGroup) inflater.inflate(
					R.layout.radiogroup_gridview, null, true);
			provinceGrid = (GridView) provinceView
					.findViewById(R.id.gridview_province);
			provinceGrid.setAdapter(provinceAdapter);
			cityGrid = (GridView) provinceView.findViewById(R.id.gridview_city);
			cityGrid.setAdapter(cityAdapter);
			provinceLayout = (LinearLayout) provinceView
					.findViewById(R.id.lv_car_location);
			RelativeLayout layout = (RelativeLayout) provinceView
					.findViewById(R.id.txt_bg_car);
			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (provincePopup != null) {
						provincePopup.dismiss();
					}
				}
			});
			provinceGrid.requestFocus();
			provinceGrid.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View itemView,
						int position, long id) {
					// Tapping a new cell restores the old cell's image and marks the new one
					// pressed by editing the adapter's backing map, then refreshes the grid.
					// Tapping the same cell again skips this step.
					if (selectedProvince != position) {
						if (selectedProvince >= 0) {
							HashMap<String, Object> map = (HashMap<String, Object>) provinceAdapter
									.getItem(selectedProvince);
							map.put("itemRadioImg", R.drawable.rect_round);
							provinceAdapter.notifyDataSetChanged();
						}
						selectedProvince = position;
						HashMap<String, Object> map = (HashMap<String, Object>) provinceAdapter
								.getItem(position);
						map.put("itemRadioImg", R.drawable.rect_round_pressed);
						provinceAdapter.notifyDataSetChanged();

					}
					// The popup closes on whichever grid completes the pair. For example, province
					// index 14 and letter index 1 give provinces[14] + cityLetters[1], shown in
					// addressText, and both indices are reset to -1.
					if (selectedProvince >= 0 && selectedCity >= 0) {
						String addressStr = provinces[selectedProvince]
								+ cityLetters[selectedCity];
						addressText.setText(addressStr);
						selectedProvince = -1;
						selectedCity = -1;
						provincePopup.dismiss();
					}
				}
			});
			cityGrid.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View itemView,
						int position, long id) {
					// Mirrors the province grid: only one letter stays highlighted, through the
					// same map key.
					if (selectedCity != position) {
						if (selectedCity >= 0) {
							HashMap<String, Object> map = (HashMap<String, Object>) cityAdapter
									.getItem(selectedCity);
							map.put("itemRadioImg", R.drawable.rect_round);
							cityAdapter.notifyDataSetChanged();
						}
						selectedCity = position;
						HashMap<String, Object> map = (HashMap<String, Object>) cityAdapter
								.getItem(position);
						map.put("itemRadioImg", R.drawable.rect_round_pressed);
						cityAdapter.notifyDataSetChanged();
					}
					if (selectedProvince >= 0 && selectedCity >= 0) {
						String addressStr = provinces[selectedProvince]
								+ cityLetters[selectedCity];
						addressText.setText(addressStr);
						selectedProvince = -1;
						selectedCity = -1;
						// The thread sleeps for 100 ms before dismissing, so the popup stays up
						// briefly after the second pick.
						SystemClock.sleep(100);
						provincePopup.dismiss();
					}
				}
			});
			provincePopup = new PopupWindow(provinceView,
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT, true);
			provincePopup.setBackgroundDrawable(new BitmapDrawable());
			// A touch outside the popup dismisses it, and returning true consumes that touch.
			provincePopup.setTouchInterceptor(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
						provincePopup.dismiss();
						return true;
					}
					return false;
				}
			});

			provinceLayout.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.activity_translate_in));
			// The popup is attached at the bottom of the ll_main view, so that view must exist in
			// the layout.
			provincePopup.showAtLocation((View) findViewById(R.id.ll_main),
					Gravity.BOTTOM, 0, 0);
			provincePopup.update();
			break;
		case R.id.rl_select_type:
			if (view != null) {
				InputMethodManager inputManager = (InputMethodManager) this
						.getSystemService(INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			LayoutInflater typeInflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			typeView = (ViewGroup) typeInflater.inflate(
					R.layout.car_type_pop_window, null, true);
			ListView listView = (ListView) typeView
					.findViewById(R.id.lv_car_type);
			RelativeLayout bglayout = (RelativeLayout) typeView
					.findViewById(R.id.txt_bg);
			bglayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (typePopup != null) {
						typePopup.dismiss();
					}
				}
			});
			// Each time the type popup opens, it gets a new view, adapter and click listener, so
			// no state carries over from an earlier open.
			CarTypeAdapter adapter = new CarTypeAdapter();
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new CarTypeItemClickListener());
			typePopup = new PopupWindow(typeView,
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT, true);
			typePopup.setBackgroundDrawable(new BitmapDrawable());
			typePopup.setTouchInterceptor(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
						typePopup.dismiss();
						return true;
					}
					return false;
				}
			});
			listView.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.activity_translate_in));
			typePopup.showAtLocation((View) findViewById(R.id.ll_main), Gravity.BOTTOM,
					0, 0);

			break;
		default:
			break;
		}
	}

	/**
	 * Builds one map per label, holding the image resource under itemRadioImg and the text under
	 * itemRadioText. The two key arrays bind these in order to item_radioimg and item_radiotext.
	 * The grid click listeners later cast getItem results back to these HashMaps and edit them.
	 */
	private SimpleAdapter buildAdapter(String[] items) {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < items.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemRadioImg", R.drawable.rect_round);
			map.put("itemRadioText", items[i]);
			list.add(map);
		}
		return new SimpleAdapter(this, list, R.layout.item_radiobutton,
				new String[] { "itemRadioImg", "itemRadioText" }, new int[] {
						R.id.item_radioimg, R.id.item_radiotext });
	}

	/**
	 * Rows are built from carTypes by position only. getItem and getItemId return placeholders,
	 * and the click listener does not use them.
	 */
	final class CarTypeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return carTypes.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) RegisterSecondActivity.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on every call, and convertView is not reused.
			View view = inflater.inflate(R.layout.item_pop_car_type, null);
			TextView textView = (TextView) view.findViewById(R.id.txt_car_type);
			textView.setText(carTypes[position]);
			return view;
		}

	}

	/**
	 * Handles a pick in the type list. Positions 0 and 1 are saved at once, and positions 2 and 3
	 * open a second popup to choose the body style.
	 */
	final class CarTypeItemClickListener implements OnItemClickListener {

		// 汽车种类详情
		PopupWindow detailPopup;

		@Override
		public void onItemClick(AdapterView<?> adapterView, View itemView, final int position,
				long id) {
			// For the first two types, all four keys are written together and carsStructure is
			// cleared to "". A pick at position 1 stores carsTypeId "2".
			if (position < 2) {
				typeText.setText(carTypeShorts[position]);
				if (typePopup != null) {
					typePopup.dismiss();
				}
				prefs.edit().putString("carsType", carTypes[position]).commit();
				prefs.edit().putString("carsTypeShort", carTypeShorts[position])
						.commit();
				prefs.edit().putString("carsTypeId", "" + (position + 1)).commit();
				prefs.edit().putString("carsStructure", "").commit();
			} else if (position > 1) {
				if (typePopup != null) {
					typePopup.dismiss();
				}
				LayoutInflater inflater = (LayoutInflater) RegisterSecondActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view = inflater.inflate(
						R.layout.car_type_detail_popwindow, null);
				TextView feedBackText = (TextView) view
						.findViewById(R.id.item_car_type);
				detailLayout = (LinearLayout) view.findViewById(R.id.ll_popup);
				RelativeLayout parent = (RelativeLayout) view
						.findViewById(R.id.parent);
				Button vanButton = (Button) view
						.findViewById(R.id.item_popupwindows_one);
				Button brickButton = (Button) view
						.findViewById(R.id.item_popupwindows_two);
				feedBackText.setText(carTypes[position]);
				parent.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (typePopup != null) {
							detailPopup.dismiss();
						}
					}
				});
				// The van button appends " 厢车" to both names and stores carsStructure "02". At
				// position 3, for example, carsTypeId becomes "4".
				vanButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String level = carTypes[position] + " " + "厢车";
						String shortLevel = carTypeShorts[position] + " " + "厢车";
						typeText.setText(shortLevel);
						detailPopup.dismiss();
						prefs.edit().putString("carsType", level).commit();
						prefs.edit().putString("carsTypeShort", shortLevel)
								.commit();
						prefs.edit().putString("carsTypeId", "" + (position + 1))
								.commit();
						prefs.edit().putString("carsStructure", "02").commit();
					}
				});
				// The flatbed button does the same with " 板车" and carsStructure "01", so the two
				// buttons differ only in suffix and code.
				brickButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String level = carTypes[position] + " " + "板车";
						String shortLevel = carTypeShorts[position] + " " + "板车";
						typeText.setText(shortLevel);
						detailPopup.dismiss();
						prefs.edit().putString("carsType", level).commit();
						prefs.edit().putString("carsTypeShort", shortLevel)
								.commit();
						prefs.edit().putString("carsTypeId", "" + (position + 1))
								.commit();
						prefs.edit().putString("carsStructure", "01").commit();
					}
				});
				detailPopup = new PopupWindow(view,
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT, true);
				detailPopup.setBackgroundDrawable(new BitmapDrawable());
				detailPopup.setTouchInterceptor(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
							detailPopup.dismiss();
							return true;
						}
						return false;
					}
				});
				detailLayout.startAnimation(AnimationUtils.loadAnimation(
						RegisterSecondActivity.this,
						R.anim.activity_translate_in));
				detailPopup.showAtLocation(
						(View) RegisterSecondActivity.this
								.findViewById(R.id.ll_main), Gravity.BOTTOM,
						0, 0); // 需要指定Gravity
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with any other code, such as a cancelled city list, leave cityCode and the city
		// label unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 101:
				// A missing extra becomes an empty string. Because the next button tests for an
				// empty cityCode, it still blocks moving on.
				String cityCode = TextUtil.emptyIfNull(data
						.getStringExtra("cityCode"));
				prefs.edit().putString("cityCode", cityCode).apply();
				String cityName = TextUtil.emptyIfNull(data
						.getStringExtra("cityName"));
				// The label switches to the base font colour once a city has been chosen.
				cityText.setTextColor(getResources().getColor(R.color.font_base));
				cityText.setText(cityName);
				break;
			default:
				break;
			}
		}
	}
}
