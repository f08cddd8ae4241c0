/*
 * Reusable settings row that inflates an icon-and-title layout into itself and, when declared in
 * XML, reads its icon and title resources from the SettingMenuItem styleable attributes. Both
 * constructors run init, which inflates, binds the two child views and then applies any attribute
 * values it finds; a row built without attributes keeps the layout's own icon and title.
 */
package com.lannera.step.water.reminder.money.sweat.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lannera.step.water.reminder.money.sweat.R;

public class SettingMenuItem extends ConstraintLayout {

    public ImageView iconView;
    public TextView titleView;

    public SettingMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SettingMenuItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        ViewGroup.inflate(context, R.layout.personal_settings_menu_item, this);
        iconView = (ImageView) findViewById(R.id.personal_settings_mneu_icon);
        titleView = (TextView) findViewById(R.id.personal_settings_menu_title);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingMenuItem);
            // -1 marks an attribute as absent, and getResourceId also returns it for a value that
            // is not a resource reference, so only ids above zero are applied below.
            int iconId = -1;
            int titleId = -1;
            // getIndexCount covers only the attributes actually set on this element, so unset ones
            // never replace the layout defaults.
            for (int i = 0; i < typedArray.getIndexCount(); i++) {
                int attr = typedArray.getIndex(i);
                // index 0 is the icon attribute, index 1 the title attribute
                if (attr == 0) {
                    iconId = typedArray.getResourceId(attr, -1);
                } else if (attr == 1) {
                    titleId = typedArray.getResourceId(attr, -1);
                }
            }
            // Recycled before the ids are applied, since only the two plain ints are still needed.
            typedArray.recycle();
            if (iconId > 0) {
                iconView.setImageResource(iconId);
            }
            if (titleId > 0) {
                titleView.setText(titleId);
            }
        }
    }

}
