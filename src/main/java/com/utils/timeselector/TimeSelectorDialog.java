/*
 * A dialog at the bottom of the screen for picking a begin time and an end time with hour and
 * minute wheels. The constructors inflate the layout, pin the window to the bottom at full width,
 * bind the clickable views, call setupWheels and write the initial labels. Tapping the begin or
 * end label switches currentType and reloads the wheels from that side's stored text. The hour and
 * minute listeners then call updateDisplay, which writes an HH:mm string to the active side. OK
 * parses both sides as HH:mm, rejects a begin later than the end with a toast, and otherwise hands
 * both strings to the callback and dismisses.
 */
package com.utils.timeselector;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jlt.common.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TimeSelectorDialog extends Dialog implements View.OnClickListener {

    public static final String YEAR_KEY = "year";
    public static final String MONTH_KEY = "month";
    public static final String DAY_KEY = "day";
    private final int bottomMargin = 119;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private int selectedHour;
    private int selectedMinute;
    private int pendingHour;
    private int pendingMinute;
    private int selectedYear;
    private int currentYear;
    // selected month
    private int selectedMonth;
    // selected day of month
    private int selectedDay;
    private int currentMonth;
    private int currentDay;
    /**
     * These hold the months with 31 and 30 days as strings, so they are matched against
     * String.valueOf of a month number.
     */
    private List<String> longMonths;
    private List<String> shortMonths;
    private OnTimeSelectListener callback;
    private Context context;
    private boolean reverseYears = false; //是否反转日期
    private String beginDate;
    private String endDate;
    /**
     * These are the strings OK parses and delivers. updateDisplay overwrites only the side named
     * by currentType.
     */
    private String beginTimeText;
    private String endTimeText;
    private LinearLayout timeContainer;
    private TextView beginTimeView;
    private TextView endTimeView;
    // 是否只能当前月份之后
    private boolean monthFromCurrent = false;
    /**
     * These fields are static, so configureWheels on any dialog changes the year bounds for every
     * instance. They keep their previous values when a date string has fewer than three
     * dash-separated parts.
     */
    private static int MIN_YEAR = 1900;
    private static int MAX_YEAR = 2100;
    /**
     * This decides which label and stored text updateDisplay writes, and it starts on the begin
     * side.
     */
    private TimeType currentType = TimeType.TYPE_START;

    /**
     * This constructor applies only the style. It sets no context, layout or views, so
     * setupWheels, onClick and updateDisplay depend on the other constructors.
     */
    public TimeSelectorDialog(Context context) {
        super(context, R.style.PopBottomDialogStyle);
    }

    /**
     * beginDate must be non-null because configureWheels splits it on "-". Passing true shows the
     * separator view between the day and minute wheels.
     */
    public TimeSelectorDialog(Context context, String hourMinute, String beginDate) {
        super(context, R.style.PopBottomDialogStyle);
        this.context = context;
        this.beginDate = beginDate;

        setContentView(R.layout.popwindow_bottom_layout);
        setCanceledOnTouchOutside(true);

        // The window sits at the bottom edge with no vertical offset and spans the full screen
        // width.
        Window win = getWindow();
        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = win.getAttributes();
        layoutParams.y = 0;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(layoutParams);

        // bindViews must run before the label assignments below, which dereference beginTimeView
        // and endTimeView.
        bindViews();
        setupWheels(hourMinute, true);

        String hour = String.format("%02d", pendingHour);
        String minute = String.format("%02d", pendingMinute);
        // When hourMinute is given, both sides start from the same text, so OK passes the
        // begin-not-after-end check until one side is changed.
        if (!TextUtils.isEmpty(hourMinute)) {
            beginTimeText = hourMinute;
            beginTimeView.setText(buildTimeLabel(this.context.getString(R.string.begin_at), hourMinute));
            endTimeText = hourMinute;
            endTimeView.setText(buildTimeLabel(this.context.getString(R.string.end_at), hourMinute));
        } else {
            beginTimeText = hour + ":" + minute;
            beginTimeView.setText(buildTimeLabel(this.context.getString(R.string.begin_at), hour + ":" + minute));
            endTimeText = hour + ":" + minute;
            endTimeView.setText(buildTimeLabel(this.context.getString(R.string.end_at), hour + ":" + minute));
        }
    }

    /**
     * This constructor passes false, which hides the separator view. An empty endDate is replaced
     * inside configureWheels with DateUtils.getCurrentDate before the code below reads
     * this.endDate.
     */
    public TimeSelectorDialog(Context context, String beginDate, String hourMinute, String endDate) {
        super(context, R.style.PopBottomDialogStyle);
        this.context = context;
        this.beginDate = beginDate;
        this.endDate = endDate;

        setContentView(R.layout.popwindow_bottom_layout);
        setCanceledOnTouchOutside(true);

        Window win = getWindow();
        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = win.getAttributes();
        layoutParams.y = 0;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(layoutParams);

        bindViews();
        setupWheels(hourMinute, false);

        String month = String.format("", selectedMonth);
        String day = String.format("", selectedDay);
        String year = String.format("", selectedYear);
        if (!TextUtils.isEmpty(hourMinute)) {
            beginTimeText = hourMinute;
            // Dashes become dots only in the visible label, while beginTimeText keeps the string
            // as given.
            beginTimeView.setText(buildTimeLabel(this.context.getString(R.string.begin_at), hourMinute.replaceAll("-", ".")));
            // The field, which setupWheels defaults to today when no end date is given.
            endTimeText = this.endDate;
            endTimeView.setText(buildTimeLabel(this.context.getString(R.string.end_at), this.endDate.replaceAll("-", ".")));
        } else {
            beginTimeText = year + "-" + month + "-" + day;
            beginTimeView.setText(buildTimeLabel(this.context.getString(R.string.begin_at), year + "" + month + "" + day));
            endTimeText = year + "-" + month + "-" + day;
            endTimeView.setText(buildTimeLabel(this.context.getString(R.string.end_at), year + "" + month + "" + day));
        }
    }

    /**
     * The dialog itself handles clicks for cancel, OK and both time labels; onClick tells them
     * apart by view id.
     */
    private void bindViews() {
        timeContainer = (LinearLayout) this.findViewById(R.id.ll_tclTimeToTime);
        beginTimeView = (TextView) this.findViewById(R.id.tv_tclBeginTime);
        endTimeView = (TextView) this.findViewById(R.id.tv_tclEndTime);
        this.findViewById(R.id.tv_tclCancel).setOnClickListener(this);
        this.findViewById(R.id.tv_tclOk).setOnClickListener(this);
        beginTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
    }


    /**
     * This does the same as tapping the begin label: it reloads the wheels from beginTimeText and
     * marks the begin side as active through the container background.
     */
    public void resetToBegin() {
        currentType = TimeType.TYPE_START;
        setupWheels(beginTimeText, false);
        timeContainer.setBackgroundResource(R.mipmap.begin_time_bg);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_tclCancel:
                this.dismiss();
                break;
            case R.id.tv_tclOk:
                // Both texts are parsed with one HH:mm pattern, so the two times fall on the same
                // day and compare by clock time, for example "09:30" against "18:00". Equal times
                // are accepted because only a strictly later begin is rejected.
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.CHINA);
                try {
                    Date beginTime = formatter.parse(beginTimeText);
                    Date endTime = formatter.parse(endTimeText);
                    if (beginTime.getTime() > endTime.getTime()) {
                        // Returning here leaves the dialog open so the user can adjust either
                        // side.
                        app.util.ToastUtil.getInstance().showShort(context, R.string.time_start_larger_end_not_allowed);
                        return;
                    }
                    // 设置回调接口
                    if (callback != null) {
                        callback.onTimeSelected(beginTimeText, endTimeText);
                    }
                    // The dialog is dismissed after the callback, including when no callback is
                    // set.
                    this.dismiss();
                } catch (ParseException e) {
                    // On a ParseException the stack trace is printed, nothing is delivered and the
                    // dialog stays open.
                    e.printStackTrace();
                }
                break;
            case R.id.tv_tclBeginTime:
                currentType = TimeType.TYPE_START;
                // The wheels are reloaded from the chosen side's text so they show that side's
                // time before the user scrolls.
                setupWheels(beginTimeText, false);
                timeContainer.setBackgroundResource(R.mipmap.begin_time_bg);
                break;
            case R.id.tv_tclEndTime:
                currentType = TimeType.TYPE_END;
                setupWheels(endTimeText, false);
                timeContainer.setBackgroundResource(R.mipmap.end_time_bg);
                break;
        }
    }

    /**
     * Resets every selected field to the current moment, then overrides the hour and minute only
     * when the string splits on ":" into exactly two parts. For example, "08:15" gives 8 and 15,
     * while a dashed date string has no colon and leaves the current hour and minute.
     * Integer.parseInt throws NumberFormatException on non-numeric parts.
     */
    public void setupWheels(String hourMinuteStr, boolean showDay) {
        Calendar calendar = Calendar.getInstance();
        // get current date
        selectedYear = calendar.get(Calendar.YEAR);
        selectedMonth = calendar.get(Calendar.MONTH) + 1;
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        selectedHour = calendar.get(Calendar.HOUR_OF_DAY);
        selectedMinute = calendar.get(Calendar.MINUTE);
        calendar.clear();
        if (hourMinuteStr != null) {
            String[] array = hourMinuteStr.split(":");
            if (array.length == 2) {
                selectedHour = Integer.parseInt(array[0]);
                selectedMinute = Integer.parseInt(array[1]);
            }
        }
        yearWheel = (WheelView) findViewById(R.id.year);
        monthWheel = (WheelView) findViewById(R.id.month);
        dayWheel = (WheelView) findViewById(R.id.day);
        hourWheel = (WheelView) findViewById(R.id.hour);
        minuteWheel = (WheelView) findViewById(R.id.minute);
        // Only the hour and minute wheels are shown, and each unit label copies its wheel's
        // visibility.
        yearWheel.setVisibility(View.GONE);
        monthWheel.setVisibility(View.GONE);
        dayWheel.setVisibility(View.GONE);
        hourWheel.setVisibility(View.VISIBLE);
        minuteWheel.setVisibility(View.VISIBLE);
        this.findViewById(R.id.tv_yearUnit).setVisibility(yearWheel.getVisibility());
        this.findViewById(R.id.tv_monthUnit).setVisibility(monthWheel.getVisibility());
        this.findViewById(R.id.tv_dayUnit).setVisibility(dayWheel.getVisibility());
        this.findViewById(R.id.v_dayAndMinute).setVisibility(showDay ? View.VISIBLE : View.GONE);
        this.findViewById(R.id.tv_hourUnit).setVisibility(hourWheel.getVisibility());
        this.findViewById(R.id.tv_minuteUnit).setVisibility(minuteWheel.getVisibility());
        // configureWheels needs the wheel references found above, because it sets their adapters
        // and items.
        configureWheels();

        // 先移除旧的监听，只为时、分重新添加
        yearWheel.removeChangingListener(yearListener);
        monthWheel.removeChangingListener(monthListener);
        dayWheel.removeChangingListener(dayListener);
        hourWheel.removeChangingListener(hourListener);
        minuteWheel.removeChangingListener(minuteListener);

        // Removing first means repeated calls, one per label tap, do not stack extra hour and
        // minute listeners on earlier ones.
        hourWheel.addChangingListener(hourListener);
        minuteWheel.addChangingListener(minuteListener);
    }

    /**
     * Reads today's date, then takes the year bounds from beginDate and endDate, which it splits
     * on "-". An end date needs more than two parts to supply its month and day. For example,
     * parts year, "05", "20" give currentMonth 4, which is zero-based, and currentDay 20. It then
     * sets the adapter, current item and cyclic mode of all five wheels.
     */
    private void configureWheels() {
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        String[] beginTimeArr = beginDate.split("-");
        if (TextUtils.isEmpty(endDate)) {
            // The endDate field itself is overwritten, so the second constructor's later reads see
            // the filled-in value.
            endDate = DateUtils.getCurrentDate();
        }
        String[] endTimeArr = endDate.split("-");
        if (beginTimeArr.length > 2) {
            MIN_YEAR = Integer.parseInt(beginTimeArr[0]);
        }
        if (endTimeArr.length > 2) {
            MAX_YEAR = Integer.parseInt(endTimeArr[0]);
            currentMonth = Integer.parseInt(endTimeArr[1]) - 1;
            currentDay = Integer.parseInt(endTimeArr[2]);
        }

        String months[] = {"1", "3", "5", "7", "8", "10", "12"};
        String subMonths[] = {"4", "6", "9", "11"};
        longMonths = Arrays.asList(months);
        shortMonths = Arrays.asList(subMonths);

        yearWheel.setAdapter(new NumericWheelAdapter(MIN_YEAR, MAX_YEAR));// 设置年
        yearWheel.setLabel("");// 添加文字
        int yearItem = 0;
        // The wheel item is an index from MIN_YEAR. For example, MIN_YEAR 1900 and selectedYear
        // 1990 give item 90. setupWheels always sets selectedYear from the calendar first, so the
        // non-zero branch is the one normally taken.
        if (reverseYears) {
            yearItem = MAX_YEAR - MIN_YEAR;
        } else {
            if (selectedYear != 0) {
                yearItem = selectedYear - MIN_YEAR;
            } else {
                yearItem = MAX_YEAR - MIN_YEAR;
            }
        }
        yearWheel.setCurrentItem(yearItem);
        yearWheel.setCyclic(false);// 不可循环滚动

        // 只能选择当前月份之后时，月份的最小值为选择的月份 + 1
        int startMonth = monthFromCurrent ? selectedMonth + 1 : 1;
        // 如果是当前年，月份只能显示到当前月份，否则范围是12个月份
        int endMonth = currentYear == selectedYear ? currentMonth + 1 : 12;
        // 设置月
        monthWheel.setAdapter(new NumericWheelAdapter(startMonth, endMonth));
        monthWheel.setLabel("");
        int selectMonth;
        if (monthFromCurrent) {
            selectMonth = 0;
        } else {
            // 如果选择了月份，则设置选择的月份，否则，设置当前月份
            if (selectedMonth != 0) {
                selectMonth = selectedMonth;
            } else {
                selectMonth = currentMonth;
            }
        }
        // 设置选择的月份
        monthWheel.setCurrentItem(selectMonth);
        monthWheel.setCyclic(false);
        // 选择的月份小于当前月份时，按大小月及闰年设置日的范围
        if (selectedMonth < currentMonth) {
            if (longMonths.contains(String.valueOf(selectedMonth)))
                dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
            else if (shortMonths.contains(String.valueOf(selectedMonth)))
                dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
            else if ((yearWheel.getCurrentItem() + MIN_YEAR) % 4 == 0
                    && (yearWheel.getCurrentItem() + MIN_YEAR) % 100 != 0
                    || (yearWheel.getCurrentItem() + MIN_YEAR) % 400 == 0)
                dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
            else
                dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
        }
        dayWheel.setLabel("");
        int day;
        // 未选择日期时使用当前日
        if (selectedDay == 0) {
            // One is subtracted because day adapters start at 1 while items are zero-based
            // indexes.
            day = currentDay - 1;
        } else {
            day = selectedDay - 1;
        }
        dayWheel.setCurrentItem(day);
        dayWheel.setCyclic(true);

        // The hour and minute adapters start at 0, so each item index equals the hour or minute
        // value. updateDisplay relies on this.
        hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
        hourWheel.setLabel("");
        hourWheel.setCurrentItem(this.selectedHour);
        hourWheel.setCyclic(true);// 可循环滚动
        minuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
        minuteWheel.setLabel("");// 添加文字
        minuteWheel.setCurrentItem(this.selectedMinute);
        minuteWheel.setCyclic(true);// 可循环滚动

        //设置字号
        int textSize = context.getResources().getDimensionPixelSize(R.dimen.ymd_text_size);
        // The text size is assigned straight to each wheel's public field rather than through a
        // setter.
        dayWheel.textSize = textSize;
        monthWheel.textSize = textSize;
        yearWheel.textSize = textSize;
        hourWheel.textSize = textSize;
        minuteWheel.textSize = textSize;
    }

    //根据当前的年， 改变日期
    private OnWheelChangedListener yearListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            int year_num = newValue + MIN_YEAR;
            // 判断大小月及是否闰年,用来确定"日"的数据
            if (year_num < currentYear)
                monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
            else if (year_num >= currentYear)
                monthWheel.setAdapter(new NumericWheelAdapter(1, currentMonth
                        + 1));

            // Resetting to item 0 means the checks below see month 1, which is in longMonths, so
            // the day wheel gets 31 days.
            monthWheel.setCurrentItem(0);
            if (longMonths.contains(String.valueOf(monthWheel.getCurrentItem() + 1)))
                dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
            else if (shortMonths.contains(String.valueOf(monthWheel.getCurrentItem() + 1)))
                dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
            else if ((year_num % 4 == 0) && (year_num % 100 != 0)
                    || (year_num % 400 == 0))
                dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
            else
                dayWheel.setAdapter(new NumericWheelAdapter(1, 28));

            updateDisplay();
            monthWheel.setCurrentItem(monthWheel.getCurrentItem());
            dayWheel.setCurrentItem(dayWheel.getCurrentItem());
        }
    };

    //月份影响天数变化
    private OnWheelChangedListener monthListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // The month value is the index plus one, which assumes the month adapter starts at 1.
            // When the end month is chosen, for example month 5 with currentMonth 4, days are
            // capped at currentDay.
            int month_num = newValue + 1;
            // 判断大小月及是否闰年,用来确定"日"的数据
            if (month_num == currentMonth + 1)
                dayWheel.setAdapter(new NumericWheelAdapter(1, currentDay));
            else if (longMonths.contains(String.valueOf(month_num)))
                dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
            else if (shortMonths.contains(String.valueOf(month_num)))
                dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
            else if (((yearWheel.getCurrentItem() + MIN_YEAR) % 4 == 0)
                    && ((yearWheel.getCurrentItem() + MIN_YEAR) % 100 != 0)
                    || ((yearWheel.getCurrentItem() + MIN_YEAR) % 400 == 0))
                dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
            else
                dayWheel.setAdapter(new NumericWheelAdapter(1, 28));

            updateDisplay();
            dayWheel.setCurrentItem(dayWheel.getCurrentItem());
        }
    };

    //天变化
    private OnWheelChangedListener dayListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Re-setting the item and refreshing keeps the stored text in step with the wheel;
            // this listener is also only removed, never added, in this class.
            dayWheel.setCurrentItem(newValue);
            updateDisplay();
        }
    };

    private OnWheelChangedListener hourListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // This is registered by setupWheels, so every hour scroll rewrites the active side's
            // text.
            hourWheel.setCurrentItem(newValue);
            updateDisplay();
        }
    };

    private OnWheelChangedListener minuteListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            minuteWheel.setCurrentItem(newValue);
            updateDisplay();
        }
    };

    /**
     * 更新结果
     */
    private void updateDisplay() {

        int hour = hourWheel.getCurrentItem();
        int minute = minuteWheel.getCurrentItem();

        String hourText = String.format("%02d", hour);
        String minuteText = String.format("%02d", minute);
        if (currentType == TimeType.TYPE_START) {
            beginTimeText = hourText + ":" + minuteText;
            beginTimeView.setText(buildTimeLabel(context.getString(R.string.begin_at), hourText + ":" + minuteText));
        } else {
            endTimeText = hourText + ":" + minuteText;
            endTimeView.setText(buildTimeLabel(context.getString(R.string.end_at), hourText + ":" + minuteText));
        }
    }

    /**
     * The head stays unstyled while the body is coloured and drawn at 1.33 times the size. With
     * SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the end would also take both spans.
     */
    private SpannableString buildTimeLabel(String head, String body) {
        SpannableString spannableString = new SpannableString(head + body);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black33)), head.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(1.33f), head.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * The listener may be null, in which case OK only validates and dismisses.
     */
    public void setCallback(OnTimeSelectListener l) {
        this.callback = l;
    }

    private enum TimeType {TYPE_START, TYPE_END}

    /**
     * It receives the stored begin and end strings exactly as OK validated them.
     */
    public interface OnTimeSelectListener {
        /**
         * 时间选择回调接口
         */
        void onTimeSelected(String beginTime, String endTime);
    }
}
