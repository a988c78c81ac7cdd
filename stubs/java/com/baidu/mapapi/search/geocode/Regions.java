// Stand-in for the Baidu geocoding service (not served): a small table of cities and their BD-09 positions.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public final class Regions {
    /** province, city, district, latitude, longitude */
    private static final Object[][] TABLE = {
        {"北京市", "北京市", "东城区", 39.9350, 116.4230},
        {"天津市", "天津市", "和平区", 39.1230, 117.2150},
        {"上海市", "上海市", "黄浦区", 31.2370, 121.4970},
        {"重庆市", "重庆市", "渝中区", 29.5630, 106.5820},
        {"河北省", "石家庄市", "长安区", 38.0540, 114.5270},
        {"山东省", "济南市", "历下区", 36.6720, 117.0830},
        {"河南省", "郑州市", "金水区", 34.8060, 113.6720},
        {"江苏省", "南京市", "玄武区", 32.0540, 118.8040},
        {"浙江省", "杭州市", "上城区", 30.2480, 120.1760},
        {"湖北省", "武汉市", "江岸区", 30.6060, 114.3120},
        {"湖南省", "长沙市", "芙蓉区", 28.2000, 113.0000},
        {"广东省", "广州市", "越秀区", 23.1350, 113.2730},
        {"广东省", "深圳市", "福田区", 22.5480, 114.0640},
        {"四川省", "成都市", "锦江区", 30.6630, 104.0900},
        {"陕西省", "西安市", "新城区", 34.2720, 108.9660},
        {"辽宁省", "沈阳市", "和平区", 41.7940, 123.4090},
    };

    /** A point farther than this (in degrees) from every city in the table has no address. */
    private static final double REACH = 3.0;

    private Regions() {
    }

    /**
     * Answers with the nearest of the sixteen table city centres within REACH degrees, a later row
     * winning ties, whereas the Baidu service looks up the address of the point itself.
     */
    public static ReverseGeoCodeResult reverse(LatLng point) {
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = point;
        Object[] best = null;
        double bestDistance = REACH;
        for (Object[] row : TABLE) {
            double d = Math.hypot((Double) row[3] - point.latitude, (Double) row[4] - point.longitude);
            if (d <= bestDistance) {
                best = row;
                bestDistance = d;
            }
        }
        if (best == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return result;
        }
        ReverseGeoCodeResult.AddressComponent parts = new ReverseGeoCodeResult.AddressComponent();
        parts.province = (String) best[0];
        parts.city = (String) best[1];
        parts.district = (String) best[2];
        result.addressDetail = parts;
        result.address = (parts.province.equals(parts.city) ? "" : parts.province) + parts.city + parts.district;
        return result;
    }

    /** The best match scores the district over the city over the province named in the text. */
    static GeoCodeResult find(String city, String address) {
        // Only table names found in the text count, giving that city centre's position; Baidu
        // geocodes the address itself.
        String text = (city == null ? "" : city) + (address == null ? "" : address);
        GeoCodeResult result = new GeoCodeResult();
        int bestScore = 0;
        for (Object[] row : TABLE) {
            int score = (text.contains(bare((String) row[0])) ? 1 : 0)
                    + (text.contains(bare((String) row[1])) ? 2 : 0)
                    + (text.contains((String) row[2]) ? 4 : 0);
            if (score > bestScore) {
                bestScore = score;
                result.location = new LatLng((Double) row[3], (Double) row[4]);
            }
        }
        if (result.location == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        return result;
    }

    private static String bare(String name) {
        return name.substring(0, name.length() - 1);
    }
}
