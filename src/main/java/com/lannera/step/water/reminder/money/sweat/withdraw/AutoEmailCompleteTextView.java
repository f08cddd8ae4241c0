/*
 * Rebuilds the dropdown's suggestions after every edit, pairing the text up to the first "@" with
 * each domain in DOMAINS.
 */
package com.lannera.step.water.reminder.money.sweat.withdraw;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * An e-mail field that offers the common mail domains once "@" is typed.
 */
public class AutoEmailCompleteTextView extends AppCompatAutoCompleteTextView {
    private static final String[] DOMAINS = {"gmail.com", "yahoo.com", "hotmail.com", "outlook.com", "icloud.com"};

    public AutoEmailCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A threshold of 1 lets a single typed character open the dropdown once an adapter exists.
        setThreshold(1);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int at = text.indexOf('@');
                // With no "@", or with "@" as the first character, the current adapter is left as
                // it is.
                if (at <= 0) {
                    return;
                }
                String name = text.substring(0, at + 1);
                String[] suggestions = new String[DOMAINS.length];
                for (int i = 0; i < DOMAINS.length; i++) {
                    suggestions[i] = name + DOMAINS[i];
                }
                // A new adapter is set on every edit that contains an "@" after the first
                // character.
                setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, suggestions));
            }
        });
    }
}
