package com.brisaren.device;

import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE;

import android.bluetooth.BluetoothGattService;

import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Stand-in for a W311N wristband. Commands arrive on ff01 as BE g c ...; it keeps what they set,
 * acknowledges them on ff01 (DE g c ED), sends today's totals as two ff04 frames, a stored day as
 * ff02 frames closed on ff01, and the heart rate on 2a37 while measuring. Device-initiated keys
 * (camera, find phone, media) are sent with the helpers below.
 */
public class W311NBand extends GattDevice {
    static final String VENDOR = "d0a2ff00-2996-d38b-e214-86515df5a1df", HEART = "0000180d-0000-1000-8000-00805f9b34fb";
    static final UUID SVC = UUID.fromString(VENDOR), FF01 = ch(1), FF02 = ch(2), FF04 = ch(4),
            HEART_SVC = UUID.fromString(HEART), HR = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");

    /** Today's totals (base data). */
    public int steps, kcal, sleepMinutes, battery = 80;
    public double km;
    /** Stored days, each with its 5-minute step slots (0..287). */
    public final Map<LocalDate, Day> history = new HashMap<>();
    /** The last frame received for each setting, keyed by its command bytes, e.g. "01 0C". */
    public final Map<String, byte[]> settings = new HashMap<>();
    public boolean antiLoss;
    public int vibrations;

    public static class Day {
        public int kcal, sleepMinutes;
        public double km;
        public final TreeMap<Integer, Integer> slots = new TreeMap<>();

        public int steps() {
            return slots.values().stream().mapToInt(Integer::intValue).sum();
        }
    }

    public W311NBand(String address) {
        super("W311N", address);
    }

    public W311NBand() {
        this("AA:BB:CC:DD:EE:01");
    }

    public void pressCamera() {
        main.post(() -> notify(SVC, FF04, bytes(0xDE, 0x06, 0x07, 0xFE, 0x01, 0xED)));
    }

    public void findPhone() {
        main.post(() -> notify(SVC, FF04, bytes(0xDE, 0x06, 0x10, 0xED)));
    }

    /** 00 stop, 01 start, 02 previous, 03 next, F0 pause. */
    public void mediaKey(int key) {
        main.post(() -> notify(SVC, FF04, bytes(0xDE, 0x06, 0x08, 0xFE, key, 0xED)));
    }

    @Override
    protected List<BluetoothGattService> services() {
        return Arrays.asList(
                service(VENDOR, characteristic(FF01.toString(), PROPERTY_NOTIFY | PROPERTY_WRITE),
                        characteristic(FF02.toString(), PROPERTY_NOTIFY), characteristic(ch(3).toString(), PROPERTY_NOTIFY),
                        characteristic(FF04.toString(), PROPERTY_NOTIFY)),
                service(HEART, characteristic(HR.toString(), PROPERTY_NOTIFY)));
    }

    @Override
    protected UUID[] heartRateChannel() {
        return new UUID[]{HEART_SVC, HR};
    }

    @Override
    protected byte[] read(UUID characteristic) {
        return null;
    }

    @Override
    protected void answer(byte[] f) {
        if (f.length < 3 || (f[0] & 0xff) != 0xBE) return;
        int group = f[1], cmd = f[2] & 0xff;
        if (group == 0x02 && cmd == 0x03) {
            sendBaseData();
        } else if (group == 0x02 && cmd == 0x01 && f.length >= 8) {
            sendDay(LocalDate.of(u16(f, 4), f[6], f[7]));
        } else if (group == 0x01) {
            settings.put(String.format("01 %02X", cmd), f);
            if (cmd == 0x15) measureHeartRate(f.length > 4 && f[4] != 0);
            ack(0x01, cmd);
        } else if (group == 0x06) {
            if (cmd == 0x0D || cmd == 0x0E) antiLoss = cmd == 0x0D;
            if (cmd == 0x0F) vibrations++;
            settings.put(String.format("06 %02X", cmd), f);
            if (cmd >= 0x12 && cmd <= 0x1A && f.length > 4) notify(SVC, FF01, bytes(0xDE, 0x06, cmd, f[4], 0xED));
            else if (cmd != 0x01 && cmd != 0x08) ack(0x06, cmd);
        }
    }

    private void ack(int group, int cmd) {
        notify(SVC, FF01, bytes(0xDE, group, cmd, 0xED));
    }

    /** Frame A (header, steps, kcal, distance) and frame B (sleep, battery), back to back. */
    private void sendBaseData() {
        byte[] a = new byte[20], b = new byte[20];
        header(a, LocalDate.now());
        totals(a, steps, kcal, km);
        put(b, 0, sleepMinutes, 2);
        b[18] = (byte) battery;
        notify(SVC, FF04, a);
        notify(SVC, FF04, b);
    }

    /** The requested day as one buffer in ff02 frames, then the end mark on ff01. */
    private void sendDay(LocalDate date) {
        Day day = history.getOrDefault(date, new Day());
        byte[] head = new byte[60];
        header(head, date);
        totals(head, day.steps(), day.kcal, day.km);
        put(head, 20, day.sleepMinutes, 2);
        byte[] user = settings.get("01 03");    // BE 01 03 FE y y m d weight(2) target(3) stepLength(2)
        if (user != null && user.length >= 15) {
            System.arraycopy(user, 13, head, 40, 2);
            System.arraycopy(user, 8, head, 42, 2);
            System.arraycopy(user, 10, head, 44, 3);
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        buf.write(head, 0, head.length);
        boolean past255 = false;
        for (Map.Entry<Integer, Integer> slot : day.slots.entrySet()) {
            int i = slot.getKey();
            // Slots after 255 count on from a record at 255.
            if (i > 255 && !past255) buf.write(bytes(255, 0, 0), 0, 3);
            past255 |= i >= 255;
            buf.write(bytes(i > 255 ? i - 255 : i, slot.getValue() >> 8, slot.getValue()), 0, 3);
        }
        byte[] all = buf.toByteArray();
        for (int i = 0; i < all.length; i += 20) notify(SVC, FF02, Arrays.copyOfRange(all, i, Math.min(all.length, i + 20)));
        ack(0x02, 0x01);
        // Then a full ff04 base-data pair: the driver delivers the frame that follows the marker frame.
        sendBaseData();
    }

    private static void header(byte[] f, LocalDate date) {
        f[0] = (byte) 0xDE; f[1] = 0x02; f[2] = 0x01; f[3] = (byte) 0xFE;
        put(f, 4, date.getYear(), 2);
        f[6] = (byte) date.getMonthValue();
        f[7] = (byte) date.getDayOfMonth();
    }

    private static void totals(byte[] f, int steps, int kcal, double km) {
        put(f, 8, steps, 4);
        put(f, 12, kcal, 4);
        put(f, 16, (int) Math.round(km * 100), 2);
    }

    private static void put(byte[] f, int at, int value, int len) {
        for (int i = len - 1; i >= 0; i--, value >>= 8) f[at + i] = (byte) value;
    }

    private static int u16(byte[] f, int at) {
        return (f[at] & 0xff) << 8 | f[at + 1] & 0xff;
    }

    static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < b.length; i++) b[i] = (byte) values[i];
        return b;
    }

    private static UUID ch(int n) {
        return UUID.fromString(String.format("7905ff%02x-b5ce-4e99-a40f-4b1e122d00d0", n));
    }
}
