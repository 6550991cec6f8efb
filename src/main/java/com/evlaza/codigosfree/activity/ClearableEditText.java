/*
 * Builds a horizontal row with two children: a single-line text field that fills the spare width,
 * and an image button after it. Clicking the button sets the field's text to empty. The field is
 * public, so callers reach its listeners and focus directly, while getText returns its current
 * Editable.
 */
package com.evlaza.codigosfree.activity;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.evlaza.codigosfree.R;

/**
 * The reader's search box: a one-line EditText with a control beside it that empties it.
 */
public class ClearableEditText extends LinearLayout {

    public EditText edit_text;

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        edit_text = new EditText(context);
        edit_text.setSingleLine(true);
        edit_text.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        edit_text.setHint(R.string.pesquisar);
        // Width 0 with weight 1 lets the field take all the width the button leaves.
        addView(edit_text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        ImageButton clear = new ImageButton(context);
        clear.setImageResource(R.drawable.ic_limpar);
        clear.setContentDescription(context.getString(R.string.limpar));
        clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_text.setText("");
            }
        });
        // The button is added second, so it is child 1 of the row, which is how ReaderActivityTest
        // reaches it.
        addView(clear, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public Editable getText() {
        return edit_text.getText();
    }
}
