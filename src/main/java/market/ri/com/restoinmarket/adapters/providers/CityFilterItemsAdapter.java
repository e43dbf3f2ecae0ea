package market.ri.com.restoinmarket.adapters.providers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ri.restoin.R;

import java.util.List;

import market.ri.com.restoinmarket.networking.dao.common.CityDAO;

/**
 * List adapter to show a list of cities
 */
public class CityFilterItemsAdapter extends ArrayAdapter<CityDAO> {

    // Variables to recreate adapter
    private List<CityDAO> cities;
    private Context context;

    public CityFilterItemsAdapter(Context context, int resource, List<CityDAO> cities) {
        super(context, resource, cities);
        this.context = context;
        this.cities = cities;
    }

    @Override
    public int getCount() {
        // Count and items come from the list given at construction, so it must be non-null.
        return cities.size();
    }

    @Override
    public CityDAO getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View itemView;

        // Try to recycle the views
        if (convertView == null) {
            // Use the holder pattern to recycle the view
            holder = new ViewHolder();

            // Create the view
            itemView = LayoutInflater.from(context).inflate(R.layout.providers_city_filter_item, parent, false);

            // Get the subviews
            holder.cityName = (TextView) itemView.findViewById(R.id.name);

            // Storing the holder in the tag lets a recycled row skip findViewById.
            itemView.setTag(holder);
        } else {
            // recycle the view and the views inside
            itemView = convertView;
            // Recycled rows were created by the branch above, so their tag holds a ViewHolder.
            holder = (ViewHolder) itemView.getTag();
        }


        // Get the entity
        CityDAO city = getItem(position);

        // Now we bind the city name to the item view
        holder.cityName.setText(city.getName());

        // Return the itemView
        return itemView;
    }

    // Value holder
    private static class ViewHolder {
        TextView cityName;
    }
}
