/*
 * Stand-in for the PrettyDialog library, which no registry here serves: a dialog with a tinted icon,
 * a title, a message and buttons, with the members that the editors call.
 */
package libs.mjn.prettydialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PrettyDialog extends Dialog {

    private final ImageView icon;
    private final TextView title;
    private final TextView message;
    private final LinearLayout content;

    public PrettyDialog(Context context) {
        super(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(32, 32, 32, 32);

        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.setIntrinsicWidth(96);
        circle.setIntrinsicHeight(96);
        icon = new ImageView(context);
        icon.setImageDrawable(circle);
        title = new TextView(context);
        title.setTextSize(20);
        message = new TextView(context);
        content.addView(icon);
        content.addView(title);
        content.addView(message);
        setContentView(content);
    }

    /** Tints the icon with a colour resource. */
    public PrettyDialog setIconTint(int colorRes) {
        icon.setColorFilter(getContext().getResources().getColor(colorRes));
        return this;
    }

    /** Sets the title. */
    public PrettyDialog setTitle(String text) {
        title.setText(text);
        return this;
    }

    /** Sets the message. */
    public PrettyDialog setMessage(String text) {
        message.setText(text);
        return this;
    }

    /** Adds a button; its tap calls the callback. Colours are resources. */
    public PrettyDialog addButton(String text, int textColorRes, int backgroundColorRes, final PrettyDialogCallback callback) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setTextColor(getContext().getResources().getColor(textColorRes));
        button.setBackgroundColor(getContext().getResources().getColor(backgroundColorRes));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick();
            }
        });
        content.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }
}
