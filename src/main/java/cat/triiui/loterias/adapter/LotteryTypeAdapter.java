/*
 * Supplies the fixed two-entry list of lottery types, each row showing a drawable and a name taken
 * from two arrays at the same position.
 */
package cat.triiui.loterias.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cat.triiui.loterias.R;

public final class LotteryTypeAdapter extends BaseAdapter {
	private Context context;
    /**
     * images and names are parallel, so index 0 pairs the primitiva drawable with La Primitiva.
     * getCount uses images.length, so both arrays must stay the same length.
     */
    private Integer[] images = {R.drawable.primitiva, R.drawable.euromillones};
    private String[] names = {"La Primitiva", "Euromillones"};

    public LotteryTypeAdapter(Context globalContext) {
        this.context = globalContext;
    }

    public final int getCount() {
        return images.length;
    }

    public final Object getItem(int position) {
        // No item object is exposed; callers work from the position alone.
        return null;
    }

    public final long getItemId(int position) {
        return 0;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        RelativeLayout singleMonument;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call; convertView is not reused.
        singleMonument = (RelativeLayout) inflater.inflate(R.layout.single_lottery, parent, false);
        ImageView image = (ImageView) singleMonument.findViewById(R.id.imageView1);
        image.setImageResource(images[position]);
        TextView text = (TextView) singleMonument.findViewById(R.id.textView1);
        text.setText(names[position]);

        return singleMonument;
    }
}
