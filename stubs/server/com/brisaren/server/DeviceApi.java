package com.brisaren.server;

import static com.brisaren.server.ApiServer.obj;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Devices area of the backend stand-in: the band's days as the app uploads
 * them (Store.deviceDays, one per user, device and day), the user's devices, the days, months or
 * years that hold data, and the steps of a day (per hour), a month (per day) or a year (per month).
 */
final class DeviceApi {
    private final Store s;

    DeviceApi(ApiServer api) {
        s = api.store;
        api.route("POST", "/customers/{uid}/device/deviceData", this::upload);
        api.route("GET", "/customers/{uid}/devices", this::devices);
        api.route("GET", "/customers/{uid}/devices/{mac}/hasRecordTime", this::recordTimes);
        api.route("GET", "/customers/{uid}/deviceDayData", r -> history(r, 0));
        api.route("GET", "/customers/{uid}/deviceMonthData", r -> history(r, 1));
        api.route("GET", "/customers/{uid}/deviceYearData", r -> history(r, 2));
    }

    /** HistoryDeviceData: stores the day of its startTime; a later upload of the same day replaces it. */
    private Object upload(Req r) {
        Store.User u = r.writer();
        String device = r.str("macAddress");
        JsonElement e = r.json().get("deviceData");
        if (device == null || device.trim().isEmpty() || e == null || !e.isJsonObject()) throw new ApiError("设备数据不完整");
        JsonObject d = e.getAsJsonObject();
        Store.DeviceDay day = new Store.DeviceDay();
        day.people = u.id;
        day.device = device.trim();
        day.model = r.str("deviceModel");
        day.serial = r.str("serialNum");
        day.day = date(number(d, "startTime"));
        day.steps = (int) number(d, "dayStepSum");
        day.kcal = (int) number(d, "dayCalorieSum");
        day.km = number(d, "dayDistanceSum");
        if (d.has("stepHoursData") && d.get("stepHoursData").isJsonArray()) {
            for (JsonElement h : d.getAsJsonArray("stepHoursData")) {
                int hour = (int) number(h.getAsJsonObject(), "hour");
                if (hour < 0 || hour > 23) throw new ApiError("小时数据错误");
                day.hours.merge(hour, (int) number(h.getAsJsonObject(), "steps"), Integer::sum);
            }
        }
        day.uploaded = s.now();
        s.deviceDays.removeIf(o -> o.people == u.id && o.device.equals(day.device) && o.day.equals(day.day));
        s.deviceDays.add(day);
        return obj("macAddress", day.device, "startTime", start(day.day), "dayStepSum", day.steps);
    }

    /** DevicesHistoryList: the user's devices, the one uploaded from last first. */
    private Object devices(Req r) {
        List<Object> list = new ArrayList<>();
        for (Store.DeviceDay d : latest(r.reader().id).values()) {
            list.add(obj("serialNum", d.serial, "macAddress", d.device, "deviceModel", d.model));
        }
        return obj("devices", list);
    }

    /** DevicesHistoryTimeSeries: days of the month (DAY), 0-based months of the year (MONTH) or years (YEAR) with data. */
    private Object recordTimes(Req r) {
        String type = r.param("timePeriodType");
        if (!"DAY".equals(type) && !"MONTH".equals(type) && !"YEAR".equals(type)) throw new ApiError("时间类型错误");
        LocalDate at = r.param("timestamp") == null ? s.today() : date(timestamp(r));
        TreeSet<Integer> times = new TreeSet<>();
        for (Store.DeviceDay d : days(r.reader().id, r.path("mac"))) {
            if ("DAY".equals(type) && d.day.getYear() == at.getYear() && d.day.getMonth() == at.getMonth()) {
                times.add(d.day.getDayOfMonth());
            } else if ("MONTH".equals(type) && d.day.getYear() == at.getYear()) {
                times.add(d.day.getMonthValue() - 1);
            } else if ("YEAR".equals(type)) {
                times.add(d.day.getYear());
            }
        }
        return obj("timeSeries", new ArrayList<>(times));
    }

    /**
     * DevicesHistoryInfo of the day (0), month (1) or year (2) of the timestamp. Without a device the
     * one uploaded from last; without a timestamp its latest day with data (today when it has none).
     */
    private Object history(Req r, int period) {
        int people = r.reader().id;
        String device = r.param("macAddress");
        if (device == null) {
            device = latest(people).isEmpty() ? null : latest(people).keySet().iterator().next();
        }
        List<Store.DeviceDay> days = days(people, device);
        LocalDate at = r.param("timestamp") != null ? date(timestamp(r)) : null;
        for (Store.DeviceDay d : days) at = r.param("timestamp") == null && (at == null || d.day.isAfter(at)) ? d.day : at;
        at = at == null ? s.today() : at;
        LocalDate from = period == 0 ? at : period == 1 ? at.withDayOfMonth(1) : at.withDayOfYear(1);
        LocalDate to = period == 0 ? at : period == 1 ? from.plusMonths(1) : from.plusYears(1);
        int steps = 0, kcal = 0, count = 0;
        double km = 0;
        String model = null, serial = null;
        Map<Integer, Integer> detail = new TreeMap<>();
        for (Store.DeviceDay d : days) {
            model = d.model;
            serial = d.serial;
            if (d.day.isBefore(from) || (period == 0 ? d.day.isAfter(to) : !d.day.isBefore(to))) continue;
            count++;
            steps += d.steps;
            kcal += d.kcal;
            km += d.km;
            if (period == 0) {
                d.hours.forEach((hour, n) -> detail.merge(hour, n, Integer::sum));
            } else {
                detail.merge(period == 1 ? d.day.getDayOfMonth() : d.day.getMonthValue() - 1, d.steps, Integer::sum);
            }
        }
        List<Object> stepDetail = new ArrayList<>();
        detail.forEach((time, n) -> stepDetail.add(obj("time", time, "steps", n)));
        return obj("macAddress", device, "deviceModel", model, "serialNum", serial, "dayTime", start(from),
                "year", from.getYear(), "month", from.getMonthValue() - 1, "totalSteps", String.valueOf(steps),
                "totalCalorie", String.valueOf(kcal), "totalDistance", String.format(Locale.ROOT, "%.2f", km),
                "isEmpty", count == 0, "stepDetail", stepDetail);
    }

    /** The user's days of the device, in upload order. */
    private List<Store.DeviceDay> days(int people, String device) {
        List<Store.DeviceDay> out = new ArrayList<>();
        for (Store.DeviceDay d : s.deviceDays) if (d.people == people && d.device.equals(device)) out.add(d);
        return out;
    }

    /** The user's devices → their last uploaded day, the device uploaded from last first. */
    private Map<String, Store.DeviceDay> latest(int people) {
        Map<String, Store.DeviceDay> out = new LinkedHashMap<>();
        for (int i = s.deviceDays.size() - 1; i >= 0; i--) {
            Store.DeviceDay d = s.deviceDays.get(i);
            if (d.people == people) out.putIfAbsent(d.device, d);
        }
        return out;
    }

    private long timestamp(Req r) {
        try {
            return Long.parseLong(r.param("timestamp").trim());
        } catch (NumberFormatException e) {
            throw new ApiError("参数错误: timestamp");
        }
    }

    private static double number(JsonObject o, String key) {
        try {
            return o.get(key).getAsDouble();
        } catch (RuntimeException e) {
            throw new ApiError("参数错误: " + key);
        }
    }

    private LocalDate date(double ms) {
        return Instant.ofEpochMilli((long) ms).atZone(s.clock.getZone()).toLocalDate();
    }

    private long start(LocalDate day) {
        return day.atStartOfDay(s.clock.getZone()).toInstant().toEpochMilli();
    }
}
