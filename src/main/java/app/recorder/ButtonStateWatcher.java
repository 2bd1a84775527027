/*
 * Enables a button only while a text input holds at least one character, checking again on every
 * text change. The fragment passed to the constructor is not kept.
 */
package app.recorder;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

import java.util.Objects;

public class ButtonStateWatcher implements TextWatcher
{
    public final TextInputEditText input;
    public final TextView button;

    public ButtonStateWatcher(final RecordingsFragment fragment, final TextView button, final TextInputEditText input)
    {
        this.button = button;
        this.input = input;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int s, int i1, int i2)
    {
        // Reads the input's current text instead of the callback arguments; requireNonNull throws
        // if getText returns null.
        button.setEnabled(!Objects.requireNonNull(input.getText()).toString().isEmpty());
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int s, int i1, int i2) { }

    @Override
    public void afterTextChanged(Editable editable) { }
}
