/*
 * Drives three cascading spinners (province, city, county) from RegionDataProvider's arrays. It
 * writes the selected region, joined with spaces, into goodsInfo.origin or goodsInfo.destination
 * depending on isOrigin. The spinner listeners call loadCities, loadCounties and updateRegion as
 * selections change. restoreRegion sets all three spinners from saved text while those listeners
 * are detached. The spinners and goodsInfo must be assigned before any method runs.
 */
package com.jalsavik.ttyh.activity.release;

import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import cn.solterio.R;

public class RegionSpinnerHelper {

    public GoodsInfo goodsInfo;

    public Spinner provinceSpinner = null;
    public Spinner citySpinner = null;
    public Spinner countySpinner = null;

    /**
     * True sends results to origin, false to destination.
     */
    public Boolean isOrigin = true;

    public void loadCities(int position) {
        String[] citiesTmp = RegionDataProvider.cities()[position];
        ArrayAdapter<String> cityAdapterTmp = new ArrayAdapter<String>(provinceSpinner.getContext(), R.layout.city_spinner, citiesTmp);
        citySpinner.setAdapter(cityAdapterTmp);

        // With exactly two entries the second one is preselected, otherwise the first. For
        // example, a two-item list selects index 1.
        citySpinner.setSelection((citiesTmp.length == 2) ? 1 : 0, false);
    }

    public void restoreRegion(String region) {
        AdapterView.OnItemSelectedListener proListener = provinceSpinner.getOnItemSelectedListener();
        // Listeners are detached so that the selections made here don't call back into loadCities
        // or updateRegion while the region is restored. They are put back at the end.
        provinceSpinner.setOnItemSelectedListener(null);

        AdapterView.OnItemSelectedListener cityListener = citySpinner.getOnItemSelectedListener();
        citySpinner.setOnItemSelectedListener(null);

        AdapterView.OnItemSelectedListener countyListener = countySpinner.getOnItemSelectedListener();
        countySpinner.setOnItemSelectedListener(null);

        // Splits on a hyphen or a space, so "A-B C" gives [A, B, C]. parts[0] is always read as
        // the province.
        String[] parts = region.split("-| ");
        String[] pros = RegionDataProvider.provinces();

        // If no province name matches, index 0 is used and the province spinner's selection is
        // left as it was.
        int selectedPro = 0;
        for (int i = 0; i < pros.length; ++i) {
            String t = pros[i];
            if (t.equals(parts[0])) {
                provinceSpinner.setSelection(i, false);
                selectedPro = i;
                break;
            }
        }

        // loadCities and loadCounties replace the child adapters, so the city and county lookups
        // below must come after them.
        loadCities(selectedPro);

        String[] cits = RegionDataProvider.cities()[selectedPro];
        // This default matches loadCities' preselection, so a missing or unmatched city name keeps
        // selectedCity in step with the spinner.
        int selectedCity = (cits.length == 2) ? 1 : 0;
        if (parts.length >= 2) {

            for (int i = 0; i < cits.length; ++i) {
                String t = cits[i];
                if (parts[1].equals(t)) {
                    citySpinner.setSelection(i, false);
                    selectedCity = i;
                    break;
                }
            }
        }

        loadCounties(selectedCity);

        String[] counties = RegionDataProvider.counties()[selectedPro][selectedCity];

        int selectedCounty = (counties.length == 2) ? 1 : 0;

        if (parts.length >= 3) {

            for (int i = 0; i < counties.length; ++i) {
                String t = counties[i];
                if (parts[2].equals(t)) {
                    countySpinner.setSelection(i, false);
                    selectedCounty = i;

                    break;
                }
            }
        }

        // The stored text is rebuilt from the adapters' entries at the chosen indices, so a "不限"
        // city or county is dropped by RegionSelection.
        RegionSelection selection = RegionSelection.fromStrings(new String[]{
                (String) provinceSpinner.getAdapter().getItem(selectedPro),
                (String) citySpinner.getAdapter().getItem(selectedCity),
                (String) countySpinner.getAdapter().getItem(selectedCounty)
        });

        if (isOrigin) {
            goodsInfo.origin = RegionSelection.join(selection, " ");
        } else {
            goodsInfo.destination = RegionSelection.join(selection, " ");
        }

        provinceSpinner.setOnItemSelectedListener(proListener);
        citySpinner.setOnItemSelectedListener(cityListener);
        countySpinner.setOnItemSelectedListener(countyListener);
    }

    public void loadCounties(int position) {
        // The county list is indexed by the province spinner's current position and the given city
        // index.
        String[] countiesTmp = RegionDataProvider.counties()[provinceSpinner.getSelectedItemPosition()][position];
        ArrayAdapter<String> countyAdapterTmp = new ArrayAdapter<String>(citySpinner.getContext(), R.layout.county_spinner, countiesTmp);
        countySpinner.setAdapter(countyAdapterTmp);

        countySpinner.setSelection((countiesTmp.length == 2) ? 1 : 0, false);
    }

    /**
     * Called with the newly selected county index; province and city come from the spinners'
     * current selections.
     */
    public void updateRegion(int position) {
        RegionSelection selection = RegionSelection.fromStrings(new String[]{
                (String) provinceSpinner.getAdapter().getItem(provinceSpinner.getSelectedItemPosition()),
                (String) citySpinner.getAdapter().getItem(citySpinner.getSelectedItemPosition()),
                (String) countySpinner.getAdapter().getItem(position)
        });

        if (isOrigin) {
            goodsInfo.origin = RegionSelection.join(selection, " ");
        } else {
            goodsInfo.destination = RegionSelection.join(selection, " ");

        }
    }
}
