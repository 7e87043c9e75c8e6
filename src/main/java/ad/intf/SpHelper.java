package ad.intf;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Ad bookkeeping kept in SharedPreferences: the first-open time, the revenue total and which
 * revenue events have been logged.
 */
public class SpHelper {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private SharedPreferences sp;

    private SpHelper(Context c) {
        sp = c.getApplicationContext().getSharedPreferences("n7ad_info", Context.MODE_PRIVATE);
    }

    /**
     * The store itself is one per process; this is a light view of it.
     */
    public static SpHelper getInstance(Context c) {
        return new SpHelper(c);
    }

    public long getStandardTime() {
        return System.currentTimeMillis();
    }

    /**
     * True until "isFirst" has been set to false.
     */
    public boolean isFirstOpen() {
        return sp.getBoolean("isFirst", true);
    }

    public long getLongInfo(String key) {
        return sp.getLong(key, 0);
    }

    public void setLongInfo(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public boolean getBooleanInfo(String key) {
        return sp.getBoolean(key, false);
    }

    public void setBooleanInfo(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * Stored as the double's bits, so nothing is lost.
     */
    public double getDoubleInfo(String key) {
        return Double.longBitsToDouble(sp.getLong(key, Double.doubleToLongBits(0)));
    }

    public void setDoubleInfo(String key, double value) {
        sp.edit().putLong(key, Double.doubleToLongBits(value)).apply();
    }

    /**
     * Whether the two times, in ms, lie fewer than n days apart.
     */
    public boolean isLessNDays(long now, long then, int n) {
        return now - then < n * DAY_MS;
    }
}
