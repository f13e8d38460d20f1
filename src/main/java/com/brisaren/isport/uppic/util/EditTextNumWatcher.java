package com.brisaren.isport.uppic.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Character-limit watcher for text inputs. onTextChanged keeps the current text in temp, and after
 * each edit iOnTextChanged lets the subclass compare it with maxNum (using selectionStart and
 * selectionEnd to cut the surplus) and call showOverInfo with the message to show.
 */
public abstract class EditTextNumWatcher implements TextWatcher {
    protected CharSequence temp = "";
    protected int selectionStart;
    protected int selectionEnd;
    protected int maxNum;

    public EditTextNumWatcher(int maxNum) {
        this.maxNum = maxNum;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        temp = s;
    }

    @Override
    public void afterTextChanged(Editable s) {
        temp = s;
        iOnTextChanged(s);
    }

    /**
     * Called after every edit with the field's text.
     */
    public abstract void iOnTextChanged(Editable s);

    /**
     * Tells the user the limit was passed; resId is the message (R.string.over_the_limit).
     */
    public abstract void showOverInfo(int resId);
}
