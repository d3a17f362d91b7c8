/*
 * Builds each row as a plain View that fills the list's width and is 48dp tall, with
 * colors[position] as its background. A tap looks up the row's colour and hands it to the
 * listener; the list has one row for each array entry, in array order.
 */
package evtalio.blackfox.babayshowerphotoeditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import evtalio.blackfox.babayshowerphotoeditor.shared.DensityUtil;

/**
 * One swatch a colour; a tap on a swatch reports its colour.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolder> {

    public interface ColorSelectListener {
        void onColorSelected(int color);
    }

    private Context context;
    private int[] colors;
    private ColorSelectListener listener;

    public ColorAdapter(Context context, int[] colors, ColorSelectListener listener) {
        this.context = context;
        this.colors = colors;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View swatch = new View(context);
        // At density 2.0 each swatch is 96 pixels tall.
        swatch.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dpToPx(context, 48)));
        return new ViewHolder(swatch);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.itemView.setBackgroundColor(colors[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The colour is looked up at tap time, from the row the holder shows at that
                // moment.
                listener.onColorSelected(colors[holder.getAdapterPosition()]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    /**
     * The holder adds no fields; the swatch is reached through itemView.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
