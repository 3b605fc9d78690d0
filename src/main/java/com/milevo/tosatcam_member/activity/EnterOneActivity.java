/*
 * Shows one member's entry records for one shop as a pager of week or month pages, reaching back
 * to the member's registration day and capped at 90 days. createIntent supplies the user, shop,
 * registration time, shop name and a date to open on; onCreate derives weekCount and monthCount,
 * builds both adapters, and setupPager attaches the one for viewMode. The shared calendar holds
 * the selected date: page changes, arrow buttons, the date picker, the mode toggle and Back all
 * write it, and scrollToDate turns it into a page index, with the last page always the current
 * week or month. Task replies arrive on the main thread in onMessageEvent, where weekly and
 * monthly replies (508, 509) are re-posted on the bus under WEEKLY_TASK_ID and MONTHLY_TASK_ID.
 * The toolbar item either asks for location consent or opens MessageAccessDialog, and its result
 * code 380 starts a direct access check reported through onAccessResult.
 */
package com.milevo.tosatcam_member.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.milevo.toastcamcore.access.trigger.DirectlyTriggerKt;
import com.milevo.tosatcam_member.R;
import com.milevo.tosatcam_member.common.BaseActivity;
import com.milevo.tosatcam_member.common.DateFormats;
import com.milevo.tosatcam_member.common.DialogHelper;
import com.milevo.tosatcam_member.common.MyViewPager;
import com.milevo.tosatcam_member.task.params.NormalTaskParam;
import com.milevo.tosatcam_member.task.params.TaskParam;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class EnterOneActivity extends BaseActivity {
	/**
	 * Request code passed to startActivityForResult for MessageAccessDialog and matched again in
	 * onActivityResult.
	 */
	public static int REQUEST_ACCESS = 58393;
	/**
	 * Extra keys written by createIntent and read back in onCreate; both sides must use the same
	 * keys.
	 */
	static String EXTRA_USER_ID = "u_uid";
	static String EXTRA_SHOP_ID = "s_uid";
	static String EXTRA_REG_MILLIS = "s_reg";
	static String EXTRA_SHOP_NAME = "s_name";
	static String EXTRA_VIEW_MILLIS = "view_ms";

	/**
	 * Mode values compared against viewMode and also copied into each page fragment's viewMode.
	 */
	public int WEEK_MODE = 7;
	public int MONTH_MODE = 30;

	/**
	 * Function ids for the re-posted weekly and monthly events; they must stay apart from the ids
	 * onMessageEvent switches on (13, 230, 508, 509).
	 */
	public int WEEKLY_TASK_ID = 1315;
	public int MONTHLY_TASK_ID = 1316;
	
	/**
	 * Both adapters are built once in onCreate; setupPager swaps between them when the mode
	 * changes.
	 */
	WeekPagerAdapter weekAdapter;
	MonthPagerAdapter monthAdapter;

	/**
	 * Selected date shared by the listeners, the arrow buttons, onPageSelected and toggleRange;
	 * scrollToDate maps it to a page.
	 */
	Calendar calendar;

	String userUid;
	String shopId;
	/**
	 * Registration time; bounds daysBetween, the page counts and the date picker's minimum.
	 */
	long regMillis = 0L;

	private int viewMode = WEEK_MODE;

	/**
	 * Placeholder counts, replaced in onCreate before either adapter's getCount reads them.
	 */
	int monthCount = 3;
	int weekCount = 12;

	MyViewPager viewPager;
	View nextDateView;
	View prevDateView;
	View todayAreaView;
	TextView todayText;

	/**
	 * Non-null only while showProgress(true) holds a dialog; onAccessResult reads isShowing to
	 * decide whether to toast.
	 */
	public ProgressDialog accessProgressDialog = null;

	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// Calendar.set(year, month, day) leaves the time-of-day fields as they were, so only
			// the date changes.
			calendar.set(year, monthOfYear, dayOfMonth);
			scrollToDate(calendar.getTimeInMillis());
		}
	};
	
	private void closeScreen() {
		finish();
	}
	
	/**
	 * Attaches the adapter for viewMode and titles page 0, the oldest page and the one a fresh
	 * adapter shows first.
	 */
	private void setupPager() {
		boolean weekFirst = viewMode == WEEK_MODE;
		try {
			viewPager.removeAllViews();
			if(weekFirst) {
				viewPager.setAdapter(weekAdapter);
			} else {
				viewPager.setAdapter(monthAdapter);
			}
			// Keeps two pages on each side of the current one alive.
			viewPager.setOffscreenPageLimit(2);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Calendar temp = GregorianCalendar.getInstance();
		Calendar temp2 = GregorianCalendar.getInstance();
		temp.setTimeInMillis(System.currentTimeMillis());
		temp2.setTimeInMillis(System.currentTimeMillis());
		if(weekFirst) {
			// The title starts at the first page, weekCount - 1 weeks back, from Monday to Monday
			// + 6.
			// Monday-first weeks, so that a Sunday belongs to the week that it ends.
			temp.setFirstDayOfWeek(Calendar.MONDAY);
			temp2.setFirstDayOfWeek(Calendar.MONDAY);
			// Example: weekCount 3 on Wednesday the 20th goes back two weeks to the 6th, moves to
			// Monday the 4th, and temp2 ends on Sunday the 10th.
			temp.add(Calendar.WEEK_OF_YEAR, -(weekCount - 1));
			temp.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			
			temp2.add(Calendar.WEEK_OF_YEAR, -(weekCount - 1));
			temp2.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			temp2.add(Calendar.DAY_OF_YEAR, 6);

			((TextView) findViewById(R.id.tv_list_date)).setText(DateFormats.getDateWithWeekday().format(temp.getTimeInMillis())+ " ~ " + DateFormats.getDateWithWeekday().format(temp2.getTimeInMillis()));
		} else {
			// 월
			temp.add(Calendar.MONTH, -(monthCount - 1));
			((TextView) findViewById(R.id.tv_list_date)).setText(DateFormats.getYearMonth().format(temp.getTimeInMillis()));
		}
	}
	
	/**
	 * Enables the arrows and the today area for the page shown: no back arrow on page 0, no
	 * forward arrow or today on the last page (the current period).
	 */
	private void updateNavButtons() {
		try {
			// One registered day or fewer leaves a single page, so every control, the date-picker
			// area included, is disabled.
			if(getRegDays() <= 1) {
				setViewEnabled(prevDateView, false);
				setViewEnabled(nextDateView, false);
				setViewEnabled(todayAreaView, false);
				setViewEnabled(findViewById(R.id.view_go_sel_area), false);
			} else {
				// 시작
				if(viewPager.getCurrentItem() == 0) {
					setViewEnabled(prevDateView, false);
					setViewEnabled(nextDateView, true);
					setViewEnabled(todayAreaView, true);
				} else
					// 마지막
					if((viewPager.getCurrentItem() + 1) == (viewMode == WEEK_MODE ? weekCount : monthCount)) {
						setViewEnabled(prevDateView, true);
						setViewEnabled(nextDateView, false);
						setViewEnabled(todayAreaView, false);
					} else {
						// 중간
						setViewEnabled(prevDateView, true);
						setViewEnabled(nextDateView, true);
						setViewEnabled(todayAreaView, true);
					}
			}
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
	
	/**
	 * regMillis sets how far back the pages reach and viewMillis the date the screen opens on.
	 */
	public static Intent createIntent(Context context, String userUid, String shopId, long regMillis, String shopName, long viewMillis) {
		Intent intent = new Intent(context, EnterOneActivity.class);
		intent.putExtra(EXTRA_USER_ID, userUid);
		intent.putExtra(EXTRA_SHOP_ID, shopId);
		intent.putExtra(EXTRA_REG_MILLIS, regMillis);
		intent.putExtra(EXTRA_SHOP_NAME, shopName);
		intent.putExtra(EXTRA_VIEW_MILLIS,viewMillis);
		return intent;
	}
	
	private void toggleRangeNow() {
		toggleRange(this.calendar.getTimeInMillis());
	}

	private void toggleRangeOnUi() {
		runOnUiThread(() -> toggleRangeNow());
	}

	/**
	 * Callback for triggerDirectly, returning Unit to match the Kotlin function type; inside false
	 * gives the retry message, otherwise the message says in or out from entered.
	 */
	private Unit onAccessResult(Boolean inside, Boolean entered) {
		// The toast is skipped when the progress dialog is already gone, e.g. cancelled by the
		// user.
		if (accessProgressDialog != null && accessProgressDialog.isShowing()) {
			if (inside) {
				if (entered) {
					showToast(getResources().getString(R.string.msg_access_in));
				} else {
					showToast(getResources().getString(R.string.msg_access_out));
				}
			} else {
				showToast(getResources().getString(R.string.msg_loading_wait_retry));
			}
		}

		// The dialog is dismissed whatever the outcome.
		showProgress(false);

		return Unit.INSTANCE;
	}

	/**
	 * The loading overlay is shown first and the mode switch runs 300 ms later on the main thread.
	 */
	private void onToggleRangeClick(View view) {
		this.showLoading(true);
		new Handler().postDelayed(() -> toggleRangeOnUi(), 300L);
	}
    
	private void onGoMainClick(View view) {
		finish();
	}

	private void onGoTodayClick(View view) {
		scrollToDate(0L);
	}

	/**
	 * Opens a date picker limited to today at the latest and to the later of 90 days ago and the
	 * registration day at the earliest; the chosen date goes through dateSetListener.
	 */
	private void onPickDateClick(View view) {
		Calendar temp = GregorianCalendar.getInstance();
		temp.setTimeInMillis(System.currentTimeMillis());
		temp.set(Calendar.HOUR_OF_DAY, 0);
		temp.set(Calendar.MINUTE, 0);
		temp.set(Calendar.SECOND, 0);
		temp.set(Calendar.MILLISECOND, 0);

		Calendar temp2 = GregorianCalendar.getInstance();
		temp2.setTimeInMillis(regMillis);
		temp2.set(Calendar.HOUR_OF_DAY, 0);
		temp2.set(Calendar.MINUTE, 0);
		temp2.set(Calendar.SECOND, 0);
		temp2.set(Calendar.MILLISECOND, 0);

		// A selected date later in this year than today makes the picker open on today instead of
		// on calendar.
		if (temp.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) && temp.get(Calendar.DAY_OF_YEAR) < calendar.get(Calendar.DAY_OF_YEAR)) {
			DatePickerDialog dialog = new DatePickerDialog(this, dateSetListener, temp.get(Calendar.YEAR), temp.get(Calendar.MONTH), temp
					.get(Calendar.DAY_OF_MONTH));
			dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
			dialog.getDatePicker().setMinDate(Math.max(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(90), temp2.getTimeInMillis()));
			dialog.show();
		} else {
			DatePickerDialog dialog = new DatePickerDialog(this, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
					.get(Calendar.DAY_OF_MONTH));
			dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
			dialog.getDatePicker().setMinDate(Math.max(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(90), temp2.getTimeInMillis()));
			dialog.show();
		}
	}

	private void onPrevDateClick(View view) {
		// onPageSelected then overwrites calendar with the new page's date, so this one-day step
		// only stays when the page does not change.
		calendar.add(Calendar.DAY_OF_YEAR, -1);
		viewPager.setCurrentItem(viewPager.getCurrentItem()-1);
	}

	private void onNextDateClick(View view) {
		calendar.add(Calendar.DAY_OF_YEAR, 1);
		viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
	}

	private void onTodayClick(View view) {
		// Resets calendar to now, and scrollToDate(0) moves to the last page.
		calendar.setTimeInMillis(System.currentTimeMillis());
		scrollToDate(0L);
	}

	@Override
	public void showLoading(boolean go) {
		findViewById(R.id.view_loading_area).setVisibility(go ? View.VISIBLE : View.GONE);
	}

	/**
	 * Sets calendar to selMillis, flips viewMode, and labels the toggle button with the other
	 * mode; the pager is rebuilt for the new mode and scrolled back to the selected date.
	 */
	public void toggleRange(long selMillis) {
		calendar.setTimeInMillis(selMillis);
		if (viewMode == WEEK_MODE) {
			// 월간
			viewMode = MONTH_MODE;
			((Button) findViewById(R.id.bt_toggle_range)).setText(getResources().getString(R.string.msg_view_user_one_enterlist_week));
			todayText.setText(getResources().getString(R.string.action_view_user_one_enterlist_month_now));

		} else {
			// 주간
			viewMode = WEEK_MODE;
			((Button) findViewById(R.id.bt_toggle_range)).setText(getResources().getString(R.string.msg_view_user_one_enterlist_month));
			todayText.setText(getResources().getString(R.string.action_view_user_one_enterlist_week_now));

		}
		try {
			setupPager();
			scrollToDate(this.calendar.getTimeInMillis());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public int getRegDays() {
		return daysBetween(regMillis);
	}
	
	/**
	 * Counts days from the given time to today, both days included, capped at 90; it uses its
	 * argument, not the field of the same name.
	 */
	public int daysBetween(long regMillis) {
		try {
			Calendar temp = GregorianCalendar.getInstance();
			Calendar temp2 = GregorianCalendar.getInstance();
			temp.setTimeInMillis(System.currentTimeMillis());
			temp2.setTimeInMillis(regMillis);
			if(temp.get(Calendar.YEAR) == temp2.get(Calendar.YEAR)) {
				// Same year: day-of-year difference plus one, e.g. registered on day 100 and today
				// day 102 gives 3; a later day this year gives zero or less.
				return Math.min(90, temp.get(Calendar.DAY_OF_YEAR) - temp2.get(Calendar.DAY_OF_YEAR) + 1);
			} else {
				if(temp.get(Calendar.YEAR) >= temp2.get(Calendar.YEAR)) {
					// Across years it counts 365-day years and adds no extra day: registered on
					// day 364, today day 2 of the next year gives 365 - 364 + 2 = 3.
					return Math.min(90, (temp.get(Calendar.YEAR) - temp2.get(Calendar.YEAR))*365 - temp2.get(Calendar.DAY_OF_YEAR) + temp.get(Calendar.DAY_OF_YEAR));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached for a registration in a later year or on an exception.
		return 90;
	}
	
	public void requestWeeklyAccess(String seldate) {
		// 로딩 화면 보여주기
		this.showLoading(true);
		
		// The reply is handled in onMessageEvent under 508, which hides the overlay again.
		taskManager.requestTask508(shopId, userUid, seldate);
	}
	
	public void requestMonthlyAccess(String seldate) {
		// 로딩 화면 보여주기
		this.showLoading(true);
		
		// The reply is handled in onMessageEvent under 509.
		taskManager.requestTask509(shopId, userUid, seldate);
	}

	/**
	 * Moves the pager to the page holding selTime; 0 means the last page, the current week or
	 * month, and ViewPager clamps indexes outside 0 to count - 1.
	 */
	public void scrollToDate(long selTime) {
		if(selTime==0) {
			if (viewMode == WEEK_MODE) {
				viewPager.setCurrentItem(weekCount - 1);
			} else {
				viewPager.setCurrentItem(monthCount - 1);
			}
		} else {
			Calendar temp = GregorianCalendar.getInstance();
			temp.setTimeInMillis(System.currentTimeMillis());
			// Stepping a Sunday back one day makes the Monday set next the one of the week that
			// Sunday ends, whatever first day of week the locale uses.
			if(temp.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY){
				temp.add(Calendar.DAY_OF_YEAR, -1);
			}
			temp.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			temp.set(Calendar.HOUR_OF_DAY, 0);
			temp.set(Calendar.MINUTE, 0);
			temp.set(Calendar.SECOND, 0);
			temp.set(Calendar.MILLISECOND, 0);
			
			Calendar temp2 = GregorianCalendar.getInstance();
			temp2.setTimeInMillis(selTime);
			if(temp2.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY) {
				temp2.add(Calendar.DAY_OF_YEAR, -1);
			}
			temp2.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			temp2.set(Calendar.HOUR_OF_DAY, 0);
			temp2.set(Calendar.MINUTE, 0);
			temp2.set(Calendar.SECOND, 0);
			temp2.set(Calendar.MILLISECOND, 0);
			
			if (viewMode == WEEK_MODE) {
				// 주간
				int diff = (int)Math.round((temp.getTimeInMillis() - temp2.getTimeInMillis())/1000.0/60.0/60.0/24.0/7.0);
				viewPager.setCurrentItem(weekCount - diff - 1);
			} else {
				// 월간
				// Months are compared on the days themselves, not on their weeks' Mondays.
				temp.setTimeInMillis(System.currentTimeMillis());
				temp2.setTimeInMillis(selTime);
				int diff = 0;
				if(temp.get(Calendar.YEAR) == temp2.get(Calendar.YEAR)) {
					diff = temp.get(Calendar.MONTH) - temp2.get(Calendar.MONTH);
				} else {
					// Counts the months left in selTime's year plus this year's: November (10) to
					// February (1) gives 12 - 10 + 1 = 3.
					int ydiff = 12 - temp2.get(Calendar.MONTH);
					diff = temp.get(Calendar.MONTH) + ydiff;
				}
				// Example: monthCount 3 and selTime in the current month give diff 0 and page 2,
				// the last.
				viewPager.setCurrentItem(monthCount - diff - 1);
			}
		}
		updateNavButtons();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == REQUEST_ACCESS) {
			// Result code 380 from MessageAccessDialog starts a direct access check for this shop,
			// with a progress dialog until onAccessResult runs.
			if (resultCode == 380) {
				showProgress(true);
				DirectlyTriggerKt
						.triggerDirectly(this, shopId, (inside, entered) -> onAccessResult(inside, entered));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.n_activity_enter_one);
		
		// 타이틀바 구성
		try {
			this.initActionBar(R.drawable.icon_top_arrow, getIntent().getStringExtra(EXTRA_SHOP_NAME));
			this.addMenuItem(R.drawable.btn_popup_ble).setOnClickListener(new View.OnClickListener() {
				// Sends task 230; its reply hides the overlay and requests task 13, whose reply
				// stores the location consent flag.
				private void onConfirmClick(DialogInterface dialog, int whichButton) {
					showLoading(true);
					taskManager.requestTask230(true);
				}

				private void onOpenWebClick(DialogInterface dialog, int whichButton) {
					Intent intent = new Intent(EnterOneActivity.this, WebActivity.class);
					intent.putExtra("go_view", 8);
					startActivity(intent);
				}

				@Override
				public void onClick(View v) {	  
					try {
						// Without stored location consent the consent dialog is shown; otherwise
						// the access dialog opens for this shop.
						if(!appPrefs.isLocationAgreed()) {
							DialogHelper.showGpsDialog(EnterOneActivity.this,
									(dialog, whichButton) -> onConfirmClick(dialog, whichButton),
									(dialog, whichButton) -> onOpenWebClick(dialog, whichButton));
						} else {
							Intent intent = new Intent(EnterOneActivity.this, MessageAccessDialog.class);
							intent.putExtra("shop_id", shopId);
							startActivityForResult(intent, REQUEST_ACCESS);
						}
					} catch(Exception ex) {
						ex.printStackTrace();
					}
				}
			});
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		this.getIconView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeScreen();
			}} );
		
		// 인자 확인
		try {
			calendar = GregorianCalendar.getInstance();
			userUid = getIntent().getStringExtra(EXTRA_USER_ID);
			shopId = getIntent().getStringExtra(EXTRA_SHOP_ID);
			// A missing registration time falls back to one day before now.
			regMillis = getIntent().getLongExtra(EXTRA_REG_MILLIS, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1));
			calendar.setTimeInMillis(getIntent().getLongExtra(EXTRA_VIEW_MILLIS, System.currentTimeMillis()));
			// finish() does not leave onCreate, so the rest of the setup still runs; a missing id
			// extra throws here and also ends in closeScreen.
			if(userUid.trim().length() < 5 || shopId.trim().length() < 5) {
				closeScreen();
			}
		} catch(Exception e) {
			e.printStackTrace();
			closeScreen();
		}

		Calendar temp = GregorianCalendar.getInstance();
		Calendar temp2 = GregorianCalendar.getInstance();
		temp.setTimeInMillis(System.currentTimeMillis());
		temp2.setTimeInMillis(System.currentTimeMillis());
		// temp2 is today minus the inclusive day count, so in the same year it lands one day
		// before registration.
		temp2.add(Calendar.DAY_OF_YEAR, -daysBetween(regMillis));

		// 가입일이 이번년도 이면...
		if (temp2.get(Calendar.YEAR) == temp.get(Calendar.YEAR)) {
			// Months from temp2's month to now, both included, e.g. March to May gives 3.
			monthCount = temp.get(Calendar.MONTH) - temp2.get(Calendar.MONTH) + 1;
		} else {
			// Across a year: November to February gives 1 + (12 - 10) + 1 = 4 pages.
			monthCount = temp.get(Calendar.MONTH) + (12 - temp2.get(Calendar.MONTH)) + 1;
		}
		// Pages run Monday to Sunday: this week's page and one for each week begun between the
		// start and this week's Monday. Counted in days, as week numbers restart in late December.
		weekCount = 1 + (Math.max(0, daysBetween(regMillis) - (temp.get(Calendar.DAY_OF_WEEK) + 5) % 7) + 6) / 7;
		
		prevDateView = findViewById(R.id.iv_prev_date);
		nextDateView = findViewById(R.id.iv_next_date);
		todayAreaView = findViewById(R.id.view_go_today_area);
		todayText = findViewById(R.id.tv_go_today);

		weekAdapter = new WeekPagerAdapter(getSupportFragmentManager());;
		monthAdapter = new MonthPagerAdapter(getSupportFragmentManager());

		viewPager = findViewById(R.id.view_enter_pager);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				Calendar temp = GregorianCalendar.getInstance();
				Calendar temp2 = GregorianCalendar.getInstance();
				temp.setTimeInMillis(System.currentTimeMillis());
				if (viewMode == WEEK_MODE) {
					// Monday-first weeks, so that a Sunday belongs to the week that it ends.
					temp.setFirstDayOfWeek(Calendar.MONDAY);
					temp2.setFirstDayOfWeek(Calendar.MONDAY);
					temp.add(Calendar.WEEK_OF_YEAR, -(weekCount - (position + 1)));
					temp.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
					
					temp2.add(Calendar.WEEK_OF_YEAR, -(weekCount - (position + 1)));
					temp2.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
					temp2.add(Calendar.DAY_OF_YEAR, 6);

					((TextView) findViewById(R.id.tv_list_date)).setText(DateFormats.getDateWithWeekday().format(temp.getTimeInMillis())+ " ~ " + DateFormats.getDateWithWeekday().format(temp2.getTimeInMillis()));
				} else {
					// 월
					temp.add(Calendar.MONTH, -(monthCount - (position + 1)));
					((TextView) findViewById(R.id.tv_list_date)).setText(DateFormats.getYearMonth().format(temp.getTimeInMillis()));
				}
				// Keeping calendar on the page's date lets toggleRange and Back reopen the same
				// period.
				calendar.setTime(temp.getTime());
				updateNavButtons();
			}
		});

		findViewById(R.id.bt_toggle_range).setOnClickListener(view -> onToggleRangeClick(view));
		findViewById(R.id.bt_go_main).setOnClickListener(view -> onGoMainClick(view));
		findViewById(R.id.view_go_today_area).setOnClickListener(view -> onGoTodayClick(view));
		findViewById(R.id.view_go_sel_area).setOnClickListener(view -> onPickDateClick(view));
		prevDateView.setOnClickListener(view -> onPrevDateClick(view));
		nextDateView.setOnClickListener(view -> onNextDateClick(view));
		todayAreaView.setOnClickListener(view -> onTodayClick(view));

		// Builds the pager for week mode, then jumps to the date from the intent.
		setupPager();
		scrollToDate(this.calendar.getTimeInMillis());
		
		try {
			updateNavButtons();
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			// Back in month mode returns to week mode on the same calendar date and consumes the
			// key; in week mode Back behaves as usual.
			if(keyCode == KeyEvent.KEYCODE_BACK && (viewMode != WEEK_MODE)) {
				this.showLoading(true);
				viewMode = WEEK_MODE;
				((Button) findViewById(R.id.bt_toggle_range)).setText(getResources().getString(R.string.msg_view_user_one_enterlist_month));
				todayText.setText(getResources().getString(R.string.action_view_user_one_enterlist_week_now));
				setupPager();
				scrollToDate(this.calendar.getTimeInMillis());
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(TaskParam param) {
		if(param == null) {
			return;
		}
		try {
			try {
				// TYPE_ERROR marks a failed request. The return keeps it out of the success handling
				// below.
				if(param.getType() == TaskParam.TYPE_ERROR) {
					switch(param.getFunctionType()) {
					case 508: case 509:
						showToast(getResources().getString(R.string.msg_loading_wait_retry));
						showLoading(false);
						break;
					case 230:
						showLoading(false);
						showToast(getResources().getString(R.string.msg_loading_wait_retry));
						break;
					}
					return;
				}
				
				switch(param.getFunctionType()) {
				case 13:
					try {
						// A login reply of four characters or fewer after trimming is ignored.
						if(param.jsonString.trim().length() <= 4) {
							break;
						}
						// 서버 로그인 성공
						JSONObject o = new JSONObject(param.jsonString.trim());
						try {
							String maskingId = o.getString("maskingId");
							appPrefs.setUserName(maskingId);
							String userId = o.getString("userId").trim();
							appPrefs.setUserNumber(userId);
						} catch(JSONException e) {
							e.printStackTrace();
							// Without maskingId or userId the consent flag and the save are
							// skipped.
							break;
						}
						try {
							// Only the text "ok", in any case, counts as consent; a missing or
							// other value stores false.
							boolean lbsAgreed = "ok".equalsIgnoreCase(o.getString("lbsAgreed"));
							appPrefs.setLocationAgreed(lbsAgreed);
						} catch(Exception ee) {
							appPrefs.setLocationAgreed(false);
						}
						appPrefs.savePreferences(getApplicationContext());

					} catch(JSONException e) {
						e.printStackTrace();
					}
					break;
					
				case 230:
					try {
						showLoading(false);
						taskManager.requestTask13();
						showToast(getResources().getString(R.string.msg_setting_set_ok));
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
					
				// 주간 정보를 요청했을 경우
				case 508:
					try {
						showLoading(false);
						// The overlay is hidden before the checks, so empty replies and replies
						// for another shop still clear it.
						if(param.jsonString.trim().length() <= 0) {
							return;
						}
						NormalTaskParam reply = (NormalTaskParam) param;
						if(!shopId.equalsIgnoreCase(reply.shopId)) {
							return;
						}
						// getJSONObject throws when the key is missing, and the catch below then
						// leaves the event unposted.
						JSONObject o = new JSONObject(reply.jsonString);
						JSONObject obj = o.getJSONObject("accessInfoWeekly");
						// Re-posts the weekly block under WEEKLY_TASK_ID, keeping date, for the
						// list fragments to pick up.
						NormalTaskParam param3 = new NormalTaskParam(WEEKLY_TASK_ID);
						param3.date = reply.date;
						param3.jsonString = obj!=null?obj.toString():"";
						EventBus.getDefault().post(param3);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				// 월간 정보를 요청했을 경우
				case 509:
					try {
						showLoading(false);
						NormalTaskParam reply = (NormalTaskParam) param;
						// Monthly replies must match both this shop and this user before they are
						// re-posted.
						if (shopId.equalsIgnoreCase(reply.shopId) && userUid.equalsIgnoreCase(reply.userId)) {
							JSONObject o = new JSONObject(reply.jsonString);
							JSONObject obj = o.getJSONObject("accessInfoMonthly");
							NormalTaskParam param3 = new NormalTaskParam(MONTHLY_TASK_ID);
							param3.date = reply.date;
							param3.jsonString = obj != null ? obj.toString() : "";
							EventBus.getDefault().post(param3);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		// Month pages report POSITION_NONE, so this rebuilds every month fragment each time the
		// screen resumes.
		super.onResume();
		try {
			if(this.monthAdapter != null) {
				this.monthAdapter.notifyDataSetChanged();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Month pages run from the oldest month at position 0 to the current month at monthCount - 1.
	 */
	public class MonthPagerAdapter extends FragmentStatePagerAdapter {
		private Fragment currentFragment;
		
		public MonthPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return monthCount;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return "OBJECT " + (position + 1);
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			
			if (this.getCurrentFragment() != object) 
			{ 
				// Tracks the page shown so getCurrentFragment can return it.
				this.currentFragment = ((Fragment) object); 
			} 
			super.setPrimaryItem(container, position, object);
		}
		
		@Override
		public Fragment getItem(int position) {
			EnterListFragment fragment = new EnterListFragment();
			Bundle args = new Bundle();
			Calendar temp = GregorianCalendar.getInstance();
			temp.setTimeInMillis(System.currentTimeMillis());
			// Example: monthCount 3 and position 0 give today moved two months back.
			temp.add(Calendar.MONTH, -(monthCount - (position + 1)));
			args.putLong("frgObj", temp.getTimeInMillis());
			fragment.setArguments(args);
			fragment.viewMode = MONTH_MODE;
			return fragment;
		}

		public Fragment getCurrentFragment() {
			return this.currentFragment;
		}
		
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}

	/**
	 * Week pages run from the oldest week at position 0 to the current week at weekCount - 1.
	 */
	public class WeekPagerAdapter extends FragmentStatePagerAdapter {
		private Fragment currentFragment;
		
		public WeekPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return weekCount;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return "OBJECT " + (position + 1);
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			
			if (this.getCurrentFragment() != object) 
			{ 
				// When the shown page changes, the new fragment is told to show its account
				// labels; a failed cast is only logged.
				this.currentFragment = ((Fragment) object);
				try {
					((EnterListFragment)currentFragment).showUserAccountLabels();
				} catch(Exception e) {
					e.printStackTrace();
				}
			} 
			super.setPrimaryItem(container, position, object);
		}
		
		@Override
		public Fragment getItem(int position) {
			EnterListFragment fragment = new EnterListFragment();
			Bundle args = new Bundle();
			Calendar temp = GregorianCalendar.getInstance();
			temp.setTimeInMillis(System.currentTimeMillis());
			// Steps back seven days per page from now without moving to Monday, e.g. weekCount 12
			// and position 9 give 14 days ago.
			temp.add(Calendar.DAY_OF_YEAR, -(7 * (weekCount - (position + 1))));
			args.putLong("frgObj", temp.getTimeInMillis());
			fragment.setArguments(args);
			fragment.viewMode = WEEK_MODE;
			return fragment;
		}

		public Fragment getCurrentFragment() {
			return this.currentFragment;
		}
	}
	
	/**
	 * Dismisses and drops any dialog held before, so at most one exists; true then shows a new
	 * indeterminate dialog the user can cancel.
	 */
	public void showProgress(boolean go) {
		try {
			if(accessProgressDialog != null) {
				if(accessProgressDialog.isShowing()) {
					accessProgressDialog.dismiss();
				}
				accessProgressDialog = null;
			}
			if(go) {
				accessProgressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.msg_please_wait), true, true);
			}
		} catch (Exception e) {
		}
	}
}
