/*
 * Each position's item is a drawable resource id and its item id is the position itself. getView
 * builds a 56dp square ImageView that shows that drawable.
 */
package evtalio.blackfox.babayshowerphotoeditor.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import evtalio.blackfox.babayshowerphotoeditor.shared.DensityUtil;

/**
 * Shows one drawable an item, for the sideways lists of Image_Edit_Screen.
 */
public class StickerAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Integer> drawableIds;

    public StickerAdapter(Context context, ArrayList<Integer> drawableIds) {
        this.context = context;
        this.drawableIds = drawableIds;
    }

    @Override
    public int getCount() {
        return drawableIds.size();
    }

    @Override
    public Object getItem(int position) {
        return drawableIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position as id means ids are not tied to the drawables and shift if the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 56dp is a 112-pixel square at density 2.0.
        int size = DensityUtil.dpToPx(context, 56);
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        imageView.setImageResource(drawableIds.get(position));
        return imageView;
    }
}
