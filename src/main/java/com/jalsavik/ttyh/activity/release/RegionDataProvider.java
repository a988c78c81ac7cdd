/*
 * Lazily parses a bundled region list into three parallel arrays, indexed by province, city and
 * county. load() runs its parse at most once, under the class lock, and every accessor calls it
 * first, so callers never get unloaded arrays. searchRegions matches a typed key against the
 * levels to build suggestion strings. addParts scans free text for place names and orders the hits
 * by where they occur.
 */
package com.jalsavik.ttyh.activity.release;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

/**
 * Provinces, cities and counties of China, read once from regions.txt beside this class. Entry 0
 * of every level is "不限", so the spinners can leave a level open.
 */
public class RegionDataProvider {
    private static final String ANY = "不限";
    /**
     * Also serves as the loaded flag. load() checks it first and assigns it last, so a non-null
     * value means cities and counties are set too.
     */
    private static String[] provinces;
    /**
     * cities[p] lists province p's cities with 不限 at index 0, and cities[0] is just {不限} for the
     * 不限 province.
     */
    private static String[][] cities;
    /**
     * counties[p][c] lists the counties of city c in province p, again with 不限 first, and
     * counties[p][0] is {不限}.
     */
    private static String[][][] counties;

    /**
     * Reads regions.txt as UTF-8, one line at a time. An unindented line starts a province, using
     * its first word only. An indented line names one city followed by its counties, separated by
     * whitespace.
     */
    private static synchronized void load() {
        if (provinces != null) {
            return;
        }
        // The three lists grow in step, one entry per province including the 不限 entry at 0, so
        // index p means the same province in all of them.
        List<String> pros = new ArrayList<String>();
        List<List<String>> cits = new ArrayList<List<String>>();
        List<List<String[]>> cous = new ArrayList<List<String[]>>();
        pros.add(ANY);
        cits.add(new ArrayList<String>(Arrays.asList(ANY)));
        cous.add(new ArrayList<String[]>(Arrays.asList(new String[][]{{ANY}})));
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    RegionDataProvider.class.getResourceAsStream("regions.txt"), "UTF-8"));
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                // For example, an indented line "  A市 B区 C区" splits into [A市, B区, C区].
                String[] words = line.trim().split("\\s+");
                // Indentation alone decides the level. An indented line that comes before any
                // province line is added under the 不限 entry at index 0.
                if (!Character.isWhitespace(line.charAt(0))) {
                    pros.add(words[0]);
                    cits.add(new ArrayList<String>(Arrays.asList(ANY)));
                    cous.add(new ArrayList<String[]>(Arrays.asList(new String[][]{{ANY}})));
                } else {
                    cits.get(cits.size() - 1).add(words[0]);
                    // Overwriting the city name with 不限 turns the same array into that city's
                    // county list, with 不限 first, e.g. [A市, B区, C区] becomes [不限, B区, C区].
                    words[0] = ANY;
                    cous.get(cous.size() - 1).add(words);
                }
            }
            in.close();
        } catch (Exception e) {
            // Any read failure ends here, including a missing resource, which gives a null stream.
            // provinces stays null, so the next accessor call tries to load again.
            throw new IllegalStateException("regions.txt unreadable", e);
        }
        String[][] c = new String[pros.size()][];
        String[][][] k = new String[pros.size()][][];
        for (int i = 0; i < c.length; i++) {
            c[i] = cits.get(i).toArray(new String[0]);
            k[i] = cous.get(i).toArray(new String[0][]);
        }
        cities = c;
        counties = k;
        // Assigned last because a non-null provinces is what marks loading as done.
        provinces = pros.toArray(new String[0]);
    }

    /**
     * The public entry point for code outside the package. It returns the same shared array on
     * every call, so a change made by one caller is seen by all.
     */
    public static String[] getProvinces() {
        return provinces();
    }

    static String[] provinces() {
        load();
        return provinces;
    }

    static String[][] cities() {
        load();
        return cities;
    }

    static String[][][] counties() {
        load();
        return counties;
    }

    /**
     * Fills out with "province[ city[ county]]" for every region whose own name contains the last
     * word of key, where the words before it (split on "-" or spaces) are found in the higher
     * levels, e.g. "深圳" gives "广东 深圳市" and "广东-深圳市-南" gives "广东 深圳市 南山区".
     */
    public static void searchRegions(List<String> out, String key) {
        // A blank key returns with out untouched and without loading the file.
        String[] words = key.trim().split("[-\\s]+");
        if (key.trim().isEmpty()) {
            return;
        }
        load();
        // Every loop starts at 1, so the 不限 entries never match.
        for (int p = 1; p < provinces.length; p++) {
            // Each level is tried on its own, so one key can add a province together with matching
            // cities and counties under it.
            addMatch(out, words, provinces[p]);
            for (int c = 1; c < cities[p].length; c++) {
                addMatch(out, words, provinces[p], cities[p][c]);
                for (int k = 1; k < counties[p][c].length; k++) {
                    addMatch(out, words, provinces[p], cities[p][c], counties[p][c][k]);
                }
            }
        }
    }

    /**
     * The key may have no more words than the path has levels. The last word must be in the last
     * level's name, and each earlier word must be in the level at the same index. For example,
     * words [广东, 南] match path [广东, 深圳市, 南山区], because 南 is in 南山区 and 广东 is in 广东, while the city
     * is never checked. The same words fail against [广东, 深圳市], because 南 is not in 深圳市.
     */
    private static void addMatch(List<String> out, String[] words, String... path) {
        if (words.length > path.length || !path[path.length - 1].contains(words[words.length - 1])) {
            return;
        }
        for (int i = 0; i < words.length - 1; i++) {
            if (!path[i].contains(words[i])) {
                return;
            }
        }
        // Joins the levels with single spaces, the same format that addParts produces.
        StringBuilder region = new StringBuilder(path[0]);
        for (int i = 1; i < path.length; i++) {
            region.append(' ').append(path[i]);
        }
        out.add(region.toString());
    }

    /**
     * Appends, in the order they appear in text, the regions named in it: a county as "province
     * city county", else a city as "province city", else a province alone. Names are also found
     * without their 市/区/县 ending, so "深圳发货" gives "广东 深圳市".
     */
    static void addParts(List<String> parts, String text) {
        load();
        // Hits are keyed by the index where a name was found, so walking the TreeMap yields
        // regions in text order. Hits at the same index keep the order of the loops.
        TreeMap<Integer, List<String>> found = new TreeMap<Integer, List<String>>();
        for (int p = 1; p < provinces.length; p++) {
            boolean inProvince = false;
            for (int c = 1; c < cities[p].length; c++) {
                boolean inCity = false;
                // A county hit marks its city as found, so the city is not added on its own as
                // well.
                for (int k = 1; k < counties[p][c].length; k++) {
                    inCity |= put(found, text, counties[p][c][k],
                            provinces[p] + " " + cities[p][c] + " " + counties[p][c][k]);
                }
                // A city is searched for only when none of its counties matched.
                if (!inCity) {
                    inCity = put(found, text, cities[p][c], provinces[p] + " " + cities[p][c]);
                }
                // One found city or county is enough to keep the province from being added alone.
                inProvince |= inCity;
            }
            if (!inProvince) {
                put(found, text, provinces[p], provinces[p]);
            }
        }
        for (List<String> regions : found.values()) {
            for (String region : regions) {
                // Regions already in parts, whether from this call or an earlier one, are not
                // added twice.
                if (!parts.contains(region)) {
                    parts.add(region);
                }
            }
        }
    }

    /**
     * Records region at the first place name occurs in text and returns true, or returns false
     * when there is no hit.
     */
    private static boolean put(TreeMap<Integer, List<String>> found, String text, String name, String region) {
        int at = text.indexOf(name);
        // Only names longer than two characters are shortened, so the fallback never searches for
        // a single character, e.g. 深圳市 retries as 深圳.
        if (at < 0 && name.length() > 2 && name.matches(".*[市区县]")) {
            at = text.indexOf(name.substring(0, name.length() - 1));
        }
        if (at < 0) {
            return false;
        }
        if (!found.containsKey(at)) {
            found.put(at, new ArrayList<String>());
        }
        found.get(at).add(region);
        return true;
    }
}
