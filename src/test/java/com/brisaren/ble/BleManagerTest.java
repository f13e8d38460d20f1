package com.brisaren.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanResult;
import android.os.Looper;
import android.os.SystemClock;

import com.brisaren.ble.bean.MBleDeviceInfo;
import com.brisaren.ble.command.BleCommand;
import com.brisaren.ble.command.facility.w311n.W311NCommandFactory;
import com.brisaren.ble.command.perform.Perform;
import com.brisaren.ble.command.perform.bean.AlarmClock;
import com.brisaren.ble.command.perform.impl.PerformClock;
import com.brisaren.ble.command.perform.impl.PerformDisplaySetting;
import com.brisaren.ble.command.perform.impl.PerformHeartRate;
import com.brisaren.ble.command.perform.impl.PerformHeartRateCharge;
import com.brisaren.ble.command.perform.impl.PerformOneDayData;
import com.brisaren.ble.command.perform.impl.PerformRealTime;
import com.brisaren.ble.command.perform.impl.PerformSedentary;
import com.brisaren.ble.command.result.IResult;
import com.brisaren.ble.command.result.impl.BaseDataResult;
import com.brisaren.ble.command.result.impl.DayHistoryResult;
import com.brisaren.ble.command.result.impl.ElectricityResult;
import com.brisaren.ble.command.result.impl.HeartRateResult;
import com.brisaren.device.GattDevice;
import com.brisaren.device.MyzoneBelt;
import com.brisaren.device.W311NBand;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BleManagerTest {
    /**
     * A process-wide singleton, so any link left open would carry into the next test without
     * tearDown.
     */
    private final BleManager ble = BleManager.getInstance();
    private final Listener rec = new Listener();
    private W311NBand band;

    /** Records what BleManager reports; like the app, it releases the link when it goes down. */
    static class Listener implements BleManager.BleReciveListener, BleManager.ScanBackListener {
        final List<Boolean> conn = new ArrayList<>();
        final List<String> written = new ArrayList<>();
        final List<IResult> results = new ArrayList<>();
        ArrayList<MBleDeviceInfo> found = new ArrayList<>();

        public void onConnResult(Boolean connected) {
            conn.add(connected);
            // The listener releases the link from inside the callback, so a later connect in the
            // same test starts from a released link, as connectionChangesReachTheListenerOnce
            // needs after dropConnection.
            if (!connected) BleManager.getInstance().onDisconnect();
        }

        public void setDataSuccess(String command) {
            written.add(command);
        }

        public void receiveData(IResult result) {
            results.add(result);
        }

        public void onScanResult(ArrayList<MBleDeviceInfo> devices) {
            // Replaces rather than appends, so the list checked is the one from the latest report.
            found = devices;
        }

        <T> T last(Class<T> type) {
            // Searches newest first, so a test that triggers one result type twice sees the latest
            // one. The error lists the recorded types, so a failure shows what did arrive.
            for (int i = results.size() - 1; i >= 0; i--) if (type.isInstance(results.get(i))) return type.cast(results.get(i));
            throw new AssertionError("no " + type.getSimpleName() + " in " + types());
        }

        List<String> types() {
            List<String> t = new ArrayList<>();
            for (IResult r : results) t.add(r.getType());
            return t;
        }
    }

    @Before
    public void setUp() {
        // A fresh band per test keeps its settings, history and received lists empty at the start.
        // The cast is needed because start() returns the base type.
        band = (W311NBand) new W311NBand().start();
        ble.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        ble.onDisconnect();
    }

    private void connect(GattDevice device, String type) {
        MBleDeviceInfo info = new MBleDeviceInfo(device.name, device.address);
        info.setType(type);
        // The type set on the info picks the driver. nothingIsSentWithoutAConnectionOrADriver
        // shows that a missing or unknown type is reported as a failed connection.
        ble.onConnectDervice(RuntimeEnvironment.getApplication(), false, info, rec);
    }

    private static void idle() {
        // Runs every task due now without moving the clock. Without it the manager's callbacks
        // stay queued and the listener's lists stay empty.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends through BleManager and returns the bytes the command class builds for it. */
    private byte[] send(String label, Perform perform) {
        // The expected bytes come from a separate command instance built for the same label and
        // perform. Comparing them with what the band stored checks that the manager sent them
        // unchanged.
        BleCommand cmd = W311NCommandFactory.getInstance().createCommond(label, perform);
        ble.setData(label, perform);
        return cmd.getBytes();
    }

    @Test
    public void scanListsNamedBandsOnceWithTheirType() {
        new MyzoneBelt().start();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(adapter.getRemoteDevice("AA:BB:CC:DD:EE:09"),
                null, -50, SystemClock.elapsedRealtimeNanos()));
        shadowOf(adapter.getRemoteDevice("AA:BB:CC:DD:EE:09")).setName("Headset");
        ble.startScan(new Listener());
        // Only rec, the listener of the later scan, is checked, so the report must reach it even
        // though an earlier scan was started.
        ble.startScan(rec);   // a later scan, with another listener, starts afresh and still reports
        band.advertise();   // seen again, listed once
        idle();
        // Only the band and the belt are listed. The headset result has no known type, and the
        // band's second advertisement does not add a duplicate.
        assertEquals(2, rec.found.size());
        assertEquals(Arrays.asList("W311N", "MYZONE"),
                Arrays.asList(rec.found.get(0).getType(), rec.found.get(1).getType()));
        assertEquals(band.address, rec.found.get(0).getAddress());
        ble.stopScan();
        // After stopScan the shadow scanner must hold no active scan.
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().isEmpty());
    }

    @Test
    public void connectionChangesReachTheListenerOnce() {
        connect(band, "W311N");
        idle();
        assertEquals(Arrays.asList(true), rec.conn);
        band.dropConnection();
        connect(band, "W311N");
        idle();
        ble.closeDeviceConn();
        connect(band, "W311N");
        // closeDeviceConn is called before the looper runs, so the link is still being set up when
        // it closes.
        ble.closeDeviceConn();   // still connecting, as on a connect timeout
        idle();
        // The five entries, traced: the first connect gives true, dropConnection gives false, the
        // reconnect gives true, closeDeviceConn gives false, and closing while connecting gives a
        // single false.
        assertEquals(Arrays.asList(true, false, true, false, false), rec.conn);
        assertTrue(!band.isConnected());
    }

    @Test
    public void settingsGoOutAsBuiltAndAreAcknowledged() {
        connect(band, "W311N");
        idle();
        AlarmClock clock = new AlarmClock();
        clock.isOpenAlarmClcok = 1;
        clock.oneAlarmClcokHour = 7;
        clock.oneAlarmClcokMin = 30;
        // All seven low bits of the repeat field are set.
        clock.oneAlarmClcokRepeat = 0x7F;
        ArrayList<PerformDisplaySetting.DisplayEntity> shown = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            shown.add(new PerformDisplaySetting.DisplayEntity());
            // Even indices are shown and odd ones hidden, so the display payload is not uniform.
            shown.get(i).isShow = i % 2 == 0;
        }
        byte[] clockBytes = send("CLOCK", new PerformClock("CLOCK", clock));
        byte[] sedentary = send("SEDENTARY", new PerformSedentary("SEDENTARY", true, 9, 0, 18, 0, 12, 30));
        byte[] display = send("DISPLAYSETTING", new PerformDisplaySetting("DISPLAYSETTING", shown));
        idle();
        assertArrayEquals(clockBytes, band.settings.get("01 09"));
        assertArrayEquals(sedentary, band.settings.get("01 0C"));
        assertArrayEquals(display, band.settings.get("01 08"));
        assertEquals(Arrays.asList("CLOCK", "SEDENTARY", "DISPLAYSETTING"), rec.written);
        // Write acknowledgements carry the label that was sent, while result types can differ:
        // DISPLAYSETTING comes back as DISPLAY_SETTING.
        assertEquals(Arrays.asList("CLOCK", "SEDENTARY", "DISPLAY_SETTING"), rec.types());
    }

    @Test
    public void baseDataAndOneDayHistoryAreDecoded() {
        band.steps = 1234;
        band.kcal = 56;
        band.km = 7.89;
        band.sleepMinutes = 300;
        band.battery = 88;
        W311NBand.Day day = new W311NBand.Day();
        day.kcal = 120;
        day.km = 2.15;
        day.sleepMinutes = 60;
        // Slot step counts add to 1000 + 1500 + 500 = 3000, the day total asserted below.
        day.slots.put(96, 1000);
        day.slots.put(97, 1500);
        day.slots.put(280, 500);
        band.history.put(LocalDate.of(2024, 5, 6), day);
        connect(band, "W311N");
        idle();

        ble.setData("base_data", new PerformRealTime("base_data"));
        idle();
        BaseDataResult base = rec.last(BaseDataResult.class);
        assertEquals(Arrays.asList(1234, 56, 7.89, 300, 88), Arrays.asList(base.getSteps(), base.getCalorie(),
                base.getDistance(), base.getSleepTime(), base.getEquipmentCapacity()));

        ble.setData("one_day", new PerformOneDayData("one_day", 2024, 5, 6));
        idle();
        DayHistoryResult history = rec.last(DayHistoryResult.class);
        // The date is formatted without zero padding.
        assertEquals("2024/5/6", history.getDate());
        assertEquals(Arrays.asList(3000, 120, 2.15, 60), Arrays.asList(history.getSteps(), history.getCalorie(),
                history.getDistance(), history.getSleepTime()));
        assertEquals(Integer.valueOf(1500), history.getStepTrends().get(97));
        assertEquals(Integer.valueOf(500), history.getStepTrends().get(280));
    }

    @Test
    public void heartRateArrivesAfterHEARTRATE() {
        band.heartRate = 95;
        connect(band, "W311N");
        idle();
        ble.setData("HEARTRATE", new PerformHeartRate("HEARTRATE", 1, 10, 1, 12, 0));
        idle();
        // The heart rate is reported later, so the clock is advanced one second to let the delayed
        // tasks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(95, rec.last(HeartRateResult.class).getHeartRate());
        assertTrue(rec.types().contains("HEARTRATE_DETECTION"));
    }

    @Test
    public void beltReportsBatteryAndHeartRate() {
        MyzoneBelt belt = (MyzoneBelt) new MyzoneBelt().start();
        belt.heartRate = 130;
        connect(belt, "MYZONE");
        idle();
        // The belt is queried through getHeartRateCharge, not setData, and one request yields both
        // a battery result and a heart-rate result.
        ble.getHeartRateCharge("HEART_RATE_CHARGE", new PerformHeartRateCharge("HEART_RATE_CHARGE"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("5A ", rec.last(ElectricityResult.class).electricity);
        assertEquals(130, rec.last(HeartRateResult.class).getHeartRate());
    }

    @Test
    public void bandKeysReachTheListener() {
        connect(band, "W311N");
        idle();
        band.pressCamera();
        band.findPhone();
        // The media key 0x03 arrives as the receive_media_next result in the assertion below.
        band.mediaKey(0x03);
        idle();
        assertEquals(Arrays.asList("Turn_camera", "FindCellPhone", "receive_media_next"), rec.types());
    }

    @Test
    public void nothingIsSentWithoutAConnectionOrADriver() {
        // Sent before any connection exists, so it must reach neither the band nor the listener.
        ble.setData("base_data", new PerformRealTime("base_data"));
        MBleDeviceInfo unknown = new MBleDeviceInfo("Headset", band.address);
        ble.onConnectDervice(RuntimeEnvironment.getApplication(), false, unknown, rec);
        unknown.setType("FIT_HRM");
        // The same address, now with a type for which no command path exists, is also reported as
        // a failed connection.
        ble.onConnectDervice(RuntimeEnvironment.getApplication(), false, unknown, rec);
        idle();
        assertEquals(Arrays.asList(false, false), rec.conn);
        // Both refused connects leave the band with no received data and the listener with no
        // results.
        assertTrue(band.received.isEmpty() && rec.results.isEmpty());
    }
}
