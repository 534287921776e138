package com.mivanix.FeaturesZone.Order.Helper;

import android.content.Context;

import com.mivanix.AppSetting.App_Setting;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;

import java.util.Calendar;

/**
 * Ordering hours. The shop data holds no sale hours per product, so one window from the settings
 * "order_time_start" and "order_time_end" (HH:mm, device time) holds for every product.
 */
public class OrderTimeSchulding {
    private final Context context;

    public OrderTimeSchulding(Context context) {
        this.context = context;
    }

    /**
     * True inside [start, end). An unset or unreadable bound means ordering is always allowed. An
     * end before the start runs past midnight: 22:00-02:00 allows 23:30 and 01:00.
     */
    public Boolean checkTimebyProduct(ObjProduct product) {
        App_Setting setting = new App_Setting(context);
        int start = toMinutes(setting.GetValue("order_time_start", ""));
        int end = toMinutes(setting.GetValue("order_time_end", ""));
        if (start < 0 || end < 0) {
            return true;
        }
        Calendar now = Calendar.getInstance();
        int current = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        if (start <= end) {
            return current >= start && current < end;
        }
        return current >= start || current < end;
    }

    // "HH:mm" to minutes of the day, or -1 when the text is not a time.
    private static int toMinutes(String time) {
        try {
            String[] parts = time.trim().split(":");
            int hour = Integer.parseInt(parts[0]);
            int minute = Integer.parseInt(parts[1]);
            if (hour < 0 || hour > 23 || minute < 0 || minute > 59) {
                return -1;
            }
            return hour * 60 + minute;
        } catch (Exception e) {
            return -1;
        }
    }
}
