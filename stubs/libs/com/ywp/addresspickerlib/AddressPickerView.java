// Stand-in for the addresspickerlib AddressPickerView: a province → city → district picker built
// from child views (three level tabs and a "确定" button over a scrolling list of rows). Its data
// is the small table AREAS below: a few provinces with real 6-digit division codes.
package com.ywp.addresspickerlib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds a province → city → district tree once, at construction, from the fixed AREAS table, so
 * only the few listed provinces can be picked, unlike the library, which offers every division of
 * the country. A parent must come before its children in AREAS, since each entry is hung under the
 * code found by prefix. Choosing a row stores it at the current level, clears the deeper picks if
 * the choice changed and moves on one level. A tab reopens its level only once the level above it
 * has been picked.
 */
public class AddressPickerView extends LinearLayout {
    private static final int ACCENT = Color.rgb(0xFF, 0x98, 0x00);

    /** "code name"; a code ending in 0000 is a province, in 00 a city, otherwise a district. */
    private static final String[] AREAS = {
            "110000 北京市", "110100 北京市",
            "110101 东城区", "110102 西城区", "110105 朝阳区", "110106 丰台区", "110107 石景山区", "110108 海淀区",
            "310000 上海市", "310100 上海市",
            "310101 黄浦区", "310104 徐汇区", "310105 长宁区", "310106 静安区", "310107 普陀区", "310115 浦东新区",
            "320000 江苏省",
            "320100 南京市", "320102 玄武区", "320104 秦淮区", "320105 建邺区", "320106 鼓楼区",
            "320500 苏州市", "320505 虎丘区", "320506 吴中区", "320507 相城区", "320508 姑苏区",
            "330000 浙江省",
            "330100 杭州市", "330102 上城区", "330105 拱墅区", "330106 西湖区", "330108 滨江区",
            "330200 宁波市", "330203 海曙区", "330205 江北区", "330206 北仑区", "330212 鄞州区",
            "440000 广东省",
            "440100 广州市", "440103 荔湾区", "440104 越秀区", "440105 海珠区", "440106 天河区", "440111 白云区",
            "440300 深圳市", "440303 罗湖区", "440304 福田区", "440305 南山区", "440306 宝安区", "440307 龙岗区",
            "510000 四川省",
            "510100 成都市", "510104 锦江区", "510105 青羊区", "510106 金牛区", "510107 武侯区", "510108 成华区",
    };

    public interface OnAddressPickerSureListener {
        /**
         * address is the joined names, e.g. "广东省深圳市南山区". When no district has been chosen every
         * argument is null.
         */
        void onSureClick(String address, String provinceCode, String cityCode, String districtCode,
                         String cityName, String province, String districtName);
    }

    private static final class Area {
        final String code;
        final String name;
        final List<Area> children = new ArrayList<>();

        Area(String code, String name) {
            this.code = code;
            this.name = name;
        }
    }

    private final List<Area> provinces = new ArrayList<>();
    private final Area[] picked = new Area[3];
    private final TextView[] tabs = new TextView[3];
    private int level;
    private LinearLayout list;
    private OnAddressPickerSureListener sureListener;

    public AddressPickerView(Context context) {
        super(context);
        init(context);
    }

    public AddressPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AddressPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        Map<String, Area> byCode = new LinkedHashMap<>();
        for (String line : AREAS) {
            Area area = new Area(line.substring(0, 6), line.substring(7));
            byCode.put(area.code, area);
            if (area.code.endsWith("0000")) {
                provinces.add(area);
            } else if (area.code.endsWith("00")) {
                byCode.get(area.code.substring(0, 2) + "0000").children.add(area);
            } else {
                byCode.get(area.code.substring(0, 4) + "00").children.add(area);
            }
        }
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        LinearLayout tabRow = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            final int tabLevel = i;
            tabs[i] = text("");
            tabs[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabLevel == 0 || picked[tabLevel - 1] != null) {
                        level = tabLevel;
                        refresh();
                    }
                }
            });
            tabRow.addView(tabs[i], new LayoutParams(0, dp(44), 1));
        }
        TextView sure = text("确定");
        sure.setTextColor(ACCENT);
        sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sure();
            }
        });
        tabRow.addView(sure, new LayoutParams(0, dp(44), 1));
        addView(tabRow);
        ScrollView scroll = new ScrollView(context);
        list = new LinearLayout(context);
        list.setOrientation(VERTICAL);
        scroll.addView(list);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, dp(240)));
        refresh();
    }

    public void setOnAddressPickerSure(OnAddressPickerSureListener listener) {
        sureListener = listener;
    }

    private void sure() {
        if (sureListener == null) {
            return;
        }
        Area p = picked[0];
        Area c = picked[1];
        Area d = picked[2];
        if (d == null) {
            sureListener.onSureClick(null, null, null, null, null, null, null);
            return;
        }
        String address = p.name + (c.name.equals(p.name) ? "" : c.name) + d.name;
        sureListener.onSureClick(address, p.code, c.code, d.code, c.name, p.name, d.name);
    }

    /** Shows the tabs and the rows of the current level. */
    private void refresh() {
        String[] hints = {"省份", "城市", "区县"};
        for (int i = 0; i < 3; i++) {
            tabs[i].setText(picked[i] != null ? picked[i].name : hints[i]);
            tabs[i].setTextColor(i == level ? ACCENT : Color.DKGRAY);
        }
        list.removeAllViews();
        List<Area> rows = level == 0 ? provinces : picked[level - 1].children;
        for (final Area area : rows) {
            TextView row = text(area.name);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(16), 0, dp(16), 0);
            if (area == picked[level]) {
                row.setTextColor(ACCENT);
            }
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(area);
                }
            });
            list.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
        }
    }

    private void choose(Area area) {
        if (picked[level] != area) {
            picked[level] = area;
            for (int i = level + 1; i < 3; i++) {
                picked[i] = null;
            }
        }
        if (level < 2) {
            level++;
        }
        refresh();
    }

    private TextView text(String value) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setTextColor(Color.DKGRAY);
        view.setText(value);
        return view;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
