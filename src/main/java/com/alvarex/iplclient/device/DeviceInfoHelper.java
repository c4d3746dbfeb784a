/*
 * Collects device metrics. Battery state comes from the sticky battery-changed broadcast, CPU idle
 * from one run of top, and memory from /proc/meminfo and ActivityManager. Storage size comes from
 * StatFs, while SIM and network state are mapped into this package's enums. Each method is an
 * independent static query. Several report failure through negative values rather than exceptions,
 * with different negatives marking different causes.
 */
package com.alvarex.iplclient.device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfoHelper {

    public static PowerSource getPowerSource(Context context) {
        // Registering a null receiver for a sticky broadcast just returns its last Intent without
        // listening for updates.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent == null) return PowerSource.UNKNOWN;

        // Missing extra gives -1, which fromPlugType maps to UNKNOWN.
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        return PowerSource.fromPlugType(plugged);
    }

    public static int getBatteryLevel(Context context) {
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent == null) return -1;

        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // -1 means no broadcast, -2 no level extra, -3 no scale extra.
        if (level == -1) return -2;
        if (scale == -1) return -3;

        // Scales to a percentage and truncates: level 3 with scale 4 gives 75.
        return (int)(((float)level / (float)scale) * 100.0f);
    }

    public static int getBatteryTemperature(Context context) {
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent == null) return -1;

        int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);

        // -4 marks a missing or non-positive reading; -1 already means no broadcast.
        if (temp <= 0) return -4;

        // The extra is in tenths of a degree Celsius, and integer division truncates, so 357
        // becomes 35.
        return temp / 10;
    }

    public static int getUptimeSeconds(Context context) {
        // uptimeMillis stops during deep sleep, so this counts awake time since boot; 90,500 ms
        // gives 90.
        long ms = SystemClock.uptimeMillis();
        return (int) (ms / 1000);
    }

    /**
     * Returns -1 when top gives no matching line, -2 when the idle or total figure is missing or
     * unparsable, otherwise idle as a percentage of total.
     */
    public static float getCpuIdlePercent(Context context) {
        String cpuLine = readTopOutput();

        if (cpuLine != null) {

            // get idle cpu time
            Pattern pc = Pattern.compile("\\+ Idle (\\d+) \\+");
            Matcher mc = pc.matcher(cpuLine);
            float cpuIdle = -2.0f;

            if (mc.find()) {
                String cpuIdleString = mc.group(1);

                try {
                    cpuIdle = Float.parseFloat(cpuIdleString);
                } catch (NumberFormatException e) {
                    return cpuIdle;
                }

                // get total time
                Pattern pt = Pattern.compile("= (\\d+)$");
                Matcher mt = pt.matcher(cpuLine);

                if (mt.find()) {
                    String totalTimeString = mt.group(1);

                    try {
                        float cpuTotal = Float.parseFloat(totalTimeString);

                        // For a line ending "+ Idle 180 + IOW 0 + IRQ 0 + SIRQ 0 = 200", idle 180
                        // over total 200 gives 90.0.
                        return (cpuIdle / cpuTotal) * 100.0f;

                    } catch (NumberFormatException e) {
                        return -2.0f;
                    }
                }
            }

            // Reached when no Idle figure is found, or when the line does not end in "= digits".
            return -2.0f;

        } else {
            return -1.0f;
        }
    }

    public static long getTotalMemory(Context context) {
        return readMemInfoTotal();
    }

    public static long getAvailableMemory(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        return mi.availMem;
    }

    public static long getExternalStorageTotal(Context context) {
        long result = -1;
        try {
            String sdStatus = Environment.getExternalStorageState();
            // Any state other than mounted leaves the result at -1, as does any exception from the
            // storage calls.
            if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                File sdcardDir = Environment.getExternalStorageDirectory();
                StatFs statFs = new StatFs(sdcardDir.getPath());
                long blockSize = statFs.getBlockSize();
                long totalBlocks = statFs.getBlockCount();
                // Bytes are blocks times block size: 1,000,000 blocks of 4096 give 4,096,000,000.
                result = totalBlocks * blockSize;
            }

        } catch (Exception e) {
        }

        return result;
    }

    public static long getExternalStorageAvailable(Context context) {
        long result = -1;
        try {
            String sdStatus = Environment.getExternalStorageState();
            if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                File sdcardDir = Environment.getExternalStorageDirectory();
                StatFs statFs = new StatFs(sdcardDir.getPath());
                long blockSize = statFs.getBlockSize();
                long availableBlocks = statFs.getAvailableBlocks();

                // Same product as the total, using only the blocks available to the app.
                return availableBlocks * blockSize;
            }

        } catch (Exception e) {
        }

        return result;
    }

    public static SimState getSimState(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return SimState.fromStatusCode(tm.getSimState());
    }

    public static NetworkType getNetworkType(Context context) {
        // Translates the integer code from NetworkInfoReader through NetworkType.fromTypeCode.
        return NetworkType.fromTypeCode(NetworkInfoReader.getTypeCode(context));
    }

    private static long readMemInfoTotal() {
        long result = -1;
        try {
            RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
            // Reads only the first line and takes its first run of digits, in kB. Multiplying by
            // 1024 gives bytes, so 2048000 kB becomes 2,097,152,000.
            String load = reader.readLine();
            Matcher m = Pattern.compile("(\\d+)").matcher(load);
            reader.close();
            if (m.find()) {
                result = Long.parseLong(m.group(1)) * 1024;
            }
        } catch (IOException ex) {
            // An I/O failure leaves the result at -1.
            if (Config.loggingEnabled) Log.e("DeviceInfoHelper", "read file error", ex);
        }

        return result;
    }

    // Runs top once and returns its "User ... = total" CPU line, or null if none was found.
    private static String readTopOutput() {
        BufferedReader bufferedReader = null;
        Process process = null;
        String line = null;
        try {

            Runtime rt = Runtime.getRuntime();
            process = rt.exec("top -n 1");
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            // Stops at the first line passing isUserCpuLine; if none does, the loop ends with line
            // null.
            while ((line = bufferedReader.readLine()) != null) {
                if (isUserCpuLine(line)) {
                    break;
                }
            }
        } catch (IOException e) {
            if (Config.loggingEnabled) Log.e("DeviceInfoHelper", "error in getting CPU line of top", e);
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (process != null) {
                    // Destroys top, which may still be running after the reader stopped early.
                    process.destroy();
                }
            } catch (IOException e1) {
            }
        }

        // line is non-null only after the break, so this returns the matched line.
        if (line != null && isUserCpuLine(line)) return line;

        return null;
    }

    private static boolean isUserCpuLine(String line) {
        // Accepts top's User line in its raw-count form with a total after "=", and rejects the
        // percentage form.
        return line.startsWith("User") && line.contains("=") && !line.contains("%");
    }

}
