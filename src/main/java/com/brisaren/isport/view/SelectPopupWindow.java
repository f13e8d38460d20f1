/*
 * Builds, in code, a popup with a cancel and confirm bar above one, two or three WheelViews, and
 * turns the wheel positions into a text value for the chosen type. The constructor sizes mWheels
 * by type and lays out the views. initWheels then fills each wheel through setItems with a
 * TextAdapter and, for birthday and city, adds listeners that refill the dependent wheel.
 * getSelected reads only the wheels' current indices and maps them back with the same offsets
 * initWheels used, so the two must change together.
 */
package com.brisaren.isport.view;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.cities.OnWheelChangedListener;
import com.brisaren.isport.cities.WheelView;
import com.brisaren.isport.cities.WheelViewAdapter;
import com.brisaren.isport.util.PxUtils;

import java.util.Calendar;
import java.util.Locale;

/**
 * 底部选择框 for one profile field, picked on wheels: type 0 gender (男/女), 1 height ("170cm"),
 * 2 weight ("60kg"), 3 birthday ("1990/01/01"), 4 city ("广东 深圳", or "北京" where province and
 * city are one). 确定 sends the pick to the handler as a message whose what is the type and
 * whose data holds it under "data"; both buttons then hand the click to itemsOnClick, which
 * closes the window.
 */
public class SelectPopupWindow extends PopupWindow {

    /**
     * Provinces and their cities: "province:city,city|...".
     */
    private static final String CITIES = "北京:北京|天津:天津|上海:上海|重庆:重庆"
            + "|河北:石家庄,唐山,秦皇岛,邯郸,邢台,保定,张家口,承德,沧州,廊坊,衡水"
            + "|山西:太原,大同,阳泉,长治,晋城,朔州,晋中,运城,忻州,临汾,吕梁"
            + "|内蒙古:呼和浩特,包头,乌海,赤峰,通辽,鄂尔多斯,呼伦贝尔,巴彦淖尔,乌兰察布,兴安盟,锡林郭勒盟,阿拉善盟"
            + "|辽宁:沈阳,大连,鞍山,抚顺,本溪,丹东,锦州,营口,阜新,辽阳,盘锦,铁岭,朝阳,葫芦岛"
            + "|吉林:长春,吉林,四平,辽源,通化,白山,松原,白城,延边"
            + "|黑龙江:哈尔滨,齐齐哈尔,鸡西,鹤岗,双鸭山,大庆,伊春,佳木斯,七台河,牡丹江,黑河,绥化,大兴安岭"
            + "|江苏:南京,无锡,徐州,常州,苏州,南通,连云港,淮安,盐城,扬州,镇江,泰州,宿迁"
            + "|浙江:杭州,宁波,温州,嘉兴,湖州,绍兴,金华,衢州,舟山,台州,丽水"
            + "|安徽:合肥,芜湖,蚌埠,淮南,马鞍山,淮北,铜陵,安庆,黄山,滁州,阜阳,宿州,六安,亳州,池州,宣城"
            + "|福建:福州,厦门,莆田,三明,泉州,漳州,南平,龙岩,宁德"
            + "|江西:南昌,景德镇,萍乡,九江,新余,鹰潭,赣州,吉安,宜春,抚州,上饶"
            + "|山东:济南,青岛,淄博,枣庄,东营,烟台,潍坊,济宁,泰安,威海,日照,临沂,德州,聊城,滨州,菏泽"
            + "|河南:郑州,开封,洛阳,平顶山,安阳,鹤壁,新乡,焦作,濮阳,许昌,漯河,三门峡,南阳,商丘,信阳,周口,驻马店,济源"
            + "|湖北:武汉,黄石,十堰,宜昌,襄阳,鄂州,荆门,孝感,荆州,黄冈,咸宁,随州,恩施,仙桃,潜江,天门,神农架"
            + "|湖南:长沙,株洲,湘潭,衡阳,邵阳,岳阳,常德,张家界,益阳,郴州,永州,怀化,娄底,湘西"
            + "|广东:广州,韶关,深圳,珠海,汕头,佛山,江门,湛江,茂名,肇庆,惠州,梅州,汕尾,河源,阳江,清远,东莞,中山,潮州,揭阳,云浮"
            + "|广西:南宁,柳州,桂林,梧州,北海,防城港,钦州,贵港,玉林,百色,贺州,河池,来宾,崇左"
            + "|海南:海口,三亚,三沙,儋州,五指山,琼海,文昌,万宁,东方"
            + "|四川:成都,自贡,攀枝花,泸州,德阳,绵阳,广元,遂宁,内江,乐山,南充,眉山,宜宾,广安,达州,雅安,巴中,资阳,阿坝,甘孜,凉山"
            + "|贵州:贵阳,六盘水,遵义,安顺,毕节,铜仁,黔西南,黔东南,黔南"
            + "|云南:昆明,曲靖,玉溪,保山,昭通,丽江,普洱,临沧,楚雄,红河,文山,西双版纳,大理,德宏,怒江,迪庆"
            + "|西藏:拉萨,日喀则,昌都,林芝,山南,那曲,阿里"
            + "|陕西:西安,铜川,宝鸡,咸阳,渭南,延安,汉中,榆林,安康,商洛"
            + "|甘肃:兰州,嘉峪关,金昌,白银,天水,武威,张掖,平凉,酒泉,庆阳,定西,陇南,临夏,甘南"
            + "|青海:西宁,海东,海北,黄南,海南,果洛,玉树,海西"
            + "|宁夏:银川,石嘴山,吴忠,固原,中卫"
            + "|新疆:乌鲁木齐,克拉玛依,吐鲁番,哈密,昌吉,博尔塔拉,巴音郭楞,阿克苏,克孜勒苏,喀什,和田,伊犁,塔城,阿勒泰,石河子"
            + "|台湾:台北,新北,桃园,台中,台南,高雄,基隆,新竹,嘉义|香港:香港|澳门:澳门";

    /**
     * These are the values at index 0 of the height, weight and year wheels. getSelected adds a
     * wheel's index to them, so index 30 on the height wheel is 170cm.
     */
    private static final int MIN_HEIGHT = 140, MIN_WEIGHT = 35, FIRST_YEAR = 1900;

    private final Context mContext;
    private final int mType;
    private final WheelView[] mWheels;
    /**
     * Filled only for type 4: mProvinces[i] names a province and mCities[i] holds its cities, in
     * the order of CITIES.
     */
    private String[] mProvinces;
    private String[][] mCities;

    public SelectPopupWindow(Activity activity, final View.OnClickListener itemsOnClick, Context context,
                             final int type, final Handler handler) {
        super(context);
        mContext = context;
        mType = type;
        // Birthday needs year, month and day wheels, city needs province and city, and every other
        // type gets one wheel.
        mWheels = new WheelView[type == 3 ? 3 : type == 4 ? 2 : 1];

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = newButton(R.string.cancle);
        TextView sure = newButton(R.string.confirm);
        sure.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        // Each button takes half the bar's width at 44dp high; the confirm text is pushed to the
        // right edge.
        bar.addView(cancel, new LinearLayout.LayoutParams(0, PxUtils.Dp2Px(context, 44), 1));
        bar.addView(sure, new LinearLayout.LayoutParams(0, PxUtils.Dp2Px(context, 44), 1));
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(context);
        for (int i = 0; i < mWheels.length; i++) {
            mWheels[i] = new WheelView(context);
            // Weight 1 with width 0 splits the row evenly among the wheels.
            wheels.addView(mWheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheels);
        // The wheels must exist before initWheels, which fills them by index.
        initWheels();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window is dismissed here first; itemsOnClick, when set, then receives the
                // clicked view.
                dismiss();
                if (itemsOnClick != null) {
                    itemsOnClick.onClick(v);
                }
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message's what is the popup type, so one handler can tell the fields apart.
                // The value is read from the wheels at the moment of the click.
                Message msg = handler.obtainMessage(type);
                Bundle data = new Bundle();
                data.putString("data", getSelected());
                msg.setData(data);
                handler.sendMessage(msg);
                dismiss();
                if (itemsOnClick != null) {
                    itemsOnClick.onClick(v);
                }
            }
        });

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A background lets a touch outside the window close it.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    private TextView newButton(int textRes) {
        TextView button = new TextView(mContext);
        button.setText(textRes);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(mContext.getResources().getColor(R.color._16C6BC));
        button.setGravity(Gravity.CENTER_VERTICAL);
        int padding = PxUtils.Dp2Px(mContext, 16);
        button.setPadding(padding, 0, padding, 0);
        return button;
    }

    private void initWheels() {
        switch (mType) {
            case 0:
                setItems(mWheels[0], new String[]{"男", "女"}, 0);
                break;
            case 1:
                // 140 to 240cm gives 101 items, and index 170 - 140 = 30 starts the wheel at
                // 170cm. Weight works the same way: 35 to 300kg, starting at index 25, which is
                // 60kg.
                setItems(mWheels[0], range(MIN_HEIGHT, 240, "cm"), 170 - MIN_HEIGHT);
                break;
            case 2:
                setItems(mWheels[0], range(MIN_WEIGHT, 300, "kg"), 60 - MIN_WEIGHT);
                break;
            case 3:
                // Years run from 1900 to the current year and start at index 90, which is 1990;
                // months start at January, index 0.
                setItems(mWheels[0], range(FIRST_YEAR, Calendar.getInstance().get(Calendar.YEAR), "年"), 1990 - FIRST_YEAR);
                setItems(mWheels[1], range(1, 12, "月"), 0);
                // Fills the day wheel for the starting year and month. The listener then refills
                // it whenever year or month moves, so February follows leap years.
                updateDays();
                OnWheelChangedListener dateListener = new OnWheelChangedListener() {
                    @Override
                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                        updateDays();
                    }
                };
                mWheels[0].addChangingListener(dateListener);
                mWheels[1].addChangingListener(dateListener);
                break;
            case 4:
                // The pipe is escaped because split takes a regular expression; each piece has the
                // form "province:city,city".
                String[] provinces = CITIES.split("\\|");
                mProvinces = new String[provinces.length];
                mCities = new String[provinces.length][];
                for (int i = 0; i < provinces.length; i++) {
                    String[] parts = provinces[i].split(":");
                    mProvinces[i] = parts[0];
                    mCities[i] = parts[1].split(",");
                }
                setItems(mWheels[0], mProvinces, 0);
                setItems(mWheels[1], mCities[0], 0);
                mWheels[0].addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                        // Picking a province swaps in its cities and resets the city wheel to the
                        // first, so the city index fits the new list.
                        setItems(mWheels[1], mCities[newValue], 0);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * The day wheel gets the days of the chosen month, keeping the chosen day where it still exists.
     */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // clear drops today's time and other fields, so only the year, month and day set next
        // decide which month getActualMaximum measures.
        calendar.clear();
        // The month index is 0 based, as Calendar's months are: year index 100 and month index 1
        // give February 2000, which has 29 days.
        calendar.set(FIRST_YEAR + mWheels[0].getCurrentItem(), mWheels[1].getCurrentItem(), 1);
        int day = mWheels[2].getCurrentItem();
        // The day index chosen before is passed on as the current item of the rebuilt wheel.
        setItems(mWheels[2], range(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), "日"), day);
    }

    private String getSelected() {
        switch (mType) {
            case 0:
                return mWheels[0].getCurrentItem() == 0 ? "男" : "女";
            case 1:
                return (MIN_HEIGHT + mWheels[0].getCurrentItem()) + "cm";
            case 2:
                return (MIN_WEIGHT + mWheels[0].getCurrentItem()) + "kg";
            case 3:
                // Indices are 0 based, so month and day add 1: year index 90, month 0 and day 0
                // give "1990/01/01". Locale.US keeps the digits Western whatever the device
                // locale.
                return String.format(Locale.US, "%d/%02d/%02d", FIRST_YEAR + mWheels[0].getCurrentItem(),
                        mWheels[1].getCurrentItem() + 1, mWheels[2].getCurrentItem() + 1);
            case 4:
                String province = mProvinces[mWheels[0].getCurrentItem()];
                String city = mCities[mWheels[0].getCurrentItem()][mWheels[1].getCurrentItem()];
                // Where province and city share a name, as in "北京:北京", only one is returned;
                // otherwise they are joined by a space, as in "广东 深圳".
                return province.equals(city) ? city : province + " " + city;
            default:
                return "";
        }
    }

    /**
     * Both ends are included, so the array has to - from + 1 items: range(1, 12, "月") gives "1月"
     * to "12月". to must be at least from - 1.
     */
    private static String[] range(int from, int to, String unit) {
        String[] items = new String[to - from + 1];
        for (int i = 0; i < items.length; i++) {
            items[i] = (from + i) + unit;
        }
        return items;
    }

    private void setItems(WheelView wheel, String[] items, int current) {
        // A new adapter replaces the old one instead of being edited, which is how the city and
        // day wheels are refilled.
        wheel.setViewAdapter(new TextAdapter(mContext, items));
        wheel.setCurrentItem(current);
    }

    /**
     * Wheel items as centred text rows.
     */
    private static class TextAdapter implements WheelViewAdapter {
        private final Context context;
        private final String[] items;
        /**
         * Observers are kept for the WheelView, but the items never change after construction, so
         * nothing here notifies them.
         */
        private final DataSetObservable observable = new DataSetObservable();

        TextAdapter(Context context, String[] items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getItemsCount() {
            return items.length;
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            // A recycled TextView is reused and fully restyled, so a row never keeps another
            // item's text.
            TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            text.setText(items[index]);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            text.setTextColor(Color.parseColor("#333333"));
            int padding = PxUtils.Dp2Px(context, 8);
            text.setPadding(0, padding, 0, padding);
            return text;
        }

        @Override
        public View getEmptyItem(View convertView, ViewGroup parent) {
            return null;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            observable.registerObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            observable.unregisterObserver(observer);
        }
    }
}
