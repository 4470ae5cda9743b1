package com.galdarix.rrs.driver.activity;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

import com.galdarix.rrs.driver.R;

/**
 * Groups the phone number as 3-4-4 digits while typing and keeps the cursor in place after the
 * spaces are inserted.
 */
final class RegisterFirstActivity$1 implements TextWatcher {
    private char[] chars;
    final EditText editText;
    int lastLength = 0, currentLength = 0;
    boolean formatting = false;
    int cursorPosition = 0;
    private StringBuffer digits = new StringBuffer();
    int spaceCount;
    final RegisterFirstActivity activity;

    RegisterFirstActivity$1(RegisterFirstActivity activity, EditText editText) {
        super();
        this.activity = activity;
        this.editText = editText;
        this.spaceCount = 0;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Records the length and space count before the edit, so afterTextChanged can shift the
        // cursor by the number of newly added spaces.
        this.lastLength = s.length();
        if(this.digits.length() > 0) {
            this.digits.delete(0, this.digits.length());
        }

        this.spaceCount = 0;
        int index = 0;
        while(index < s.length()) {
            if(s.charAt(index) == ' ') {
                ++this.spaceCount;
            }

            ++index;
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        this.currentLength = s.length();
        this.digits.append(s.toString());
        // Reformats only when the length changed and goes past 3 characters; the toggle also stops
        // setText from triggering it again.
        if(this.currentLength != this.lastLength && this.currentLength > 3 && !this.formatting) {
            this.formatting = true;
        }
        else {
            this.formatting = false;
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        byte[] bytes = this.activity.etPhone.getText().toString().replace(" ", "").getBytes();
        // Counts digits without spaces, so 11 or more enables the button unless a countdown is
        // running.
        if(bytes.length >= 11) {
            this.activity.btnIdentifyCode.setEnabled(true);
            this.activity.btnIdentifyCode.setBackgroundResource(R.drawable.shape_get_message_orage);
            if(this.activity.codeTimer != null) {
                this.activity.btnIdentifyCode.setEnabled(false);
                this.activity.btnIdentifyCode.setBackgroundResource(R.drawable.shape_get_message);
            }
        }
        else {
            this.activity.btnIdentifyCode.setEnabled(false);
            this.activity.btnIdentifyCode.setBackgroundResource(R.drawable.shape_get_message);
        }

        if(this.formatting) {
            this.cursorPosition = this.editText.getSelectionEnd();
            int index = 0;
            while(index < this.digits.length()) {
                if(this.digits.charAt(index) == ' ') {
                    this.digits.deleteCharAt(index);
                    continue;
                }
                ++index;
            }

            // insert separators after the 3rd and 7th digit
            int inserted = 0;
            for(index = 0; index < this.digits.length(); ++index) {
                // Position 8 is 7 digits plus the first space, giving "138 0013 8000".
                if(index == 3 || index == 8) {
                    this.digits.insert(index, ' ');
                    // Only a separator before the cursor moves it.
                    if(index < this.cursorPosition) {
                        ++inserted;
                    }
                }
            }

            // If typing added a space before the cursor, e.g. from 0 spaces to 1, the cursor moves
            // one place right.
            if(inserted > this.spaceCount) {
                this.cursorPosition += inserted - this.spaceCount;
            }

            this.chars = new char[this.digits.length()];
            this.digits.getChars(0, this.digits.length(), this.chars, 0);
            String formatted = this.digits.toString();
            // Keeps the cursor within the new text, since setSelection rejects out-of-range
            // positions.
            if(this.cursorPosition > formatted.length()) {
                this.cursorPosition = formatted.length();
            }
            else if(this.cursorPosition < 0) {
                this.cursorPosition = 0;
            }

            this.editText.setText(formatted);
            Selection.setSelection(this.editText.getText(), this.cursorPosition);
            this.formatting = false;
        }
    }
}
