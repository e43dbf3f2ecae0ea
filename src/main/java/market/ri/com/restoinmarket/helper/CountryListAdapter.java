/*
 * Supplies a list of countries to an Android list view and shows each row as the country name
 * beside a flag image. A row view is inflated, and its two child views are cached in a Cell tag,
 * only when the list passes in no old row to reuse. The flag drawable is looked up by name at run
 * time from the lowercased country code.
 */
package market.ri.com.restoinmarket.helper;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ri.restoin.R;

import java.util.List;
import java.util.Locale;

public class CountryListAdapter extends BaseAdapter {

    private Context context;
    List<Country> countries;
    LayoutInflater inflater;

    public CountryListAdapter(Context context, List<Country> countries) {
        this.context = context;
        this.countries = countries;

        inflater = (LayoutInflater) this.context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Cell cell;
        Country country = this.countries.get(position);
        if (convertView == null) {
            cell = new Cell();
            convertView = inflater.inflate(R.layout.country_picker_row, null);
            cell.textView = (TextView) convertView.findViewById(R.id.row_title);
            cell.imageView = (ImageView) convertView.findViewById(R.id.row_icon);
            convertView.setTag(cell);
        } else {
            cell = (Cell) convertView.getTag();
        }
        cell.textView.setText(country.getName());
        // A code of "FR" becomes "flag_fr". Locale.ENGLISH keeps the lowercasing the same on
        // devices whose default locale cases letters differently, such as Turkish with its dotted
        // I.
        String drawableName = "flag_"
                + country.getCode().toLowerCase(Locale.ENGLISH);
        cell.imageView.setImageResource(getResId(drawableName));

        return convertView;
    }

    /**
     * getIdentifier returns 0 when no drawable has that name, so a country without a flag image
     * gets 0. The value -1 is returned only if the lookup throws.
     */
    private int getResId(String drawableName) {

        try {
            return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
        } catch (Exception e) {
            Log.e("COUNTRYPICKER", "Failure to get drawable id.", e);
        }
        return -1;
    }

    static class Cell {

        public TextView textView;
        public ImageView imageView;
    }

}
