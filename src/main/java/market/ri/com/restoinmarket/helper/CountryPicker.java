/*
 * A DialogFragment that takes its title from its arguments and shows a ListView of every ISO
 * country code. Each country is named in the default locale and sorted with that locale's
 * Collator. Create it through newInstance so the title argument exists, and set a listener before
 * it is shown. A tap reports the tapped country's name and code, and this class itself never
 * dismisses the dialog.
 */
package market.ri.com.restoinmarket.helper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Dialog listing the countries by name in the device language. A tap passes the name and the ISO
 * alpha-2 code to CountryPickerListener.onSelectCountry; the listener dismisses the dialog.
 */
public class CountryPicker extends DialogFragment {

    private static final String TITLE = "dialogTitle";
    private CountryPickerListener listener;

    public static CountryPicker newInstance(String dialogTitle) {
        CountryPicker picker = new CountryPicker();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, dialogTitle);
        picker.setArguments(bundle);
        return picker;
    }

    public void setListener(CountryPickerListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog is non-null only while the fragment is shown as a dialog, and the title
        // argument exists only when built by newInstance.
        getDialog().setTitle(getArguments().getString(TITLE));
        final List<Country> countries = new ArrayList<>();
        for (String code : Locale.getISOCountries()) {
            // A locale with an empty language and this country code yields the country's display
            // name in the default locale.
            countries.add(new Country(code, new Locale("", code).getDisplayCountry()));
        }
        // The Collator orders names by the locale's rules rather than by char values, so names
        // starting with an accented letter sort next to their base letter.
        final Collator collator = Collator.getInstance();
        Collections.sort(countries, new Comparator<Country>() {
            @Override
            public int compare(Country first, Country second) {
                return collator.compare(first.getName(), second.getName());
            }
        });

        ListView list = new ListView(getContext());
        list.setAdapter(new CountryListAdapter(getContext(), countries));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The adapter shows the list in sorted order, so the click position indexes
                    // straight into countries.
                    listener.onSelectCountry(countries.get(position).getName(), countries.get(position).getCode());
                }
            }
        });
        return list;
    }
}
