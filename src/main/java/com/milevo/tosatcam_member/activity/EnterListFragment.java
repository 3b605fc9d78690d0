/*
 * Shows one month page of a member's attendance, either as a 42-cell day table or as seven week
 * rows with per-day timelines, chosen by viewMode. onCreateView reads the page's month from the
 * "frgObj" argument, binds the views and works out the month's length and the column of its first
 * day. onActivityCreated then shows the matching area, asks the host EnterOneActivity for monthly
 * or weekly data, and numbers and tags each in-month cell. Replies arrive as TaskParam events on
 * the main thread while the fragment is resumed: functionType 1316 fills the day table and 1315
 * fills the week rows, and each is dropped if its date does not match displayedMonth. Tapping a
 * tagged day cell passes that day's millis to the host's toggleRange.
 */
package com.milevo.tosatcam_member.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.milevo.tosatcam_member.R;
import com.milevo.tosatcam_member.common.DateFormats;
import com.milevo.tosatcam_member.data.TimingInfo;
import com.milevo.tosatcam_member.task.params.NormalTaskParam;
import com.milevo.tosatcam_member.task.params.TaskParam;
import com.milevo.tosatcam_member.timeline.Enter2TimelineView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class EnterListFragment extends Fragment {

    // today minus the registration days; earlier days are shown as "-"
    Calendar regCutoff;
    /**
     * Any instant in the page's month, taken from the "frgObj" argument. Its year and month drive
     * the grid, and its time of day carries over into the day-cell tags set in onActivityCreated.
     */
    Calendar displayedMonth;


    /**
     * Six rows of seven columns, Sunday first, found by the ids table_enter_01 to table_enter_42.
     * Day n of the month sits at index n - 1 + firstDayIndex, and cells outside the month keep tag
     * 0.
     */
    View[] dayCells = new View[42];


    TextView tvInDay;
    TextView tvInHour;


    /**
     * Column of day 1, from 0 for Sunday to 6 for Saturday; onCreateView replaces both defaults
     * before any cell is indexed.
     */
    int firstDayIndex = 6;
    int daysInMonth = 31;


    View listArea = null;
    View tableArea = null;
    /**
     * One row per weekday, Monday first by id, filled in index order from the 1315 reply's
     * shopAccessDays array.
     */
    View[] weekRows = new View[7];
    /**
     * The last two grid rows, shown only when the month reply counts five or six calendar weeks.
     */
    View fifthWeekRow = null;
    View sixthWeekRow = null;


    /**
     * A cell outside the month keeps tag 0 and is ignored. An in-month cell's tag holds its day's
     * millis, which the host toggles in its range. A missing or non-numeric tag throws, and the
     * exception is caught and only printed.
     */
    View.OnClickListener cellClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                if (Long.valueOf(view.getTag().toString()) == 0) {
                    return;
                }

                getEnterActivity().toggleRange(Long.valueOf(view.getTag().toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    private EnterOneActivity enterActivity = null;
    /**
     * Casts the host once and caches it. A host that is not EnterOneActivity throws
     * ClassCastException here, and getActivity() gives null before attachment, so the call works
     * only while attached.
     */
    private EnterOneActivity getEnterActivity() {
        if (enterActivity == null) {
            enterActivity = ((EnterOneActivity) getActivity());
        }

        return enterActivity;
    }


    /**
     * Compared with the host's WEEK_MODE. That value shows the list area (weekRows, filled by
     * functionType 1315); any other value shows the day table (dayCells, filled by 1316).
     */
    public int viewMode = 0;


    /**
     * Makes the duration label of every week row visible. It does nothing until onCreateView has
     * set displayedMonth. A row not yet bound throws, and the catch ends the loop there.
     */
    public void showUserAccountLabels() {
        try {
            if (displayedMonth == null) {
                return;
            }

            for (int d = 0; d < weekRows.length; d++) {
                weekRows[d].findViewById(R.id.tv_user_account).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Relies on onCreateView having bound both areas and set displayedMonth. The request
        // carries displayedMonth in compact date form, and the 1315 handler later matches the
        // reply's date against that same string.
        if (viewMode == getEnterActivity().WEEK_MODE) {
            listArea.setVisibility(View.VISIBLE);
            tableArea.setVisibility(View.GONE);

            getEnterActivity().requestWeeklyAccess(DateFormats.getCompactDate().format(displayedMonth.getTime()));
        } else {
            listArea.setVisibility(View.GONE);
            tableArea.setVisibility(View.VISIBLE);

            getEnterActivity().requestMonthlyAccess(DateFormats.getCompactDate().format(displayedMonth.getTime()));
        }


        // Numbers each in-month cell and stores its day's millis as the tag, which makes it
        // clickable. With firstDayIndex 3, for example, day 1 goes to cell 3 and day 30 to cell
        // 32. The copy keeps displayedMonth's time of day, so only the date field changes.
        try {
            Calendar todayCal = GregorianCalendar.getInstance();
            todayCal.setTime(new Date());

            Calendar calendar = GregorianCalendar.getInstance();
            calendar.setTime(displayedMonth.getTime());

            for (int d = 0; d < daysInMonth; d++) {
                TextView tvDate = dayCells[d + firstDayIndex].findViewById(R.id.tv_date);
                tvDate.setText(String.valueOf(d + 1));


                calendar.set(Calendar.DATE, d + 1);

                dayCells[d + firstDayIndex].setTag(calendar.getTimeInMillis());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View listView = inflater.inflate(R.layout.fragment_enter_list_one, container, false);


        Bundle arg = getArguments();

        try {
            displayedMonth = GregorianCalendar.getInstance();
            // If getArguments() is null, this line throws after displayedMonth is already set, so
            // the page falls back to the current month.
            displayedMonth.setTimeInMillis(arg.getLong("frgObj"));
        } catch (Exception e) {
            e.printStackTrace();
        }


        regCutoff = GregorianCalendar.getInstance();
        regCutoff.setTime(new Date());
        // Needs the host to be attached already. A getRegDays() of 30 moves the cutoff 30 days
        // back, and Calendar.add carries the change across month and year ends.
        regCutoff.add(Calendar.DAY_OF_YEAR, -getEnterActivity().getRegDays());


        try {
            // Each cell is looked up by a generated id name with two-digit numbering, so index 0
            // maps to table_enter_01 and index 41 to table_enter_42. An id that is not found gives
            // a null view, and the exception it causes is caught and ends the loop, leaving later
            // cells unbound.
            for (int i = 0; i < 42; i++) {
                int resId = getEnterActivity().getResources().getIdentifier("table_enter_" + String.format("%02d", (i + 1)),
                        "id", getEnterActivity().getPackageName());
                dayCells[i] = listView.findViewById(resId);
                dayCells[i].setOnClickListener(cellClickListener);
                // Tag 0 tells the click listener that a cell lies outside the month;
                // onActivityCreated overwrites the tags of in-month cells.
                dayCells[i].setTag(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            weekRows[0] = listView.findViewById(R.id.view_week_mon);
            weekRows[1] = listView.findViewById(R.id.view_week_tue);
            weekRows[2] = listView.findViewById(R.id.view_week_wed);
            weekRows[3] = listView.findViewById(R.id.view_week_thu);
            weekRows[4] = listView.findViewById(R.id.view_week_fri);
            weekRows[5] = listView.findViewById(R.id.view_week_sat);
            weekRows[6] = listView.findViewById(R.id.view_week_sun);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Takes the current time and replaces its year and month with the page's, then sets
            // day 1. From that date, getActualMaximum gives 28 to 31 days and DAY_OF_WEEK gives
            // the first day's column.
            Calendar calendar = GregorianCalendar.getInstance();
            calendar.set(Calendar.YEAR, displayedMonth.get(Calendar.YEAR));
            calendar.set(Calendar.MONTH, displayedMonth.get(Calendar.MONTH));
            calendar.set(Calendar.DATE, 1);

            daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            // Maps the weekday to a Sunday-first column. A month starting on a Wednesday gets
            // firstDayIndex 3, so day 1 sits in cell 3 of the first row.
            switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.MONDAY:
                    firstDayIndex = 1;
                    break;
                case Calendar.TUESDAY:
                    firstDayIndex = 2;
                    break;
                case Calendar.WEDNESDAY:
                    firstDayIndex = 3;
                    break;
                case Calendar.THURSDAY:
                    firstDayIndex = 4;
                    break;
                case Calendar.FRIDAY:
                    firstDayIndex = 5;
                    break;
                case Calendar.SATURDAY:
                    firstDayIndex = 6;
                    break;
                case Calendar.SUNDAY:
                    firstDayIndex = 0;
                    break;
                default:
                    firstDayIndex = 0;
                    break;
            }



            fifthWeekRow = listView.findViewById(R.id.table_week_5);
            sixthWeekRow = listView.findViewById(R.id.table_week_6);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            tvInDay = listView.findViewById(R.id.tv_in_day);
            tvInHour = listView.findViewById(R.id.tv_in_hour);

            listArea = listView.findViewById(R.id.view_list_area);
            tableArea = listView.findViewById(R.id.view_table_area);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return listView;
    }


    /**
     * Runs on the main thread for each TaskParam posted while the fragment is registered, between
     * onResume and onPause. A parse error is caught and printed, and views already updated keep
     * their new contents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaskParam result) {
        if (result == null) {
            return;
        }

        try {
            // An error reply is dropped without changing any view.
            if (result.getType() == TaskParam.TYPE_ERROR) {
                result.getFunctionType();
                return;
            }

            int functionType = result.getFunctionType();
            // Only weekly (1315) and monthly (1316) replies are handled here.
            if (functionType != 1315 && functionType != 1316) {
                return;
            }


            if (functionType == 1316) {
                // 월별 근로정보 표시

                try {
                    // A blank body leaves the table as it was.
                    if (result.jsonString.trim().length() <= 0) {
                        return;
                    }

                    JSONObject json = new JSONObject(result.jsonString);

                    // 응답받은 날짜 비교
                    NormalTaskParam reply = (NormalTaskParam) result;
                    Calendar date = GregorianCalendar.getInstance();
                    // date is read as yyyyMMdd, with a one-based month, so "03" becomes month
                    // index 2. Only the month field is compared below, and a response for another
                    // page's month is dropped.
                    date.set(Integer.valueOf(reply.date.substring(0, 4)), Integer.valueOf(reply.date.substring(4, 6)) - 1, Integer.valueOf(reply.date.substring(6, 8)));

                    if (date.get(Calendar.MONTH) != displayedMonth.get(Calendar.MONTH)) {
                        return;
                    }


                    // The summary joins the server's numbers with localized unit strings, for
                    // example workDays plus the day unit, then hours and minutes with their units.
                    tvInDay.setText(json.getString("workDays") + getResources().getString(R.string.msg_enter_date_day));
                    tvInHour.setText(json.getJSONObject("workTime").getString("workHour") + getResources().getString(R.string.msg_enter_date_time_hour) +
                            json.getJSONObject("workTime").getString("workMin") + getResources().getString(R.string.msg_enter_date_time_min));


                    JSONArray days = json.getJSONArray("shopAccessDays");
                    // The current date; the "-" branch below compares with the registration
                    // cutoff, regCutoff.
                    Calendar today = GregorianCalendar.getInstance();
                    today.setTime(new Date());
                    // Counts calendar rows. It starts at 1 and goes up at each Sunday after day 1.
                    // A 31-day month starting on a Saturday meets Sundays on days 2, 9, 16, 23 and
                    // 30, which gives 6, so both extra rows show. A 28-day month starting on a
                    // Sunday gives 4 and hides both.
                    int weekIndex = 1;
                    for (int d = 0; d < daysInMonth; d++) {
                        try {
                            Calendar cal = GregorianCalendar.getInstance();
                            // Element d is taken as day d + 1. If the array is shorter than the
                            // month, each missing day throws, the exception is caught, and the
                            // cell keeps its earlier contents.
                            JSONObject dayObj = days.getJSONObject(d);
                            cal.setTimeInMillis(dayObj.getLong("shopAccessDate"));

                            if (cal.get(Calendar.DATE) > 1 && cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                                weekIndex++;
                            }


                            // Hides the today marker first, so a cell filled by an earlier reply
                            // does not keep it; only the today branch turns it back on.
                            dayCells[d + firstDayIndex].findViewById(R.id.tv_today).setVisibility(View.GONE);


                            // Branches in order: today is matched by year and day of year, then any later
                            // day is blanked, then an earlier day this year before the
                            // registration cutoff shows "-". Every other day falls through to the
                            // attendance data.
                            if (cal.get(Calendar.YEAR) == today.get(Calendar.YEAR) && cal.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {


                                try {
                                    ((TextView) dayCells[d + firstDayIndex].findViewById(R.id.tv_hour)).setText("");
                                    ((TextView) dayCells[d + firstDayIndex].findViewById(R.id.tv_enter_time)).setText("");
                                    ((TextView) dayCells[d + firstDayIndex].findViewById(R.id.tv_exit_time)).setText("");
                                    ((TextView) dayCells[d + firstDayIndex].findViewById(R.id.tv_duration_time)).setText("");


                                    dayCells[d + firstDayIndex].findViewById(R.id.tv_today).setVisibility(View.VISIBLE);
                                    dayCells[d + firstDayIndex].findViewById(R.id.view_bg_line).setVisibility(View.VISIBLE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                continue;
                            } else if (cal.get(Calendar.YEAR) > today.get(Calendar.YEAR) || (cal.get(Calendar.YEAR) == today.get(Calendar.YEAR) && cal.get(Calendar.DAY_OF_YEAR) > today.get(Calendar.DAY_OF_YEAR))) {

                                ((TextView) dayCells[d + firstDayIndex].findViewById(R.id.tv_hour)).setText("");
                                ((TextView) dayCells[d + firstDayIndex].findViewById(R.id.tv_enter_time)).setText("");
                                ((TextView) dayCells[d + firstDayIndex].findViewById(R.id.tv_exit_time)).setText("");
                                ((TextView) dayCells[d + firstDayIndex].findViewById(R.id.tv_duration_time)).setText("");

                                continue;
                            } else if (cal.get(Calendar.YEAR) == regCutoff.get(Calendar.YEAR) && cal.get(Calendar.DAY_OF_YEAR) < regCutoff.get(Calendar.DAY_OF_YEAR)) {

                                ((TextView) dayCells[d + firstDayIndex].findViewById(R.id.tv_hour)).setText("-");
                                ((TextView) dayCells[d + firstDayIndex].findViewById(R.id.tv_enter_time)).setText("");
                                ((TextView) dayCells[d + firstDayIndex].findViewById(R.id.tv_exit_time)).setText("");
                                ((TextView) dayCells[d + firstDayIndex].findViewById(R.id.tv_duration_time)).setText("");

                                continue;


                            }


                            // A past day with both enterDate and exitDate at 0 has no attendance
                            // and shows the no-data text.
                            if (dayObj.getJSONObject("workDuration").getLong("enterDate") == 0 && dayObj.getJSONObject("workDuration").getLong("exitDate") == 0) {


                                ((TextView) dayCells[d + firstDayIndex].findViewById(R.id.tv_hour)).setText(getResources().getString(R.string.msg_enter_list_no_data_nl));
                                ((TextView) dayCells[d + firstDayIndex].findViewById(R.id.tv_enter_time)).setText("");
                                ((TextView) dayCells[d + firstDayIndex].findViewById(R.id.tv_exit_time)).setText("");
                                ((TextView) dayCells[d + firstDayIndex].findViewById(R.id.tv_duration_time)).setText("");


                                continue;
                            }


                            ((TextView) dayCells[d + firstDayIndex].findViewById(R.id.tv_hour)).setText("");

                            // An entry on the previous day shows a grey "00:00" instead of the
                            // real time.
                            if (!dayObj.getJSONObject("workDuration").getBoolean("enterBeforeDay")) {
                                ((TextView) dayCells[d + firstDayIndex].findViewById(R.id.tv_enter_time)).setText(DateFormats.getTime().format(dayObj.getJSONObject("workDuration").getLong("enterDate")));
                                ((TextView) dayCells[d + firstDayIndex].findViewById(R.id.tv_enter_time)).setTextColor(getResources().getColor(R.color.n_col_e));
                            } else {
                                ((TextView) dayCells[d + firstDayIndex].findViewById(R.id.tv_enter_time)).setText("00:00");
                                ((TextView) dayCells[d + firstDayIndex].findViewById(R.id.tv_enter_time)).setTextColor(Color.parseColor("#b2b2b2"));
                            }


                            try {
                                if (dayObj.getJSONObject("workDuration").getBoolean("exitNextDay")) {
                                }
                            } catch (Exception e) {

                            }

                            // An exit on the next day likewise shows a grey "24:00". The duration
                            // set after this pads only the minutes, so 7 hours 5 minutes shows as
                            // "(7:05)".
                            if (!dayObj.getJSONObject("workDuration").getBoolean("exitNextDay")) {
                                ((TextView) dayCells[d + firstDayIndex].findViewById(R.id.tv_exit_time)).setText(DateFormats.getTime().format(dayObj.getJSONObject("workDuration").getLong("exitDate")));
                                ((TextView) dayCells[d + firstDayIndex].findViewById(R.id.tv_exit_time)).setTextColor(getResources().getColor(R.color.n_col_c));
                            } else {
                                ((TextView) dayCells[d + firstDayIndex].findViewById(R.id.tv_exit_time)).setText("24:00");
                                ((TextView) dayCells[d + firstDayIndex].findViewById(R.id.tv_exit_time)).setTextColor(Color.parseColor("#b2b2b2"));
                            }


                            ((TextView) dayCells[d + firstDayIndex].findViewById(R.id.tv_duration_time)).setText("(" +
                                    dayObj.getJSONObject("workTime").getLong("workHour") + ":" +
                                    String.format("%02d", dayObj.getJSONObject("workTime").getLong("workMin")) + ")");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }



                    // Shows the fifth and sixth grid rows according to the counted weeks; a count
                    // of 4 or fewer hides both.
                    switch (weekIndex) {
                        case 5:
                            fifthWeekRow.setVisibility(View.VISIBLE);
                            sixthWeekRow.setVisibility(View.GONE);
                            break;
                        case 6:
                            fifthWeekRow.setVisibility(View.VISIBLE);
                            sixthWeekRow.setVisibility(View.VISIBLE);
                            break;
                        default:
                            fifthWeekRow.setVisibility(View.GONE);
                            sixthWeekRow.setVisibility(View.GONE);
                            break;
                    }



                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else {
                // 주간 근로정보 표시

                try {
                    // A blank body leaves the week rows as they were.
                    if (result.jsonString.trim().length() <= 0) {
                        return;
                    }

                    JSONObject json = new JSONObject(result.jsonString);

                    NormalTaskParam reply = (NormalTaskParam) result;

                    // Accepts a reply only if its date equals the compact date sent by
                    // onActivityCreated, ignoring case, so replies meant for other pages are
                    // dropped.
                    if (!DateFormats.getCompactDate().format(displayedMonth.getTime()).equalsIgnoreCase(reply.date)) {
                        return;
                    }


                    tvInDay.setText(json.getString("workDays") + getResources().getString(R.string.msg_enter_date_day));
                    tvInHour.setText(json.getJSONObject("workTime").getString("workHour") + getResources().getString(R.string.msg_enter_date_time_hour) +
                            json.getJSONObject("workTime").getString("workMin") + getResources().getString(R.string.msg_enter_date_time_min));


                    Calendar today = GregorianCalendar.getInstance();
                    today.setTime(new Date());

                    JSONArray days = json.getJSONArray("shopAccessDays");

                    // Each of the seven rows takes element d of shopAccessDays. A missing element
                    // or field outside the event block throws out of the whole loop, leaving the
                    // later rows untouched.
                    for (int d = 0; d < weekRows.length; d++) {
                        JSONObject dayObj = days.getJSONObject(d);
                        Calendar cal = GregorianCalendar.getInstance();
                        cal.setTimeInMillis(dayObj.getLong("shopAccessDate"));


                        // Resets the row's markers so that the branches below turn on only the
                        // ones this reply needs.
                        weekRows[d].findViewById(R.id.tv_list_inout_time).setVisibility(View.GONE);
                        weekRows[d].findViewById(R.id.view_bg_line).setVisibility(View.GONE);
                        weekRows[d].findViewById(R.id.view_no_enter).setVisibility(View.GONE);


                        ((TextView) weekRows[d].findViewById(R.id.tv_user_name)).setText(DateFormats.getMonthDayWeekday().format(dayObj.getLong("shopAccessDate")));
                        ((TextView) weekRows[d].findViewById(R.id.tv_user_name)).setTextColor(getResources().getColor(R.color.n_col_10));


                        int eventCount = 0;


                        try {
                            ArrayList<TimingInfo> drawInfo = new ArrayList<>();
                            ArrayList<TimingInfo> allInfos = new ArrayList<>();

                            JSONArray eventArray = dayObj.getJSONArray("staffEvent");


                            // Keeps only events whose enterDate is strictly before exitDate. An
                            // event with a missing field is skipped by its own catch, and the
                            // other events are still kept.
                            for (int h = 0; h < eventArray.length(); h++) {
                                try {
                                    if (eventArray.getJSONObject(h).getLong("enterDate") < eventArray.getJSONObject(h).getLong("exitDate")) {

                                        allInfos.add(new TimingInfo(
                                                eventArray.getJSONObject(h).getString("userId"),
                                                eventArray.getJSONObject(h).getBoolean("onDuty"),
                                                eventArray.getJSONObject(h).getLong("onDutyDisplayDate"),
                                                eventArray.getJSONObject(h).getBoolean("offDuty"),
                                                eventArray.getJSONObject(h).getLong("offDutyDisplayDate"),
                                                eventArray.getJSONObject(h).getLong("enterDate"),
                                                eventArray.getJSONObject(h).getLong("exitDate")
                                        ));

                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Sorted ascending by getEnterTime(). Collections.sort is stable, so
                            // equal periods keep their JSON order.
                            Collections.sort(allInfos, new EnterTimeComparator());
                            drawInfo.addAll(allInfos);

                            // The timeline runs from 6 hours to 24 hours plus one second after
                            // shopAccessDate. For a shopAccessDate at midnight, that is 06:00 to
                            // 00:00:01 the next day.
                            Calendar calendar = GregorianCalendar.getInstance();
                            calendar.setTimeInMillis(dayObj.getLong("shopAccessDate"));


                            ((Enter2TimelineView) weekRows[d].findViewById(R.id.view_time_bar)).setRange(calendar.getTimeInMillis() + TimeUnit.HOURS.toMillis(6), calendar.getTimeInMillis() + TimeUnit.HOURS.toMillis(24) + 1000);

                            ((Enter2TimelineView) weekRows[d].findViewById(R.id.view_time_bar)).setDrawData(drawInfo);

                            // If anything above throws, eventCount stays 0 and the row shows the
                            // no-entry marker.
                            eventCount = drawInfo.size();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // The today row clears the duration label and shows the today text. Later
                        // days hide the row. Every other day gets "(HH:MM)" with
                        // both fields zero-padded, e.g. "(07:05)".
                        if (cal.get(Calendar.YEAR) == today.get(Calendar.YEAR) && cal.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
                            // 오늘 날짜

                            ((TextView) weekRows[d].findViewById(R.id.tv_user_account)).setText("");


                            ((TextView) weekRows[d].findViewById(R.id.tv_today)).setText(getResources().getString(R.string.msg_today_must_2));
                            weekRows[d].findViewById(R.id.view_bg_line).setVisibility(View.VISIBLE);
                            // Today's row shows the no-entry marker when no events were drawn.
                            if (eventCount <= 0) {
                                weekRows[d].findViewById(R.id.view_no_enter).setVisibility(View.VISIBLE);
                            } else {
                                weekRows[d].findViewById(R.id.view_no_enter).setVisibility(View.GONE);
                            }
                            weekRows[d].setVisibility(View.VISIBLE);

                        } else if (cal.get(Calendar.YEAR) > today.get(Calendar.YEAR) || (cal.get(Calendar.YEAR) == today.get(Calendar.YEAR) && cal.get(Calendar.DAY_OF_YEAR) > today.get(Calendar.DAY_OF_YEAR))) {
                            // 미래날짜

                            weekRows[d].setVisibility(View.GONE);
                            weekRows[d].findViewById(R.id.view_no_enter).setVisibility(View.GONE);

                        } else {

                            // The month table pads only the minutes of its duration, but here both
                            // fields are padded.
                            String duration = "(" +
                                    String.format("%02d", dayObj.getJSONObject("workTime").getLong("workHour")) + ":" +
                                    String.format("%02d", dayObj.getJSONObject("workTime").getLong("workMin")) + ")";

                            ((TextView) weekRows[d].findViewById(R.id.tv_user_account)).setText(duration);

                            if (eventCount <= 0) {
                                weekRows[d].findViewById(R.id.view_no_enter).setVisibility(View.VISIBLE);
                            } else {
                                weekRows[d].findViewById(R.id.view_no_enter).setVisibility(View.GONE);
                            }
                            weekRows[d].setVisibility(View.VISIBLE);


                        }


                        // The timeline is made visible for every row, including future rows whose
                        // row view is hidden.
                        weekRows[d].findViewById(R.id.view_time_bar).setVisibility(View.VISIBLE);

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops event delivery while paused. The subscriber is not sticky, so replies posted in the
     * meantime never reach this fragment.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Pairs with the unregister in onPause, so the fragment is registered for one stretch
            // per resume.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Compares with < and == instead of subtracting, because casting a long difference to int
     * could overflow and flip the order.
     */
    static class EnterTimeComparator implements Comparator<TimingInfo> {
        @Override
        public int compare(TimingInfo object1, TimingInfo object2) {
            // Ascending by getEnterTime(); equal values compare as 0.
            return (object1.getEnterTime() < object2.getEnterTime() ? -1 : (object1.getEnterTime() == object2.getEnterTime() ? 0 : 1));
        }
    }

}
