/*
 * Holds a province, city and county, built from an array of names and joined back into one string.
 * A "不限" entry counts as no choice for city or county.
 */
package com.jalsavik.ttyh.activity.release;

public class RegionSelection {
    public String province;
    public String city;
    public String county;

    public static RegionSelection fromStrings(String[] regions) {
        RegionSelection selection = new RegionSelection();
        if (regions == null || regions.length == 0) {
            return selection;
        }
        selection.province = regions[0];
        // A "不限" city or county leaves that field null. For example, {"A","不限","x"} sets province
        // A and county x, but join returns only "A" because the county is appended only after a
        // city.
        if (regions.length > 1 && !regions[1].equals("不限")) {
            selection.city = regions[1];
        }

        if (regions.length > 2 && !regions[2].equals("不限")) {
            selection.county = regions[2];
        }
        return selection;
    }

    public static String join(RegionSelection selection, String separator) {
        // Returns an empty string when there is no province, even if city or county are set.
        if (selection == null || selection.province == null || selection.province.isEmpty()) {
            return "";
        }
        String value = selection.province;
        if (selection.city != null && !selection.city.isEmpty()) {
            value = value + separator + selection.city;

            if (selection.county != null && !selection.county.isEmpty()) {
                value = value + separator + selection.county;
            }
        }
        return value;
    }
}
